/*
 * Binds one grading row: a student's name, id and total, plus an editable grade field whose edits
 * are saved onto the row's bean and reported through the hosting context, which is cast to
 * PingAdapter.SaveEditListener. The single watcher field lets each rebind detach the listener
 * added by the previous bind before the field is refilled. PingActivity.is_post is read on every
 * bind to decide whether the field stays focusable.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import dratevia.activity.activity.PingActivity
import dratevia.activity.bean.PingBean
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.PingAdapter

class PingHolder(parent: ViewGroup) : BaseViewHolder<PingBean.DataBean.ListBean>(parent, R.layout.chat_record_item2) {
    /**
     * The watcher attached on the latest bind; null before the first bind.
     */
    private var watcher: TextWatcher? = null

    override fun setData(data: PingBean.DataBean.ListBean) {
        val name = itemView.findViewById<TextView>(R.id.class_name)
        val num = itemView.findViewById<TextView>(R.id.renwu_score)
        val sum = itemView.findViewById<TextView>(R.id.sum)
        val edit = itemView.findViewById<EditText>(R.id.point_score)
        name.text = data.user_name
        num.text = data.studentId
        sum.text = data.sum
        // A recycled row drops the watcher of its earlier student and shows this student's grade:
        // the saved one, or what was typed for them here.
        edit.removeTextChangedListener(watcher)
        // setText runs after the old watcher is removed and before the new one is added, so
        // loading data.grades does not fire SaveEdit.
        edit.setText(data.grades)
        // Already posted: lock the field
        if (PingActivity.is_post == 1) {
            edit.isFocusable = false
        }
        watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The context is cast on every change, so the hosting context must implement
                // SaveEditListener or the cast throws.
                val listener = this@PingHolder.context as PingAdapter.SaveEditListener
                if (s != null) {
                    // The bean keeps the raw text even when blank. For example, typing two spaces
                    // stores those two spaces on the bean, while the listener receives "0" for
                    // data.user_id.
                    data.grades = s.toString()
                    // Blank input is reported as a grade of "0"
                    if (s.toString().trim().length == 0){
                        listener.SaveEdit(data.user_id,"0")

                    }else  listener.SaveEdit(data.user_id,s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        }
        edit.addTextChangedListener(watcher)
    }

}
