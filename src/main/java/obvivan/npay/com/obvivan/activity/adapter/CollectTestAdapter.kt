/*
 * Lists TestCollectBean.DataBean items. RecyclerArrayAdapter stores them, and each one is shown by
 * a CollectTestHolder.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.TestCollectBean
import obvivan.npay.com.obvivan.activity.holder.CollectTestHolder

class CollectTestAdapter(context: Context):RecyclerArrayAdapter<TestCollectBean.DataBean>(context) {
    /**
     * Returns a new CollectTestHolder for any viewType, tied to the parent passed in.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TestCollectBean.DataBean> {
        return CollectTestHolder(parent)
    }
}
