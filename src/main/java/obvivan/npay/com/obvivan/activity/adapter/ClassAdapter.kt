/*
 * Displays XueYuanBean.DataBean entries, each row drawn by ClassViewHolder. Adding, clearing and
 * notifying are inherited from RecyclerArrayAdapter.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.XueYuanBean
import obvivan.npay.com.obvivan.activity.holder.ClassViewHolder

class ClassAdapter(context: Context):RecyclerArrayAdapter<XueYuanBean.DataBean>(context) {
    /**
     * There is only one row kind: every call returns a fresh ClassViewHolder.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<XueYuanBean.DataBean> {
        return ClassViewHolder(parent)
    }
}
