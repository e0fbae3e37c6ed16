/*
 * Lets the user pick students from the current class and hands their ids back to the screen that
 * opened this one. startAction empties the shared list, wires the right title text and the
 * recycler view, then requests the class's students; a successful response refills studentlist and
 * the adapter. Pressing the right title text reads the isSeleced flag on each object in
 * studentlist, so a choice counts only if it is set on those same objects. PostData then returns
 * the chosen ids and their count and closes the screen.
 */
package dratevia.activity.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.widget.TextView

import com.alibaba.fastjson.JSONArray
import com.jude.easyrecyclerview.EasyRecyclerView

import dratevia.activity.bean.ChatStudentBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.StudentAdapter
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

class ChatListActivity : BaseActivity() {

    /**
     * Held in the companion object, so the list is shared by every instance and kept after
     * finish(); it is emptied when the screen opens and refilled when the student list loads.
     */
    companion object {
        var studentlist = ArrayList<ChatStudentBean.DataBean>()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_chat_list
    }

    lateinit var adapter: StudentAdapter

    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("选择学生")
        setTitleRight("确认")
        // The companion list outlives earlier visits, so it is emptied first to keep old entries
        // and their selection flags from being offered or returned again.
        studentlist.clear()
        findViewById<TextView>(R.id.right_text).setOnClickListener({

            // Keeps list order: if the first and third of three entries are selected, resultlist
            // holds their two user_ids and the JSON string is a two-element array.
            var resultlist = ArrayList<String>()
            for (item in studentlist) {
                if (item.isSeleced) {
                    resultlist.add(item.user_id)
                }

            }

            var jsonString2 = JSONArray.toJSONString(resultlist)
            Log.e("asd", "" + jsonString2.toString())
            PostData(jsonString2, resultlist.size)
        })
        adapter = StudentAdapter(this)
        var linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        findViewById<EasyRecyclerView>(R.id.chatlist_recyclerView).setLayoutManager(linearLayoutManager)
        findViewById<EasyRecyclerView>(R.id.chatlist_recyclerView).setAdapter(adapter)
        getStudentList()

    }


    private fun getStudentList() {
        TeacherMapper.getChoiceStudentList(BaseApplication.getclassid(), object : OkGoStringCallBack2<ChatStudentBean>(this@ChatListActivity, ChatStudentBean::class.java) {
            override fun onSuccess2Bean(bean: ChatStudentBean) {
                Log.e("asd", "" + "123")
                // Clearing before addAll makes the shared list hold exactly the rows from this
                // response.
                studentlist.clear()
                studentlist.addAll(bean.data)
                adapter.addAll(studentlist)
                adapter.notifyDataSetChanged()
                adapter.setOnItemClickListener({
                })

            }
        }
        )
    }

    /**
     * Returns result code 101 with the JSON id array under "students" and the count under "size";
     * with nothing selected these are "[]" and 0.
     */
    fun PostData(students: String, size: Int) {

        val mIntent = Intent()
        mIntent.putExtra("students", students)
        mIntent.putExtra("size", size)
        setResult(101, mIntent)
        finish()
    }
}
