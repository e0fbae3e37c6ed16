/*
 * Shows a list of tests in a recycler view, titled from the "title" extra. startAction sets up the
 * layout manager and adapter1. onResume calls getTestList, which requests the list for the "type"
 * extra, the class id and the current user, and replaces the adapter's rows when the request
 * succeeds. The fetch runs on every resume, so the list reloads whenever the screen returns to the
 * front.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.support.v7.widget.LinearLayoutManager

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.AFragmentAdapter2
import obvivan.npay.com.obvivan.activity.bean.TestListBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication

import kotlinx.android.synthetic.main.activity_test_list.*

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.NewTestMapper

class TestListActivity : BaseActivity() {

    /**
     * Assigned in startAction and used inside the network callback, so it has to be set before a
     * response arrives.
     */
    lateinit var adapter1: AFragmentAdapter2

    override fun setLayoutId(): Int {
        return R.layout.activity_test_list

    }

    override fun startAction() {
        var title = intent.getStringExtra("title")
        setTitleCenter(title)
        showLeftBackButton()
        var linearlayout = LinearLayoutManager(this)
        t_recyclerView.setLayoutManager(linearlayout)
        adapter1 = AFragmentAdapter2(this)
        t_recyclerView.setAdapter(adapter1)

    }

    fun getTestList() {
        val classid = BaseApplication.getclassid()
        var type = intent.getStringExtra("type")
        // The !! throws if getUser returns null, so this screen needs a stored user.
        val user_id = BaseApplication.getUser(this)!!.user_id
        NewTestMapper.getNewTestList(type, classid, user_id,object : OkGoStringCallBack2<TestListBean>(this, TestListBean::class.java) {
            override fun onSuccess2Bean(bean: TestListBean) {
                // Clearing first keeps each reload on resume from adding the same rows again.
                adapter1.clear()
                adapter1.addAll(bean.data)
                adapter1.setOnItemClickListener {
                }
                adapter1.notifyDataSetChanged()

            }

        });

    }

    override fun onResume() {
        super.onResume()
        getTestList()
    }
}
