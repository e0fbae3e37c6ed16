/*
 * Adapts SigHisBean.DataBean.ListBean entries, the inner list of the bean. The caller adds that
 * list's items rather than the DataBean.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.SigHisBean
import obvivan.npay.com.obvivan.activity.holder.SigHisHolder

class SigHisAdapter(context: Context):RecyclerArrayAdapter<SigHisBean.DataBean.ListBean>(context) {
    /**
     * Returns a SigHisHolder for every row kind.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SigHisBean.DataBean.ListBean> {
        return SigHisHolder(parent)
    }
}
