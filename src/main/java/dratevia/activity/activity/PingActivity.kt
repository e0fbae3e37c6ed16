/*
 * Lets the user enter a score for each student in one chat and submit them together. startAction
 * reads chat_id from the intent, seeds map1 from map, registers this activity as the rows'
 * SaveEditListener and loads the grade list. Rows report edits through SaveEdit into map1, keyed
 * by user id. The submit button posts only when map1 has as many entries as rows were loaded,
 * sending them as a JSON array of PingUpBean and finishing on success. When the loaded data marks
 * the chat as already posted, the submit button is hidden.
 */
package dratevia.activity.activity

import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.alibaba.fastjson.JSONArray
import com.jude.easyrecyclerview.EasyRecyclerView

import dratevia.activity.bean.PingBean
import dratevia.activity.bean.PingUpBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.PingAdapter
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseBean

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

class PingActivity : BaseActivity(), PingAdapter.SaveEditListener {
    override fun setLayoutId(): Int {
        return R.layout.activity_ping
    }


    /**
     * Called by each row for an edited score, keyed by the student's user_id, so re-editing a row
     * overwrites its entry instead of adding one.
     */
    override fun SaveEdit(userId: String, string: String) {
        map1.put(userId, string)
    }


    lateinit var adapter1: PingAdapter
    companion object {
        /**
         * Held in the companion, so it is shared by every instance and keeps the last loaded
         * is_post value after the screen closes.
         */
        var is_post = 0
    }

    override fun startAction() {
        setTitleCenter("聊天评分")
        showLeftBackButton()
        chat_id = intent.getStringExtra("chat_id")
        val linearLayoutManager = LinearLayoutManager(applicationContext)
        findViewById<EasyRecyclerView>(R.id.pingfen_recyclerView).setLayoutManager(linearLayoutManager)
        // Starts as a mutable copy of map, which is empty unless map was assigned before
        // startAction runs.
        map1 = map.toMutableMap()
        adapter1 = PingAdapter(this)
        findViewById<EasyRecyclerView>(R.id.pingfen_recyclerView).setAdapter(adapter1)
        getChatGradeList()
        findViewById<TextView>(R.id.tijiaochengji).setOnClickListener {
            // Only the count is compared: with three rows loaded and two edited, map1 has 2
            // entries, 2 != 3, and the toast is shown without posting.
            if (num == map1.size){
                // Rebuilt from map1 on each press, so a second press does not add duplicate
                // entries.
                pingUpList.clear()
                for ((k, v) in map1) {
                    pingUpList.add(PingUpBean(k, v))
                }
                var jsonString2 = JSONArray.toJSONString(pingUpList)
                Log.e("asd", "" + jsonString2.toString())
                // The screen closes only in the success callback; if the post does not succeed,
                // the screen stays open and can be submitted again.
                TeacherMapper.postChatScore(chat_id = chat_id,score = jsonString2,callback = object :OkGoStringCallBack2<BaseBean>(this@PingActivity,BaseBean::class.java){
                    override fun onSuccess2Bean(bean: BaseBean) {
                        finish()
                    }
                })
            }else{
                Toast.makeText(this@PingActivity,"分数必填且不可为空",Toast.LENGTH_SHORT).show()
            }

        }
    }

    /**
     * Number of rows from the last successful load; submission needs this many entries in map1.
     */
    var num=0
    lateinit var map1: MutableMap<String, String>
    var map: Map<String, String> = HashMap()
    var chat_id: String = ""
    private var pingUpList = ArrayList<PingUpBean>()
    fun getChatGradeList() {
        TeacherMapper.getChatGradeList(chat_id = chat_id, callback = object : OkGoStringCallBack2<PingBean>(this@PingActivity, PingBean::class.java) {
            override fun onSuccess2Bean(bean: PingBean) {
                adapter1.clear()
                adapter1.addAll(bean.data.list)
                // Set from the same list that fills the adapter, so it matches the number of rows
                // shown.
                num = bean.data.list.size

                is_post = bean.data.is_post
                // A value of 1 makes the submit button unclickable and removes it from the layout,
                // so the scores cannot be posted again from this screen.
                if (bean.data.is_post == 1) {
                    findViewById<TextView>(R.id.tijiaochengji).setClickable(false)
                    Toast.makeText(context, "该次聊天已提交", Toast.LENGTH_SHORT).show()
                    findViewById<TextView>(R.id.tijiaochengji).setVisibility(View.GONE)
                }
                adapter1.notifyDataSetChanged()
            }
        })
    }
}
