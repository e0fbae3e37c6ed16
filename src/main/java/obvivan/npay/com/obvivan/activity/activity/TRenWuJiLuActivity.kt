/*
 * Lists a student's history records for the current class, either reading records or test records.
 * startAction creates both adapters but attaches only the one chosen by the "from" extra, then
 * calls the matching loader. On success, each loader shows the student's name, the class name and
 * the total score, then replaces the adapter's items. Tuser_id lives in the companion object, so
 * every instance shares it.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.TTaskHisAdapter
import obvivan.npay.com.obvivan.activity.adapter.TTaskHisAdapter2
import obvivan.npay.com.obvivan.activity.bean.CeShiRecordBean
import obvivan.npay.com.obvivan.activity.bean.YueduRecordBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication

import kotlinx.android.synthetic.main.activity_ren_wu_ji_lu.*

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.UserMapper

/**
 * 教师段 历史记录  任务记录
 */
class TRenWuJiLuActivity : BaseActivity() {
    companion object {
        /**
         * Overwritten from the "user_id" extra each time startAction runs.
         */
        var Tuser_id = ""//学生id
    }
    lateinit var adapter1: TTaskHisAdapter
    lateinit var adapter2: TTaskHisAdapter2
    var from = ""
    var user_name = ""
    override fun startAction() {
        showLeftBackButton()
        adapter1 = TTaskHisAdapter(this)

        adapter2 = TTaskHisAdapter2(this)
        val linearLayoutManager = LinearLayoutManager(this)
        renwu_recyclerView.setLayoutManager(linearLayoutManager)

        Tuser_id = intent.getStringExtra("user_id")
        user_name = intent.getStringExtra("user_name")
        from = intent.getStringExtra("from")
        // Only the exact value "yuedu" selects reading records; any other value shows test
        // records.
        if (from.equals("yuedu")){
            renwu_recyclerView.setAdapter(adapter2)
            getList1()
            setTitleCenter("阅读记录")
        }else{
            renwu_recyclerView.setAdapter(adapter1)
            getList()
            setTitleCenter("测评记录")
        }

    }

    //获取任务记录列表数据
    private fun getList(){
        // Asks for the records of this student within the class id held by BaseApplication.
        UserMapper.getTaskList(Tuser_id,BaseApplication.getclassid(),object : OkGoStringCallBack2<CeShiRecordBean>(this,CeShiRecordBean::class.java){
            override fun onSuccess2Bean(bean: CeShiRecordBean) {
                student_name.visibility = View.VISIBLE
                student_name.text = user_name
                his_classname.text = bean.data.choiceclass_name
                // A sum of 85 is shown as "85分".
                his_score.text = bean.data.sum.toString()+"分"
                adapter1.clear()
                adapter1.addAll(bean.data.list)
                adapter1.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener{
                    override fun onItemClick(position: Int) {
                    }
                })
                // The adapter is cleared before addAll, so a repeated load replaces the rows
                // instead of adding to them.
                adapter1.notifyDataSetChanged()
            }
        })
    }

    //获取阅读记录列表数据
    private fun getList1(){
        // Works like getList, but with the reading-record bean and adapter2.
        UserMapper.getTaskList1(Tuser_id,BaseApplication.getclassid(),object : OkGoStringCallBack2<YueduRecordBean>(this,YueduRecordBean::class.java){
            override fun onSuccess2Bean(bean: YueduRecordBean) {
                student_name.visibility = View.VISIBLE
                student_name.text = user_name
                his_classname.text = bean.data.choiceclass_name
                his_score.text = bean.data.sum.toString()+"分"
                adapter2.clear()
                adapter2.addAll(bean.data.list)
                adapter2.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener{
                    override fun onItemClick(position: Int) {
                    }
                })
                adapter2.notifyDataSetChanged()
            }
        })
    }

    /**
     * Both record modes use the same layout; only the adapter and title differ.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_ren_wu_ji_lu
    }

}
