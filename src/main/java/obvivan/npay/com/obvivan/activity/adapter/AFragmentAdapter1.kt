/*
 * Shows EbookListBean.DataBean items in a RecyclerView. The EasyRecyclerView base class keeps the
 * item list, and this subclass only decides which holder draws a row.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.EbookListBean
import obvivan.npay.com.obvivan.activity.holder.EbookViewHolder

class AFragmentAdapter1(context: Context) :RecyclerArrayAdapter<EbookListBean.DataBean>(context) {
    /**
     * viewType is ignored, so every row is a new EbookViewHolder built on parent.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<EbookListBean.DataBean> {
        return  EbookViewHolder(parent)
    }
}
