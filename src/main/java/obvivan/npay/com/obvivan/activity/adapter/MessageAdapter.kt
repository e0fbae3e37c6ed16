/*
 * Presents MessageBean.DataBean items in a RecyclerView. RecyclerArrayAdapter keeps and updates
 * the list, and MessageViewHolder fills each row.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.MessageBean
import obvivan.npay.com.obvivan.activity.holder.MessageViewHolder

class MessageAdapter(context: Context):RecyclerArrayAdapter<MessageBean.DataBean>(context) {
    /**
     * One holder type serves all rows, since viewType is not read.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MessageBean.DataBean> {
        return  MessageViewHolder(parent)
    }
}
