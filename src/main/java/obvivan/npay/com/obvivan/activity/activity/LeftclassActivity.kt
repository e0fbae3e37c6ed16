/*
 * Shows the logged-in user's selectable courses in a list. Picking one stores its name and id in
 * BaseApplication and closes the screen. startAction sets up the adapter and layout manager before
 * getChoiceList fills the list from FragmentMapper.getClassList.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.support.v7.widget.LinearLayoutManager
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.ClassAdapter3
import obvivan.npay.com.obvivan.activity.bean.XuankeBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import kotlinx.android.synthetic.main.activity_leftclass.*
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.FragmentMapper

class LeftclassActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_leftclass
    }
    lateinit var adapter:ClassAdapter3
    override fun startAction() {
        setTitleCenter("选择课程")
        showLeftBackButton()
        // The adapter is created empty here, so after getChoiceList it holds exactly one
        // response's items.
        adapter = ClassAdapter3(this)
        left_recyclerView.setAdapter(adapter)
        var linearLayoutManager = LinearLayoutManager(this)
        left_recyclerView.setLayoutManager(linearLayoutManager)
        getChoiceList()
    }
    fun getChoiceList(){
        // Expects a user already stored by BaseApplication.setUser, as LoginActivity does after a
        // successful login.
        var user_id = BaseApplication.getUser(getApplicationContext())!!.user_id
        FragmentMapper.getClassList(user_id,object :OkGoStringCallBack2<XuankeBean>(this,
            XuankeBean::class.java){
            override fun onSuccess2Bean(bean: XuankeBean) {
                // The click listener is attached inside the success callback so it can look up
                // items in this same bean.data list.
                adapter.addAll(bean.data)
                adapter.setOnItemClickListener(object :RecyclerArrayAdapter.OnItemClickListener{
                    override fun onItemClick(position: Int) {
                        // The position maps straight into bean.data because the adapter was filled
                        // from that list alone; for example, tapping the third row reads
                        // bean.data[2].
                        var choiceclass_name = bean.data.get(position).choiceclass_name
                        var choiceclass_id= bean.data.get(position).choiceclass_id
                        // Other screens read the chosen course through BaseApplication after this
                        // activity finishes.
                        BaseApplication.setClass(choiceclass_name,choiceclass_id)
                        this@LeftclassActivity.finish()
                    }

                })

            }
        })


    }
}
