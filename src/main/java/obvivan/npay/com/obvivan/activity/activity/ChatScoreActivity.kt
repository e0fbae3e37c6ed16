/*
 * Shows one student's discussion score for a class: the class name, the total score and the scored
 * entries, all loaded by UserMapper.getStuChatGradeList. startAction attaches the adapter first,
 * because both response callbacks append to it. It then branches on the "from" extra. The value
 * "1" loads the logged-in user's record for the passed choiceclass_id. Any other value loads the
 * record of the user named in the extras, in the class returned by BaseApplication.getclassid(),
 * and also shows that user's name.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.jude.easyrecyclerview.EasyRecyclerView
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.ChatHisAdapter
import obvivan.npay.com.obvivan.activity.bean.ChatHisBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.UserMapper

class ChatScoreActivity : BaseActivity() {

    /**
     * Set in startAction before either request starts, so the lateinit is always initialised when
     * a callback calls addAll.
     */
    lateinit var adapter: ChatHisAdapter
    /**
     * Filled only when "from" is "1"; the other branch uses user_name and user_id instead.
     */
    var choiceclass_id : String = ""
    var user_name : String = ""
    var user_id : String = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_chat_score
    }

    override fun startAction() {
        setTitleCenter("讨论得分")
        showLeftBackButton()

        adapter = ChatHisAdapter(this)
        findViewById<EasyRecyclerView>(R.id.chat_recyclerView).setAdapter(adapter)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<EasyRecyclerView>(R.id.chat_recyclerView).layoutManager = linearLayoutManager

        if(intent.getStringExtra("from").equals("1")){
            choiceclass_id = intent.getStringExtra("choiceclass_id")
            getList()
        }else{
            user_name = intent.getStringExtra("user_name")
            user_id = intent.getStringExtra("user_id")
            getList2()
        }
    }

    private fun getList(){
        // Asks for the logged-in user's grades in choiceclass_id; the user lookup is
        // force-unwrapped, so a missing user throws here.
        UserMapper.getStuChatGradeList(BaseApplication.getUser(applicationContext)!!.user_id, choiceclass_id, object : OkGoStringCallBack2<ChatHisBean>(this@ChatScoreActivity, ChatHisBean::class.java){
            override fun onSuccess2Bean(bean: ChatHisBean) {
                findViewById<TextView>(R.id.chat_classname).text = bean.data.choiceclass_name
                // The numeric sum gets a unit suffix, so a sum of 12 is shown as 12 followed by
                // that suffix.
                findViewById<TextView>(R.id.chat_score).text = bean.data.sum.toString()+"分"
                // addAll appends and nothing clears the adapter first, so each call of this method
                // adds its rows after any already shown.
                adapter.addAll(bean.data.list)
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun getList2(){
        UserMapper.getStuChatGradeList(user_id, BaseApplication.getclassid(), object : OkGoStringCallBack2<ChatHisBean>(this@ChatScoreActivity, ChatHisBean::class.java){
            override fun onSuccess2Bean(bean: ChatHisBean) {
                // student_name2 becomes visible only on this path, because the record belongs to
                // someone other than the logged-in user.
                findViewById<TextView>(R.id.student_name2).text = user_name
                findViewById<TextView>(R.id.student_name2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.chat_classname).text = bean.data.choiceclass_name
                findViewById<TextView>(R.id.chat_score).text = bean.data.sum.toString()+"分"
                adapter.addAll(bean.data.list)
                adapter.notifyDataSetChanged()
            }
        })
    }

}
