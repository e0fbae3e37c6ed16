/*
 * Adapts the nested ChatHisBean.DataBean.ListBean entries rather than the outer bean. Callers
 * therefore add the inner list items, and each row is shown by a holder.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.ChatHisBean
import obvivan.npay.com.obvivan.activity.holder.ChatHisHolder

class ChatHisAdapter(context: Context):RecyclerArrayAdapter<ChatHisBean.DataBean.ListBean>(context) {
    /**
     * Returns a ChatHisHolder for every viewType.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ChatHisBean.DataBean.ListBean> {
        return ChatHisHolder(parent)
    }
}
