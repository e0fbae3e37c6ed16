/*
 * Adapts TieziListBean.DataBean items for an EasyRecyclerView list, returning a TieziViewHolder
 * for every view type; that holder binds each item's fields into the tiezi_item layout.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.TieziListBean

class TieziAdapter(context: Context) : RecyclerArrayAdapter<TieziListBean.DataBean>(context) {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TieziListBean.DataBean> {
        return TieziViewHolder(parent)
    }

}
