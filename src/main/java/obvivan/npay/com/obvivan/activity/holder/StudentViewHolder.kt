/*
 * Binds a selectable chat-student row: name, student id, an avatar loaded into a SimpleDraweeView
 * from a fixed server prefix followed by data.avatar, and a checkbox. Selection is both read from
 * and written to ChatListActivity.studentlist at this holder's adapterPosition. That shared list
 * is the only link between the row and the activity's view of who is chosen.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.util.Log
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import dratevia.activity.activity.ChatListActivity
import dratevia.activity.bean.ChatStudentBean
import obvivan.npay.com.obvivan.R

/**
 * Selectable student row. The checked state is stored on the entries of
 * ChatListActivity.studentlist, not in the view.
 */
class StudentViewHolder(parent: ViewGroup) : BaseViewHolder<ChatStudentBean.DataBean>(parent, R.layout.chatstudent_item) {
    override fun setData(data: ChatStudentBean.DataBean) {
        val name: TextView = itemView.findViewById(R.id.chatlist_name)
        val num: TextView = itemView.findViewById(R.id.chatlist_num)
        val img: SimpleDraweeView  = itemView.findViewById(R.id.chatlist_img)
        val check: CheckBox = itemView.findViewById(R.id.student_check)

        name.setText(data.user_name)
        num.setText(data.studentId)
        // data.avatar is appended to the prefix as is, so it must carry its own leading path
        // separator.
        img.setImageURI("http://server.example:8080/app"+data.avatar)

        // Looked up by adapterPosition, so studentlist must match the adapter's items index for
        // index.
        if(ChatListActivity.studentlist.get(adapterPosition).isSeleced){
            check.isChecked = true
        } else  check.isChecked = false

       check.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
           override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
               // adapterPosition is read when the box changes, not when the row was bound, so the
               // write goes to the entry at the row's current index.
               ChatListActivity.studentlist.get(adapterPosition).isSeleced = isChecked
               // Logs the whole list on every change.
               Log.e("asd",ChatListActivity.studentlist.toString())
           }

        })
    }
}
