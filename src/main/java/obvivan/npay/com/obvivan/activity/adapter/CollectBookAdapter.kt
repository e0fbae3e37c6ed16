/*
 * Drives a RecyclerView of BookCollectBean.DataBean items. List storage comes from
 * RecyclerArrayAdapter, and row rendering is handed to CollectBookHolder.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.BookCollectBean
import obvivan.npay.com.obvivan.activity.holder.CollectBookHolder

class CollectBookAdapter(context: Context):RecyclerArrayAdapter<BookCollectBean.DataBean>(context) {
    /**
     * The base adapter calls this for each new row, and viewType is ignored.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<BookCollectBean.DataBean> {
        return  CollectBookHolder(parent)
    }
}
