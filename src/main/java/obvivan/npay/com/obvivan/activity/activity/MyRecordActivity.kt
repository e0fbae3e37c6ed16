/*
 * Shows the current user's per-class records. startAction inflates a fixed header row into
 * container and then calls getMyTakeList, which asks UserMapper for the user's list. On success it
 * appends one row per entry and then a single gray divider. Each row shows the entry's task,
 * task1, chat, sign and zong values, and tapping any of the first four opens a detail screen that
 * receives the entry's choiceclass_id and a "from" extra.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.Intent
import android.widget.TextView

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.RecordBean2
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication

import kotlinx.android.synthetic.main.activity_my_record.*

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.UserMapper

class MyRecordActivity: BaseActivity(){
    override fun setLayoutId(): Int {
        return R.layout.activity_my_record
    }

    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("我的记录")
        // The header is added here synchronously, while data rows are only added later in the
        // request callback, so the header always sits above them.
        var view = layoutInflater.inflate(R.layout.record_item3, null)
         container.addView(view)

        getMyTakeList()
    }

    fun getMyTakeList() {
        // The !! throws if no user is stored in BaseApplication, so this screen assumes a
        // logged-in user.
        var user_id = BaseApplication.getUser(applicationContext)!!.user_id
        UserMapper.getMyTakeList(user_id,object : OkGoStringCallBack2<RecordBean2>(this, RecordBean2::class.java) {
            override fun onSuccess2Bean(data: RecordBean2) {
                // An empty data list leaves only the header and the trailing divider on screen.
                data.data.forEach {
                    addView1(it)
                }
                addView2()
            }
        })
    }

    private fun addView2() {
        var view = layoutInflater.inflate(R.layout.line_gray, null)
        container.addView(view)
    }

    /**
     * Builds one row per entry. Both task cells open RenWuJiLuActivity, and the "from" extra
     * ("suitang" or "yuedu") is what tells the two apart. Chat and point cells pass "1" to their
     * own screens. The total cell has no click handler.
     */
    private fun addView1(item: RecordBean2.DataBean) {
       var view =  layoutInflater.inflate(R.layout.record_item4,null)
        var class_name= view.findViewById<TextView>(R.id.class_name)
        class_name.text =  item.choiceclass_name
        var renwu_score= view.findViewById<TextView>(R.id.renwu_suitang)
        renwu_score.setOnClickListener {
            var inn  = Intent(this, RenWuJiLuActivity::class.java)
            inn.putExtra("choiceclass_id",item.choiceclass_id)
            inn.putExtra("from","suitang")
            startActivity(inn)
        }
        renwu_score.text =  item.task.toString()
        var renwu_yuedu= view.findViewById<TextView>(R.id.renwu_yuedu)
        renwu_yuedu.setOnClickListener {
            var inn  = Intent(this, RenWuJiLuActivity::class.java)
            inn.putExtra("choiceclass_id",item.choiceclass_id)
            inn.putExtra("from","yuedu")
            startActivity(inn)
        }
        renwu_yuedu.text =  item.task1.toString()
        var chat_score= view.findViewById<TextView>(R.id.chat_score)
        chat_score.setOnClickListener {
            var inn  = Intent(this, ChatScoreActivity::class.java)
            inn.putExtra("choiceclass_id",item.choiceclass_id)
            inn.putExtra("from","1")
            startActivity(inn)
        }
        chat_score.text =  item.chat.toString()
        var point_score= view.findViewById<TextView>(R.id.point_score)
        point_score.setOnClickListener {
            var inn  = Intent(this, CallNameRecordActivity::class.java)
            inn.putExtra("choiceclass_id",item.choiceclass_id)
            inn.putExtra("from","1")
            startActivity(inn)
        }
        point_score.text =  item.sign.toString()
        var total= view.findViewById<TextView>(R.id.total)
        total.text =  item.zong.toString()

        container.addView(view)

    }

}
