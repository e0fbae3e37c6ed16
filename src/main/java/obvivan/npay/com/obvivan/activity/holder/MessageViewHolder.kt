/*
 * Binds one message-list row and wires its tap and long-press actions according to the message's
 * type field. Type 1 rows are system messages that open SysMessageActivity, type 2 rows are
 * sign-in messages that may open SignActivity, and any other type is treated as a group chat
 * opened through RongIM. In every branch a long press shows a confirmation dialog. Its positive
 * button sends TeacherMapper.delMessage with that branch's category code and id, and only a
 * successful reply removes the row from the owning MessageAdapter.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder

import io.rong.imkit.RongIM

import java.text.SimpleDateFormat

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.SignActivity
import obvivan.npay.com.obvivan.activity.activity.SysMessageActivity
import obvivan.npay.com.obvivan.activity.adapter.MessageAdapter
import obvivan.npay.com.obvivan.activity.bean.MessageBean
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

class MessageViewHolder(parent: ViewGroup) : BaseViewHolder<MessageBean.DataBean>(parent, R.layout.message_item) {
    /**
     * Runs on every bind, so the listeners set here replace those left on this recycled row by the
     * item it showed before.
     */
    override fun setData(data: MessageBean.DataBean) {
        // A fresh dialog body is inflated on each bind and used as the custom view of whichever
        // branch's dialog is shown.
        val vi = LayoutInflater.from(context).inflate(R.layout.dailog_view3, null)
        val title_tv = itemView.findViewById<TextView>(R.id.title_tv)
        val content_tv = itemView.findViewById<TextView>(R.id.content_tv)
        val Img = itemView.findViewById<SimpleDraweeView>(R.id.message_head)
        val out_ll = itemView.findViewById<LinearLayout>(R.id.out_ll)
        val time_tv = itemView.findViewById<TextView>(R.id.time_tv)
        // The pattern gives minute precision in the device's default time zone;
        // createtime.toLong() throws NumberFormatException if the value is not an integer string.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // createtime is given in seconds
        val d = format.format(data.createtime.toLong() * 1000)
        // createtime is scaled from seconds to milliseconds before formatting, e.g. "90" becomes
        // 90000 ms.
        time_tv.text = d
        if (data.type == 1) {
            title_tv.text = data.message_title
            content_tv.text = data.message_content
            Img.setImageResource(R.mipmap.xitong)
            out_ll.setOnLongClickListener {
                // Of the two canceledOnTouchOutside calls, the builder keeps the later value,
                // true.
                MaterialDialog.Builder(context)
                    .customView(vi, false)
                    .cancelable(false)
                    .backgroundColor(Color.WHITE)

                    .canceledOnTouchOutside(false)
                    .canceledOnTouchOutside(true)
                    .positiveText("删除")
                    .onPositive(object : MaterialDialog.SingleButtonCallback {

                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            // Category code "1" pairs with message_id; getUser(context)!! throws
                            // NullPointerException when no user is stored.
                            TeacherMapper.delMessage(BaseApplication.getUser(context)!!.user_id, "1", data.message_id, object : OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java) {
                                override fun onSuccess2Bean(bean: BaseBean) {
                                    // position is read when the server reply arrives, not when the
                                    // dialog opened; the nullable cast skips removal only when
                                    // ownerAdapter is null, and an adapter of another type throws
                                    // ClassCastException.
                                    val messageAdapter = ownerAdapter as MessageAdapter?
                                    messageAdapter?.remove( position)
                                }
                            })

                        }
                    })
                    .title("删除")
                    .titleColor(context.resources.getColor(R.color.textcolor))
                    .negativeText("取消")
                    .onNegative(object : MaterialDialog.SingleButtonCallback {
                        // The empty handler means cancelling sends no request.
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                        }
                    })
                    .show()

                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }

            out_ll.setOnClickListener {
                val intent = Intent(context, SysMessageActivity::class.java)
                intent.putExtra("message_id", data.message_id)
                context.startActivity(intent)
            }
        } else if (data.type == 2) {
            // Sign-in rows use a fixed title and show message rather than message_content as the
            // body.
            title_tv.text = "签到消息"
            content_tv.text = data.message
            Img.setImageResource(R.mipmap.qiandao)
            out_ll.setOnLongClickListener {
                MaterialDialog.Builder(context)
                    .customView(vi, false)
                    .cancelable(false)
                    .backgroundColor(Color.WHITE)

                    .canceledOnTouchOutside(false)
                    .canceledOnTouchOutside(true)
                    .positiveText("删除")
                    .onPositive(object : MaterialDialog.SingleButtonCallback {

                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            // Code "2" pairs with signing_id, so sign-in deletions are keyed by
                            // the sign-in record rather than by message_id.
                            TeacherMapper.delMessage(BaseApplication.getUser(context)!!.user_id, "2", data.signing_id, object : OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java) {
                                override fun onSuccess2Bean(bean: BaseBean) {
                                    val messageAdapter = ownerAdapter as MessageAdapter?
                                    messageAdapter?.remove( position)
                                }
                            })

                        }
                    })
                    .title("删除")
                    .titleColor(context.resources.getColor(R.color.textcolor))
                    .negativeText("取消")
                    .onNegative(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                        }
                    })
                    .show()

                true
            }
            out_ll.setOnClickListener {

                // Expiry is checked first, so an expired sign-in reports expiry even when
                // is_success is "1"; only a row that is neither expired nor signed opens
                // SignActivity with its signing_id.
                if (data.is_end == 1){
                    Toast.makeText(context,"签到已过期",Toast.LENGTH_SHORT).show()
                }else if (data.is_success=="1"){
                    Toast.makeText(context,"已签到",Toast.LENGTH_SHORT).show()
                }else{
                    val intent = Intent(context, SignActivity::class.java)
                    intent.putExtra("signing_id", data.signing_id)
                    context.startActivity(intent)
                }

            }
        } else {
            // Any type other than 1 or 2, including unexpected values, is rendered as a group
            // chat.
            title_tv.text = data.chat_name
            content_tv.text = data.message
            // avatar is treated as a relative path and appended to a fixed server base URL.
            Img.setImageURI("http://app-server.example:8080/app" + data.avatar)
            out_ll.setOnLongClickListener {
                MaterialDialog.Builder(context)
                    .customView(vi, false)
                    .cancelable(false)
                    .backgroundColor(Color.WHITE)

                    .canceledOnTouchOutside(false)
                    .canceledOnTouchOutside(true)
                    .positiveText("删除")
                    .onPositive(object : MaterialDialog.SingleButtonCallback {

                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            // Code "3" pairs with chat_id for group-chat deletions.
                            TeacherMapper.delMessage(BaseApplication.getUser(context)!!.user_id, "3", data.chat_id, object : OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java) {
                                override fun onSuccess2Bean(bean: BaseBean) {
                                    val messageAdapter = ownerAdapter as MessageAdapter?
                                    messageAdapter?.remove( position)
                                }
                            })

                        }
                    })
                    .title("删除")
                    .titleColor(context.resources.getColor(R.color.textcolor))
                    .negativeText("取消")
                    .onNegative(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                        }
                    })
                    .show()

                true
            }

            out_ll.setOnClickListener {
                // is_end 1 shows the ended notice and 2 shows the begintime notice; any other
                // value opens the chat.
                if (data.is_end == 1){
                    Toast.makeText(context,"群聊已到期",Toast.LENGTH_SHORT).show()
                }else if (data.is_end==2){
                    Toast.makeText(context,"群聊开始时间为"+data.begintime+"，请及时刷新!",Toast.LENGTH_SHORT).show()
                }else{
                    // The title passed to RongIM joins chat_name and endtime with a comma, e.g.
                    // "Math" and "20" give "Math,20".
                    RongIM.getInstance().startGroupChat(context, data.chat_id, data.chat_name + "," + data.endtime)
                }


            }
        }
    }
}
