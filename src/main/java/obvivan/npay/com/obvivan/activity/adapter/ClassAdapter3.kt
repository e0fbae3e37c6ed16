/*
 * Holds XuankeBean.DataBean items for a RecyclerView. RecyclerArrayAdapter manages the list, and
 * ChoiceClassViewHolder renders each entry.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.XuankeBean
import obvivan.npay.com.obvivan.activity.holder.ChoiceClassViewHolder

class ClassAdapter3(context: Context):RecyclerArrayAdapter<XuankeBean.DataBean>(context) {
    /**
     * A single holder type covers all positions, because viewType is not consulted.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<XuankeBean.DataBean> {
        return ChoiceClassViewHolder(parent)
    }
}
