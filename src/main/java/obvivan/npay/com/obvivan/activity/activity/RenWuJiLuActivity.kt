/*
 * Shows one of two record lists for a class picked by intent extras. When "from" equals "yuedu",
 * it binds adapter2 and loads through getTaskList1 into a YueduRecordBean. Otherwise it binds
 * adapter1 and loads through getTaskList into a CeShiRecordBean. Both loads send the stored user's
 * user_id with choiceclass_id, then write the class name and total score into the header views and
 * replace the adapter's rows.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.support.v7.widget.LinearLayoutManager

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.TaskHisAdapter
import obvivan.npay.com.obvivan.activity.adapter.TaskHisAdapter2
import obvivan.npay.com.obvivan.activity.bean.CeShiRecordBean
import obvivan.npay.com.obvivan.activity.bean.YueduRecordBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import kotlinx.android.synthetic.main.activity_ren_wu_ji_lu.*

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.UserMapper

class RenWuJiLuActivity : BaseActivity() {
    override fun startAction() {
        showLeftBackButton()
        // Both adapters are created before either load starts, because the response callbacks
        // write into them.
        adapter1 = TaskHisAdapter(this)
        adapter2 = TaskHisAdapter2(this)
        val mLayoutManager = LinearLayoutManager(this)
        renwu_recyclerView.setLayoutManager(mLayoutManager)
        choiceclass_id = intent.getStringExtra("choiceclass_id")
        from = intent.getStringExtra("from")
        // Any value other than "yuedu" takes the test-record branch.
        if (from.equals("yuedu")){
            renwu_recyclerView.setAdapter(adapter2)
            getList1()
            setTitleCenter("阅读记录")
        }else {
            renwu_recyclerView.setAdapter(adapter1)
            getList()
            setTitleCenter("测评记录")
        }

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_ren_wu_ji_lu

    }
    lateinit var adapter1: TaskHisAdapter
    lateinit var adapter2:TaskHisAdapter2
    var choiceclass_id: String = ""
    var user_id: String = ""
    var user_name: String = ""
    var from:String=""

   private  fun getList() {
        // This needs a stored user, because the !! throws if getUser returns null.
        UserMapper.getTaskList(BaseApplication.getUser(applicationContext)!!.user_id, choiceclass_id, object : OkGoStringCallBack2<CeShiRecordBean>(this, CeShiRecordBean::class.java, false) {
            override fun onSuccess2Bean(bean: CeShiRecordBean) {
                his_classname.setText(bean.getData().choiceclass_name)
                // The total is shown with the suffix "分", so a sum of 85 displays as "85分".
                his_score.setText(bean.getData().sum.toString() + "分")
                // Clearing before addAll makes each response replace the list instead of adding to
                // it.
                adapter1.clear()
                adapter1.addAll(bean.getData().list)
                adapter1.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {

                    }
                })
                adapter1.notifyDataSetChanged()
            }
        })
    }

    private  fun getList1() {
        // This mirrors getList but uses the reading-record request, bean type and adapter2.
        UserMapper.getTaskList1(BaseApplication.getUser(applicationContext)!!.user_id, choiceclass_id, object : OkGoStringCallBack2<YueduRecordBean>(this, YueduRecordBean::class.java, false) {
            override fun onSuccess2Bean(bean: YueduRecordBean) {
                his_classname.setText(bean.getData().choiceclass_name)
                his_score.setText(bean.getData().sum.toString() + "分")
                adapter2.clear()
                adapter2.addAll(bean.getData().list)
                adapter2.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {

                    }
                })
                adapter2.notifyDataSetChanged()
            }
        })

    }
}
