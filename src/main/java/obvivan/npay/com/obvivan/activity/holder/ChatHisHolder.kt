/*
 * Fills a chat_score_item row from a ChatHisBean.DataBean.ListBean, showing its start and end
 * times, the chat name and the score.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.ChatHisBean

class ChatHisHolder(parent: ViewGroup) : BaseViewHolder<ChatHisBean.DataBean.ListBean>(parent,R.layout.chat_score_item) {


    override fun setData(data: ChatHisBean.DataBean.ListBean) {
        var start=itemView.findViewById<TextView>(R.id.chat_creat)
        var end=itemView.findViewById<TextView>(R.id.chat_end)
        var chat_name=itemView.findViewById<TextView>(R.id.chat_name)
        var fenshu=itemView.findViewById<TextView>(R.id.chat_fenshu)
        start.text=data.begintime
        // Prefixing the end time with a dash makes the two adjacent views read as a range.
        end.text="-"+data.endtime
        chat_name.text=data.chat_name
        // grades is turned into a string and given the 分 suffix, so a grade of 85 shows as 85分.
        fenshu.text=data.grades.toString()+"分"
    }


}
