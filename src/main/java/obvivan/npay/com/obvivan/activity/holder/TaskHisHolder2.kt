/*
 * Binds a reading-record item (YueduRecordBean.DataBean.ListBean) into tast_item_layout, showing
 * the book name, publish time, deadline, time limit and score. Its button opens
 * QuestionRecordActivity with from = "1" and the item's book_id. It carries no user_id, which is
 * what separates it from TTaskHisHolder2 on the same bean.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.QuestionRecordActivity
import obvivan.npay.com.obvivan.activity.bean.YueduRecordBean

class TaskHisHolder2(parent: ViewGroup) : BaseViewHolder<YueduRecordBean.DataBean.ListBean>(parent, R.layout.tast_item_layout) {
    override fun setData(data: YueduRecordBean.DataBean.ListBean) {
        val itName = itemView.findViewById<TextView>(R.id.time_name)
        val start = itemView.findViewById<TextView>(R.id.time_start_time)
        val end = itemView.findViewById<TextView>(R.id.time_end_time)
        val recordButton = itemView.findViewById<Button>(R.id.time_btn_r)
        val total = itemView.findViewById<TextView>(R.id.time_total_time)
        val score = itemView.findViewById<TextView>(R.id.time_text_fenshu)
        itName.text = data.book_name
        recordButton.setOnClickListener {
            val intent=Intent(context,  QuestionRecordActivity::class.java)
            intent.putExtra("from","1")
            intent.putExtra("book_id",data.book_id)
            context.startActivity(intent)
        }
        // Each label is a fixed prefix joined directly to the raw field, so the bean must already
        // hold display-ready text; nothing is parsed or formatted here.
        start.text = "发布时间: " + data.begintime
        end.text = "截止时间: " + data.endtime
        total.text = "限时: " + data.time + "分钟"
        score.text = data.testing_grade + "分"
    }
}
