/*
 * Binds one per-user statistics row by filling six text cells from a TongJiBean.DataBean and
 * making four of the count cells open detail screens for that user. Each click starts an activity
 * with user_id and user_name extras plus a "from" marker. Both task counts open TRenWuJiLuActivity
 * and differ only in "from" ("ceshi" or "yuedu"), while the chat and sign counts open their own
 * record screens with "from" set to "2". The total cell only displays its value.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import dratevia.activity.bean.TongJiBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.CallNameRecordActivity
import obvivan.npay.com.obvivan.activity.activity.ChatScoreActivity
import obvivan.npay.com.obvivan.activity.activity.TRenWuJiLuActivity

class TongJiViewHolder(parent: ViewGroup) : BaseViewHolder<TongJiBean.DataBean>(parent, R.layout.tongji_item4) {
    override fun setData(data: TongJiBean.DataBean) {

        val class_name = itemView.findViewById<TextView>(R.id.class_name)
        val renwu_suitang = itemView.findViewById<TextView>(R.id.renwu_suitang)
        val renwu_yuedu = itemView.findViewById<TextView>(R.id.renwu_yuedu)
        val renwu_lt = itemView.findViewById<TextView>(R.id.renwu_lt)
        // The sign count goes into the point_score view even though the local is named renwu_call.
        val renwu_call = itemView.findViewById<TextView>(R.id.point_score)
        val total = itemView.findViewById<TextView>(R.id.total)

        class_name.text = data.user_name
        // The numeric fields are turned into strings because assigning a bare Int to text would be
        // read as a string resource id.
        renwu_suitang.text = data.task.toString()
        renwu_yuedu.text = data.task1.toString()
        renwu_lt.text = data.chat.toString()
        renwu_call.text = data.sign.toString()
        total.text = data.zong.toString()

        // The listeners are set again on every bind, so each lambda captures the data of the row
        // now shown rather than an earlier row that used this recycled holder.
        renwu_suitang.setOnClickListener {
            val inn = Intent(context, TRenWuJiLuActivity::class.java)
            inn.putExtra("user_id", data.user_id)
            inn.putExtra("user_name", data.user_name)
            inn.putExtra("from", "ceshi")
            context.startActivity(inn)
        }
        renwu_yuedu.setOnClickListener {
            val inn = Intent(context, TRenWuJiLuActivity::class.java)
            inn.putExtra("user_id", data.user_id)
            inn.putExtra("user_name", data.user_name)
            inn.putExtra("from", "yuedu")
            context.startActivity(inn)
        }
        renwu_lt.setOnClickListener {
            val inn = Intent(context, ChatScoreActivity::class.java)
            inn.putExtra("from", "2")
            inn.putExtra("user_id", data.user_id)
            inn.putExtra("user_name", data.user_name)
            context.startActivity(inn)
        }
        renwu_call.setOnClickListener {
            val inn = Intent(context, CallNameRecordActivity::class.java)
            inn.putExtra("from", "2")
            inn.putExtra("user_id", data.user_id)
            inn.putExtra("user_name", data.user_name)
            context.startActivity(inn)
        }
    }
}
