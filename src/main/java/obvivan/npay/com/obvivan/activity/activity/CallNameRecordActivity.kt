/*
 * Shows sign-in score records for one class: the class name, the total score with a 分 suffix, and
 * a list of entries. The intent's from extra picks the mode. With value 1 it uses the logged-in
 * user and the choiceclass_id extra. With any other value it uses the user_id and user_name extras
 * with the class id from BaseApplication, and also shows the student's name. Both modes fetch
 * through UserMapper.getSignGradeList and fill the adapter created in startAction.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.jude.easyrecyclerview.EasyRecyclerView
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.SigHisAdapter
import obvivan.npay.com.obvivan.activity.bean.SigHisBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.UserMapper

class CallNameRecordActivity : BaseActivity() {
    lateinit var adapter: SigHisAdapter
    /**
     * These three fields are filled from intent extras only in the mode they belong to; the rest
     * stay empty.
     */
    var user_id = ""
    var choiceclass_id = ""
    var user_name = ""
    override fun setLayoutId(): Int {
        return R.layout.activity_call_name_record
    }

    override fun startAction() {
        setTitleCenter("点名得分")
        showLeftBackButton()
        adapter = SigHisAdapter(this)
        findViewById<EasyRecyclerView>(R.id.sig_recyclerView).setAdapter(adapter)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<EasyRecyclerView>(R.id.sig_recyclerView).setLayoutManager(linearLayoutManager)
        // Any value other than 1 selects the second mode, which reads user_name and user_id
        // instead.
        if (intent.getStringExtra("from").equals("1")) {
            choiceclass_id = intent.getStringExtra("choiceclass_id")
            getList()
        } else {
            user_name = intent.getStringExtra("user_name")
            user_id = intent.getStringExtra("user_id")
            getList2()
        }
    }

    private fun getList() {
        val user = BaseApplication.getUser(applicationContext)
        // This local user_id shadows the field, which stays empty in this mode; getUser must
        // return a user or the !! throws.
        val user_id = user!!.user_id
        UserMapper.getSignGradeList(user_id, choiceclass_id, object : OkGoStringCallBack2<SigHisBean>(this, SigHisBean::class.java) {
            override fun onSuccess2Bean(bean: SigHisBean) {
                findViewById<TextView>(R.id.sig_classname).setText(bean.data.choiceclass_name)
                findViewById<TextView>(R.id.sig_score).setText(bean.data.sum.toString() + "分")
                adapter.addAll(bean.data.list)
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun getList2() {
        UserMapper.getSignGradeList(user_id, BaseApplication.getclassid(), object : OkGoStringCallBack2<SigHisBean>(this, SigHisBean::class.java) {
            override fun onSuccess2Bean(bean: SigHisBean) {
                findViewById<TextView>(R.id.sig_classname).setText(bean.data.choiceclass_name)
                // The student's name row is made visible only in this mode and holds the user_name
                // extra.
                findViewById<TextView>(R.id.student_name3).setVisibility(View.VISIBLE)
                findViewById<TextView>(R.id.student_name3).setText(user_name)
                findViewById<TextView>(R.id.sig_score).setText(bean.data.sum.toString() + "分")
                adapter.addAll(bean.data.list)
                adapter.notifyDataSetChanged()
            }
        })
    }
}
