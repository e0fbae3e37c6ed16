/*
 * Shows one student's sign-in status for a session and, for a student who has not signed in,
 * offers a button that marks them signed on the server. The value of is_success picks the state.
 * "0" shows hint-coloured text with the button visible. "1" shows blue text and "2" shows
 * hint-coloured text, and both hide the button. A successful update redraws this row in place and
 * then calls flash() on the hosting SignDetilActivity.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import dratevia.activity.activity.SignDetilActivity
import dratevia.activity.bean.SignDetilBean
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.base.BaseBean
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.MessageMapper

class SignHolder(parent: ViewGroup) : BaseViewHolder<SignDetilBean.DataBean.ListBean>(parent, R.layout.signdetil_layout) {
    @SuppressLint("ResourceAsColor")
    override fun setData(data: SignDetilBean.DataBean.ListBean) {
        val num: TextView = itemView.findViewById(R.id.sign_num)
        val name: TextView = itemView.findViewById(R.id.sign_name)
        val state: TextView = itemView.findViewById(R.id.sign_state)
        val btn: Button = itemView.findViewById(R.id.sign_btn)

        num.text = data.studentId
        name.text = data.user_name

        if (data.is_success.equals("0")) {
            state.text = "暂未签到"
            state.setTextColor(context.resources.getColor(R.color.texthintcolor))
            btn.visibility = View.VISIBLE
            btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Sends this row's signing_id with status "1", the same value the signed
                    // branch below displays.
                    MessageMapper.updateSign(data.signing_id, "1", object : OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java, false) {
                        // Changes the captured state and btn views directly, so the row already
                        // shows as signed before the activity's flash() runs.
                        override fun onSuccess2Bean(bean: BaseBean) {
                            Toast.makeText(context, "补签成功", 100).show()
                            state.text = "签到成功"
                            state.setTextColor(Color.parseColor("#01539C"))
                            btn.visibility = View.INVISIBLE
                            // The hosting context must be a SignDetilActivity, or this cast fails.
                            val context: SignDetilActivity = context as SignDetilActivity
                            context.flash()
                        }
                    })

                }
            })
        } else if (data.is_success.equals("1")) {
            state.text = "签到成功"
            state.setTextColor(Color.parseColor("#01539C"))
            btn.visibility = View.INVISIBLE
        } else if (data.is_success.equals("2")) {
            state.text = "签到失败"
            state.setTextColor(context.resources.getColor(R.color.texthintcolor))
            btn.visibility = View.INVISIBLE
        }
    }
}
