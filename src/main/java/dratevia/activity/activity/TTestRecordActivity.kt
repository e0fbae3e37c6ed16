/*
 * Shows the detail records for one timed test. It shares its layout, centred title and adapter
 * setup with the book record screen. startAction wires a RecordDetilAdapter and a
 * LinearLayoutManager into the recycler view and puts the "title" extra in the header. Every
 * onResume fetches the rows for the "timetest_id" extra and the current class id through
 * TeacherMapper. It swaps them into the adapter on success.
 */
package dratevia.activity.activity

import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView

import com.jude.easyrecyclerview.EasyRecyclerView

import dratevia.activity.bean.TeacherRecordDetilBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.RecordDetilAdapter
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

class TTestRecordActivity : BaseActivity() {
    /**
     * Lateinit: onSuccess2Bean dereferences it, so it has to be set in startAction first.
     */
    lateinit var adapter: RecordDetilAdapter

    override fun setLayoutId(): Int {
        return R.layout.activity_ttest_record
    }

    override fun startAction() {
        setTitleCenter("测试记录")
        showLeftBackButton()
        adapter = RecordDetilAdapter(this@TTestRecordActivity)
        findViewById<EasyRecyclerView>(R.id.testing_recyclerView).setAdapter(adapter)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<EasyRecyclerView>(R.id.testing_recyclerView).setLayoutManager(linearLayoutManager)
        findViewById<TextView>(R.id.text_title).text = intent.getStringExtra("title")
    }

    private fun getQuestionList() {
        val timetest_id = intent.getStringExtra("timetest_id")
        // The id comes from the launching intent; the callback parses the response into a
        // TeacherRecordDetilBean before calling onSuccess2Bean.
        TeacherMapper.getTeacherTimeTestingList(timetest_id, BaseApplication.getclassid(), object : OkGoStringCallBack2<TeacherRecordDetilBean>(this@TTestRecordActivity, TeacherRecordDetilBean::class.java) {

            override fun onSuccess2Bean(bean: TeacherRecordDetilBean) {
                // Clear, addAll and notify run in that order so the visible list exactly matches
                // the latest response.
                adapter.clear()
                adapter.addAll(bean.data)
                adapter.notifyDataSetChanged()
            }
        })

    }

    override fun onResume() {
        // Reloading here rather than once in startAction keeps the list current after the user
        // returns to this screen.
        super.onResume()
        getQuestionList()
    }
}
