/*
 * Shows one system message: startAction reads the "message_id" extra, sets the back button and
 * title, then getMessageInfo requests the message by that id and, once the response parses into
 * SysMessageBean, fills the title, time and content views.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.widget.TextView

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.SysMessageBean
import obvivan.npay.com.obvivan.base.BaseActivity

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.MessageMapper

class SysMessageActivity : BaseActivity() {

    var message_id: String = ""


    override fun setLayoutId(): Int {
        return R.layout.activity_sys_message
    }

    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("系统消息")
        // Must be set before getMessageInfo runs, since the request sends this id.
        message_id = intent.getStringExtra("message_id")

        getMessageInfo()
    }

    /**获取系统消息
     * */
    fun getMessageInfo(){
        // The views are filled only inside onSuccess2Bean, so they stay unchanged until a response
        // parses into SysMessageBean.
        MessageMapper.getMessageInfo(message_id, object : OkGoStringCallBack2<SysMessageBean>(this, SysMessageBean::class.java) {
            override fun onSuccess2Bean(bean: SysMessageBean) {
                findViewById<TextView>(R.id.sys_title).text = bean.data.message_title
                findViewById<TextView>(R.id.sys_time).text = bean.data.updatetime
                findViewById<TextView>(R.id.sys_content).text = bean.data.message_content
            }
        })
    }

}
