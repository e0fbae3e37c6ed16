/*
 * Fills one student-list row with the class name, student name, student id and phone number from
 * its bean. Each field is copied straight into its own TextView, with no formatting, fallback or
 * check for empty values.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.view.ViewGroup
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import dratevia.activity.bean.StudentListBean
import obvivan.npay.com.obvivan.R

class StudentListViewHolder(parent: ViewGroup) : BaseViewHolder<StudentListBean.DataBean>(parent, R.layout.student_content_item) {
    override fun setData(data: StudentListBean.DataBean) {
        val cname: TextView = itemView.findViewById<TextView>(R.id.c_name)
        val sname: TextView = itemView.findViewById<TextView>(R.id.s_name)
        val snum: TextView = itemView.findViewById<TextView>(R.id.s_num)
        val sphone: TextView = itemView.findViewById<TextView>(R.id.s_phone)

        cname.text = data.classname
        sname.text = data.user_name
        snum.text = data.studentId
        sphone.text = data.telephone

    }
}
