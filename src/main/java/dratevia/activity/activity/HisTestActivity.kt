/*
 * Lists the tests for the signed-in user in the current class and reloads them each time the
 * screen resumes. startAction sets the titles, attaches the adapter and layout manager, and wires
 * the class-name title and the new-test button to their screens. onResume reruns getQuestionList
 * and rereads the class name, so the list and title reflect BaseApplication's values after another
 * screen was on top.
 */
package dratevia.activity.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView

import com.jude.easyrecyclerview.EasyRecyclerView

import dratevia.activity.bean.TeacherTimeTestListBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.LeftclassActivity
import obvivan.npay.com.obvivan.activity.adapter.TeacherTimeAdapter
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

class HisTestActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_his_test
    }

    lateinit var adapter: TeacherTimeAdapter
    override fun startAction() {
        setTitleCenter("随堂测试")
        showLeftBackButton()
        setTitleRight2(BaseApplication.getclassname())
        adapter = TeacherTimeAdapter(this)
        findViewById<EasyRecyclerView>(R.id.histest_recyclerView).setAdapter(adapter)
        var linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        findViewById<EasyRecyclerView>(R.id.histest_recyclerView).setLayoutManager(linearLayoutManager)

        // No load happens here; onResume runs after startup and performs the first request.
        setListener()
    }

    private fun setListener() {
        findViewById<TextView>(R.id.right_text2).setOnClickListener({
            var inn = Intent(this@HisTestActivity, LeftclassActivity::class.java)
            startActivity(inn)
        })
        findViewById<TextView>(R.id.tv_newtest).setOnClickListener({
            var inn = Intent(this@HisTestActivity, EditQuestionActivity::class.java)
            startActivity(inn)
        })
    }

    override fun onResume() {
        super.onResume()
        getQuestionList()
        // Rereads the class name on every resume so the title matches the class id used by
        // getQuestionList.
        setTitleRight2(BaseApplication.getclassname())
    }

    private fun getQuestionList() {
        // Sends the user id, class id and an empty third argument; the !! throws if getUser
        // returns null.
        TeacherMapper.getTeacherTimeTestList(BaseApplication.getUser(applicationContext)!!.user_id, BaseApplication.getclassid(), "", object : OkGoStringCallBack2<TeacherTimeTestListBean>(this@HisTestActivity, TeacherTimeTestListBean::class.java) {
            override fun onSuccess2Bean(bean: TeacherTimeTestListBean) {
                // Clears before adding because this runs on every resume, and adding alone would
                // repeat the rows.
                adapter.clear()
                adapter.addAll(bean.data)
                adapter.notifyDataSetChanged()
            }
        }
        )
    }

}
