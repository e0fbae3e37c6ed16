/*
 * Shows one past timed test: its name, publish and due times, the time limit in minutes and the
 * score, each after its own label. The row's button opens TQuestionRecordActivity with "from" set
 * to "3" and ids for the student and the test.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.TQuestionRecordActivity
import obvivan.npay.com.obvivan.activity.activity.TRenWuJiLuActivity
import obvivan.npay.com.obvivan.activity.bean.CeShiRecordBean

class TTaskHisHolder(parent: ViewGroup) : BaseViewHolder<CeShiRecordBean.DataBean.ListBean>(parent, R.layout.tast_item_layout)  {
    override fun setData(data: CeShiRecordBean.DataBean.ListBean) {
        val it_name: TextView = itemView.findViewById<TextView>(R.id.time_name)
        val start: TextView = itemView.findViewById<TextView>(R.id.time_start_time)
        val end: TextView = itemView.findViewById<TextView>(R.id.time_end_time)
        val btn_r: Button = itemView.findViewById<Button>(R.id.time_btn_r)
        val total: TextView = itemView.findViewById<TextView>(R.id.time_total_time)
        val fenshu: TextView = itemView.findViewById<TextView>(R.id.time_text_fenshu)
        it_name.setText(data.timetest_name)
        // A new listener is set on every bind and replaces the old one, so the button always opens
        // the test that is currently bound.
        btn_r.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The user id comes from the static TRenWuJiLuActivity.Tuser_id, so it must be set
                // before this list is shown. The test comes from this row's timetest_id.
                context.startActivity(Intent(context, TQuestionRecordActivity::class.java).putExtra("from", "3")
                        .putExtra("user_id", TRenWuJiLuActivity.Tuser_id).putExtra("timetest_id", data.timetest_id))
            }

        })
        start.setText("发布时间: " + data.begintime)
        end.setText("截止时间: " + data.endtime)
        // data.time is shown as a number of minutes, so a time of 30 shows as "限时: 30分钟".
        total.setText("限时: " + data.time + "分钟")
        // testing_grade is appended directly, so "85" shows as "85分".
        fenshu.setText(data.testing_grade + "分")
    }
}
