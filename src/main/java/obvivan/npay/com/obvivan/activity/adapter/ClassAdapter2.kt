/*
 * Shows the ChildrenBean entries nested two levels inside ClassBean. The items are therefore the
 * children of a DataBean, not the DataBean itself.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.ClassBean
import obvivan.npay.com.obvivan.activity.holder.BanJiViewHolder

class ClassAdapter2(context: Context):RecyclerArrayAdapter<ClassBean.DataBean.ChildrenBean>(context) {
    /**
     * Each request yields a BanJiViewHolder built on parent, regardless of viewType.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ClassBean.DataBean.ChildrenBean> {
        return BanJiViewHolder(parent)
    }
}
