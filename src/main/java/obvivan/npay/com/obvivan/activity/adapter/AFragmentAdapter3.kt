/*
 * Feeds TimeTestBean.DataBean items to a RecyclerView. List handling is left to
 * RecyclerArrayAdapter and drawing each row to TimeTestViewHolder.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.TimeTestBean
import obvivan.npay.com.obvivan.activity.holder.TimeTestViewHolder

class AFragmentAdapter3(context: Context) :RecyclerArrayAdapter<TimeTestBean.DataBean>(context) {
    /**
     * The base adapter calls this when it needs a new row. One holder type serves all positions,
     * since viewType is not checked.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TimeTestBean.DataBean> {
        return  TimeTestViewHolder(parent)
    }
}
