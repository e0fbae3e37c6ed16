/*
 * Binds one timed test of the student list to a row and picks one action-button state from the
 * item's flags. setData writes the name, begin and end times and the limit in minutes with fixed
 * label prefixes. It shows the score area only when a grade string is present. It then sets the
 * button text, background and click target together, so a recycled row never mixes states.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.QuestionActivity3
import obvivan.npay.com.obvivan.activity.activity.QuestionRecordActivity
import obvivan.npay.com.obvivan.activity.bean.TimeTestBean

class TimeTestViewHolder(parent:ViewGroup):BaseViewHolder<TimeTestBean.DataBean>(parent, R.layout.main_item_layout2) {
    override fun setData(data: TimeTestBean.DataBean) {
        val it_name=itemView.findViewById<TextView>(R.id.time_name)
        val start=itemView.findViewById<TextView>(R.id.time_start_time)
        val end=itemView.findViewById<TextView>(R.id.time_end_time)
        val btn_r=itemView.findViewById<Button>(R.id.time_btn_r)
        val total=itemView.findViewById<TextView>(R.id.time_total_time)
        val score_bar=itemView.findViewById<RelativeLayout>(R.id.time_space_score)
        val fenshu=itemView.findViewById<TextView>(R.id.time_text_fenshu)
        it_name.setText(data.timetest_name)
        start.setText("发布时间: "+data.begintime)
        end.setText("截止时间: "+data.endtime)
        total.setText("限时: "+data.time.toString()+"分钟")
        // An empty testing_grade means there is no result yet, so the score area is hidden with
        // INVISIBLE and keeps its space. Any non-empty grade is shown followed by the points
        // suffix.
        if (data.testing_grade.length==0)
            score_bar.visibility=View.INVISIBLE
        else {score_bar.visibility=View.VISIBLE
            fenshu.setText("${data.testing_grade.toString()}分")
        }
        Log.e("asd",data.toString())
        // Either flag being 1 switches the button to viewing the record. For example, test 0 with
        // is_end 1 still lands here, so that test can no longer be started from this row.
        if(data.test==1 ||data.is_end==1){
            btn_r.setText("查看记录")
            btn_r.setBackgroundResource(R.drawable.btn_chakan)
            btn_r.setOnClickListener(object: View.OnClickListener{
                override fun onClick(it: View?) {
                    var intent= Intent(context,QuestionRecordActivity::class.java)
                    intent.putExtra("from","3")
                    intent.putExtra("timetest_id",data.timetest_id)
                    context.startActivity(intent)
                }
            })
        }
        else {
            btn_r.setText("开始测评")
            btn_r.setBackgroundResource(R.drawable.btn_pingche)
            btn_r.setOnClickListener(object : View.OnClickListener {
                override fun onClick(it: View?) {
                    var intent = Intent(context, QuestionActivity3::class.java)
                    intent.putExtra("timetest_id", data.timetest_id)
                    context.startActivity(intent)
                }
            })
        }
    }
}
