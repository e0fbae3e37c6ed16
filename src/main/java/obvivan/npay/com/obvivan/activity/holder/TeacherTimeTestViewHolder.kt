/*
 * Binds one timed-test entry of a teacher's list to a row view and wires its two buttons to
 * separate screens. setData fills in the name, begin time, end time and the limit in minutes, each
 * with a fixed label prefix. It then attaches click listeners that capture the bound data. Both
 * target activities receive timetest_id under the same extra key, so each reads the test to show
 * from that one value.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import dratevia.activity.activity.TTestRecordActivity
import dratevia.activity.bean.TeacherTimeTestListBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.TQuestionActivity3

class TeacherTimeTestViewHolder(parent:ViewGroup):BaseViewHolder<TeacherTimeTestListBean.DataBean>(parent, R.layout.teacher_his_test) {
    override fun setData(data: TeacherTimeTestListBean.DataBean) {
        val it_name = itemView.findViewById<TextView>(R.id.time_name)
        val start=itemView.findViewById<TextView>(R.id.time_start_time)
        val end=itemView.findViewById<TextView>(R.id.time_end_time)
        val limit=itemView.findViewById<TextView>(R.id.time_total_time)
        val btn_r=itemView.findViewById<Button>(R.id.time_btn_r)
        val time_btn_b=itemView.findViewById<Button>(R.id.time_btn_b)
        it_name.setText(data.timetest_name)
        start.setText("发布时间: "+data.begintime)
        end.setText("截止时间: "+data.endtime)
        limit.setText("限时: "+data.testtime+"分钟")
        Log.e("asd",data.toString())
        // Opens the question screen for this timed test. The listener closes over data, so
        // rebinding the holder replaces it with one for the new item.
        btn_r.setOnClickListener(object:View.OnClickListener
        {
            override fun onClick(it: View?) {
                var intent= Intent(context,TQuestionActivity3::class.java)
                intent.putExtra("timetest_id",data.timetest_id)
                context.startActivity(intent)
            }
        })
        time_btn_b.setOnClickListener(object:View.OnClickListener{
            override fun onClick(it: View?) {
                var intent=Intent(context, TTestRecordActivity::class.java)
                intent.putExtra("title",data.timetest_name)
                intent.putExtra("timetest_id",data.timetest_id)
                context.startActivity(intent)
            }
        })
    }
}
