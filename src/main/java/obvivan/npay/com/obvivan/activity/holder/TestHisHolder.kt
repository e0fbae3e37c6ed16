/*
 * Binds one student's result for a test into a reused row layout whose ids are repurposed: s_num
 * holds the completion state and s_phone holds the score.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import dratevia.activity.bean.TeacherRecordDetilBean

import obvivan.npay.com.obvivan.R

class TestHisHolder(parent:ViewGroup):BaseViewHolder<TeacherRecordDetilBean.DataBean>(parent, R.layout.student_content_item2) {
    override fun setData(data: TeacherRecordDetilBean.DataBean) {
        val name=itemView.findViewById<TextView>(R.id.s_name)
        val state=itemView.findViewById<TextView>(R.id.s_num)
        val score=itemView.findViewById<TextView>(R.id.s_phone)
        name.setText(data.user_name)
        // Only is_status 1 counts as done and shows the stored grade. Any other value shows as not
        // done with a score of 0. Both branches set the text color, so a recycled row never keeps
        // the other state's color.
        if(data.is_status==1) {
            state.setText("已完成")
            state.setTextColor(context.resources.getColor(R.color.color15))
            score.setText(data.testing_grade)
        }
        else
        {
            state.setTextColor(context.resources.getColor(R.color.textcolor))
            state.setText("未完成")
            score.setText("0")
        }

    }
}
