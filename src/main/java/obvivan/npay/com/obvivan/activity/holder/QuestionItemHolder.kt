/*
 * Shows one question with a numbered label and a checkbox that mirrors whether its exam_id is in
 * the shared EditQuestionActivity.map. A click toggles that entry, storing exam_text as the value,
 * then asks the hosting EditQuestionActivity to refresh its list.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import dratevia.activity.activity.EditQuestionActivity
import dratevia.activity.bean.QuestionItemBean
import obvivan.npay.com.obvivan.R

class QuestionItemHolder(parent: ViewGroup) : BaseViewHolder<QuestionItemBean.DataBean>(parent, R.layout.question_item)  {
    override fun setData(data: QuestionItemBean.DataBean) {
        val name: TextView = itemView.findViewById<TextView>(R.id.q_text)
        val check = itemView.findViewById<CheckBox>(R.id.q_check)
        // Numbering is one-based from the holder position, so position 0 shows the prefix "1. ".
        name.text = (position + 1).toString() + ". " + data.exam_text
        // The checked state is read from the map, not kept in the view, so a recycled row shows
        // its own question's state.
        if (EditQuestionActivity.map.containsKey(data.exam_id)) {
            check.isChecked = true
        } else {
            check.isChecked = false
        }
        check.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (EditQuestionActivity.map.containsKey(data.exam_id)) {
                    EditQuestionActivity.map.remove(data.exam_id)
                } else {
                    EditQuestionActivity.map.put(data.exam_id, data.exam_text)
                }
                // The hosting context must be an EditQuestionActivity, or this cast fails.
                val context = this@QuestionItemHolder.context as EditQuestionActivity
                context.freshList()
            }

        })
    }
}
