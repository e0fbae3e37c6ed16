/*
 * Binds one row of a teacher's message list, choosing title, body, icon, tap action and long-press
 * action from the message's type field. Types 1 and 2 show a fixed icon and open a detail screen
 * keyed by message_id or signing_id. Every other type is treated as a group chat with a remote
 * avatar. In each branch a long press opens a confirmation dialog whose positive button calls
 * TeacherMapper.delMessage, and only a successful response removes the row from the owning
 * TeacherMessageAdapter.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder

import io.rong.imkit.RongIM

import java.text.SimpleDateFormat

import dratevia.activity.activity.PingActivity
import dratevia.activity.activity.SignDetilActivity

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.SysMessageActivity
import obvivan.npay.com.obvivan.activity.adapter.TeacherMessageAdapter
import obvivan.npay.com.obvivan.activity.bean.MessageBean
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

/**
 * Holders are recycled, so setData rebinds both listeners on out_ll in every branch, replacing
 * those left by the previously bound item.
 */
class TeacherMessageViewHolder(parent: ViewGroup) : BaseViewHolder<MessageBean.DataBean>(parent, R.layout.message_item)  {
    override fun setData(data: MessageBean.DataBean) {
        // The dialog body is inflated on every bind, before the branch is chosen, and handed to
        // whichever dialog a long press opens; a null parent means its root layout params are not
        // applied.
        val vi = LayoutInflater.from(context).inflate(R.layout.dailog_view3,null)
        val title_tv = itemView.findViewById<TextView>(R.id.title_tv)
        val content_tv = itemView.findViewById<TextView>(R.id.content_tv)
        val Img = itemView.findViewById<SimpleDraweeView>(R.id.message_head)
        val out_ll = itemView.findViewById<LinearLayout>(R.id.out_ll)
        val time_tv = itemView.findViewById<TextView>(R.id.time_tv)
        // The pattern gives minute precision in the device's default time zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm")
        // createtime is given in seconds
        val d = format.format(java.lang.Long.parseLong(data.createtime)*1000)
        time_tv.text = d
        // Type 1 shows the message's own title and content fields.
        if (data.type==1){
            title_tv.text = data.message_title
            content_tv.text = data.message_content
            Img.setImageResource(R.mipmap.xitong)
            out_ll.setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(p0: View?): Boolean {
                    // cancelable(false) stops the back key from dismissing the dialog, so the
                    // buttons are the intended way out.
                    MaterialDialog.Builder(context)
                            .customView(vi, false)
                            .cancelable(false)
                            .backgroundColor(Color.WHITE)
                            .canceledOnTouchOutside(false)
                            .canceledOnTouchOutside(true)
                            .positiveText("删除")
                            .onPositive(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                    // The user lookup is forced non-null with !!, so a missing
                                    // logged-in user throws before any request is sent. Type code
                                    // "1" is paired with message_id.
                                    TeacherMapper.delMessage(BaseApplication.getUser(context)!!.user_id,"1",data.message_id,object : OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java) {
                                        override fun onSuccess2Bean(bean: BaseBean) {
                                          // Removal runs only after the server reports success. A
                                          // null ownerAdapter makes the nullable cast yield null,
                                          // and the row stays.
                                          val adapter = ownerAdapter as TeacherMessageAdapter?
                                            adapter?.remove(position)
                                        }

                                    })
                                }
                            })
                            .title("删除")
                            .titleColor(context.getResources().getColor(R.color.textcolor))
                            .negativeText("取消")
                            .onNegative(object : MaterialDialog.SingleButtonCallback {
                                // The empty handler leaves the dialog's default dismissal as its
                                // only effect.
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                                }
                            })
                            .show()
                    // Returning true consumes the long press, so the click listener below does not
                    // also fire.
                    return true
                }
            })

            out_ll.setOnClickListener{
                // The detail screen receives only the id and must load the rest itself.
                val intent = Intent(context,SysMessageActivity::class.java)
                intent.putExtra("message_id",data.message_id)
                context.startActivity(intent)
            }

        }else if (data.type==2){
            // Type 2 uses a fixed title, and its body comes from message rather than
            // message_content.
            title_tv.text = "签到消息"
            content_tv.text = data.message
            Img.setImageResource(R.mipmap.qiandao)

            out_ll.setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(p0: View?): Boolean {
                    MaterialDialog.Builder(context)
                            .customView(vi, false)
                            .cancelable(false)
                            .backgroundColor(Color.WHITE)
                            .canceledOnTouchOutside(false)
                            .canceledOnTouchOutside(true)
                            .positiveText("删除")
                            .onPositive(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                    // Type code "2" is paired with signing_id rather than
                                    // message_id.
                                    TeacherMapper.delMessage(BaseApplication.getUser(context)!!.user_id,"2",data.signing_id,object : OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java) {
                                        override fun onSuccess2Bean(bean: BaseBean) {
                                          val adapter = ownerAdapter as TeacherMessageAdapter?
                                            adapter?.remove(position)
                                        }
                                    })
                                }
                            })
                            .title("删除")
                            .titleColor(context.getResources().getColor(R.color.textcolor))
                            .negativeText("取消")
                            .onNegative(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                                }
                            })
                            .show()
                    return true
                }
            })
            // Tapping a type 2 row opens SignDetilActivity for that signing_id.
            out_ll.setOnClickListener{
                val intent = Intent(context,SignDetilActivity::class.java)
                intent.putExtra("signing_id",data.signing_id)
                context.startActivity(intent)
            }
        }else{
            // This branch catches every type other than 1 and 2, including unexpected values.
            title_tv.text = data.chat_name
            content_tv.text = data.message
            // avatar is treated as a path appended to a fixed server base, so an absent avatar
            // yields the text "null" in the URI.
            Img.setImageURI("http://server.example:8080/app"+data.avatar)
            out_ll.setOnLongClickListener(object : View.OnLongClickListener{
                override fun onLongClick(p0: View?): Boolean {
                    MaterialDialog.Builder(context)
                            .customView(vi, false)
                            .cancelable(false)
                            .backgroundColor(Color.WHITE)
                            .canceledOnTouchOutside(false)
                            .canceledOnTouchOutside(true)
                            .positiveText("删除")
                            .onPositive(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                    // Any type that reached this branch is deleted on the server
                                    // as type "3", keyed by chat_id.
                                    TeacherMapper.delMessage(BaseApplication.getUser(context)!!.user_id,"3",data.chat_id,object : OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java) {
                                        override fun onSuccess2Bean(bean: BaseBean) {
                                            val adapter = ownerAdapter as TeacherMessageAdapter?
                                            adapter?.remove(position)
                                        }

                                    })
                                }
                            })
                            .title("删除")
                            .titleColor(context.getResources().getColor(R.color.textcolor))
                            .negativeText("取消")
                            .onNegative(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                                }
                            })
                            .show()
                    return true
                }
            })

            out_ll.setOnClickListener {
                // is_end selects the action. 1 opens PingActivity for the chat, 2 only shows
                // begintime in a toast, and any other value enters the group chat.
                if (data.is_end==1){
                    val intent = Intent(context,PingActivity::class.java)
                    intent.putExtra("chat_id",data.chat_id)
                    context.startActivity(intent)
                }else if (data.is_end ==2){
                    Toast.makeText(context,"群聊开始时间为${data.begintime}，请及时刷新!",Toast.LENGTH_SHORT).show()
                }else{
                    // The chat title passed to RongIM is chat_name and endtime joined by a comma.
                    // For example, "Math" and "18:00" become "Math,18:00".
                    RongIM.getInstance().startGroupChat(context,data.chat_id, data.chat_name+","+data.endtime)
                }
            }
        }
    }

}
