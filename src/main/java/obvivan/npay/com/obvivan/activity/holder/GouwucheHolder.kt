/*
 * Shows a question's body beside a checkbox; tapping the checkbox removes the question's id from
 * EditQuestionActivity's shared map, removes this row from its owning GouwucheAdapter, then asks
 * the host activity to refresh its list.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import dratevia.activity.activity.EditQuestionActivity
import dratevia.activity.bean.UpQuestionBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.GouwucheAdapter

class GouwucheHolder(parent: ViewGroup) : BaseViewHolder<UpQuestionBean>(parent,R.layout.question_item_del) {

    override fun setData(data: UpQuestionBean) {
        val name = itemView.findViewById<TextView>(R.id.q_text)
        val check = itemView.findViewById<CheckBox>(R.id.q_check)
        name.setText(data.body)
        check.setOnClickListener({
            EditQuestionActivity.map.remove(data.id)
            // A null owner skips the row removal, but the map entry is still removed and the
            // refresh still runs.
            var adapter = ownerAdapter as GouwucheAdapter?
            if (adapter != null) {
                adapter.remove(getPosition())
            }
            // The holder's context must be an EditQuestionActivity, or this cast throws.
            var activity = context as EditQuestionActivity
            activity.freshList()

        })

    }
}
