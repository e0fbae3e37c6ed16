/*
 * Shows the detail records for one book. startAction sets the centred title and back button,
 * attaches a RecordDetilAdapter with a vertical LinearLayoutManager to the recycler view, and
 * copies the "title" extra into the header text. Each onResume then requests the list for the
 * "book_id" extra and the current class id through TeacherMapper. A successful response replaces
 * the adapter's contents.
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

class TBookRecordActivity : BaseActivity() {
    /**
     * Lateinit, so startAction must assign it before onSuccess2Bean runs and reads it.
     */
    lateinit var adapter: RecordDetilAdapter

    override fun setLayoutId(): Int {
        return R.layout.activity_ttest_record
    }

    override fun startAction() {
        setTitleCenter("测试记录")
        showLeftBackButton()
        adapter = RecordDetilAdapter(this@TBookRecordActivity)
        findViewById<EasyRecyclerView>(R.id.testing_recyclerView).setAdapter(adapter)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<EasyRecyclerView>(R.id.testing_recyclerView).setLayoutManager(linearLayoutManager)
        findViewById<TextView>(R.id.text_title).text = intent.getStringExtra("title")
    }

    private fun getQuestionList() {
        val book_id = intent.getStringExtra("book_id")
        // Only the success hook is overridden, so a failed request leaves whatever rows are
        // already shown.
        TeacherMapper.getTeacherTimeBookingList(book_id, BaseApplication.getclassid(), object : OkGoStringCallBack2<TeacherRecordDetilBean>(this@TBookRecordActivity, TeacherRecordDetilBean::class.java) {

            override fun onSuccess2Bean(bean: TeacherRecordDetilBean) {
                // Clearing before adding makes each reload replace the list, so repeated resumes
                // don't stack duplicate rows.
                adapter.clear()
                adapter.addAll(bean.data)
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Because the fetch happens on every resume, the list is refreshed when the user comes
        // back from another screen.
        getQuestionList()
    }
}
