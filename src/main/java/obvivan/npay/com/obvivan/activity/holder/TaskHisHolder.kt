/*
 * Binds one timed-test record (CeShiRecordBean.DataBean.ListBean) into tast_item_layout, using the
 * same row layout and view ids as the reading-record holders. setData fills in the test name and
 * the label-prefixed publish time, deadline, limit and score. It then sets the button to open
 * QuestionRecordActivity keyed by timetest_id instead of book_id.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.QuestionRecordActivity
import obvivan.npay.com.obvivan.activity.bean.CeShiRecordBean

class TaskHisHolder(parent: ViewGroup) : BaseViewHolder<CeShiRecordBean.DataBean.ListBean>(parent, R.layout.tast_item_layout) {
    override fun setData(data: CeShiRecordBean.DataBean.ListBean) {
        val itName = itemView.findViewById<TextView>(R.id.time_name)
        val start = itemView.findViewById<TextView>(R.id.time_start_time)
        val end = itemView.findViewById<TextView>(R.id.time_end_time)
        val recordButton = itemView.findViewById<Button>(R.id.time_btn_r)
        val total = itemView.findViewById<TextView>(R.id.time_total_time)
        val score = itemView.findViewById<TextView>(R.id.time_text_fenshu)
        itName.text = data.timetest_name
        recordButton.setOnClickListener {
            val intent=Intent(context,  QuestionRecordActivity::class.java)
            // This holder sends from = "3" where the book-based holders send "1", and it pairs
            // that with timetest_id rather than book_id.
            intent.putExtra("from","3")
            intent.putExtra("timetest_id",data.timetest_id)
            context.startActivity(intent)
        }
        start.text = "发布时间: " + data.begintime
        end.text = "截止时间: " + data.endtime
        total.text = "限时: " + data.time + "分钟"
        score.text = data.testing_grade + "分"
    }
}
