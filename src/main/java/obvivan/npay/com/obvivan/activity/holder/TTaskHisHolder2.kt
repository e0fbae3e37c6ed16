/*
 * Binds one reading-record item (YueduRecordBean.DataBean.ListBean) into the shared
 * tast_item_layout row and wires up its record button. setData looks up the six views and fills in
 * the book name, publish time, deadline, time limit in minutes and score. It then sets a click
 * listener that opens TQuestionRecordActivity. Unlike TaskHisHolder2, which binds the same bean
 * type, it also passes a user_id taken from TRenWuJiLuActivity's shared Tuser_id.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.TQuestionRecordActivity
import obvivan.npay.com.obvivan.activity.activity.TRenWuJiLuActivity
import obvivan.npay.com.obvivan.activity.bean.YueduRecordBean

class TTaskHisHolder2(parent: ViewGroup) : BaseViewHolder<YueduRecordBean.DataBean.ListBean>(parent, R.layout.tast_item_layout) {
    override fun setData(data: YueduRecordBean.DataBean.ListBean) {
        val itName = itemView.findViewById<TextView>(R.id.time_name)
        val start = itemView.findViewById<TextView>(R.id.time_start_time)
        val end = itemView.findViewById<TextView>(R.id.time_end_time)
        val recordButton = itemView.findViewById<Button>(R.id.time_btn_r)
        val total = itemView.findViewById<TextView>(R.id.time_total_time)
        val score = itemView.findViewById<TextView>(R.id.time_text_fenshu)
        itName.text = data.book_name
        // The listener is replaced on every bind, so a recycled row never launches with the
        // previous item's book_id.
        recordButton.setOnClickListener {
            val intent=Intent(context,  TQuestionRecordActivity::class.java)
            intent.putExtra("from","1")
            // Read when the button is clicked, not when the row is bound, so it picks up whatever
            // Tuser_id holds at that moment.
            intent.putExtra("user_id",TRenWuJiLuActivity.Tuser_id)
            intent.putExtra("book_id",data.book_id)
            context.startActivity(intent)
        }
        start.text = "发布时间: " + data.begintime
        end.text = "截止时间: " + data.endtime
        total.text = "限时: " + data.time + "分钟"
        score.text = data.testing_grade + "分"
    }
}
