/*
 * Lists the ListBean entries nested in PingBean.DataBean. It also declares SaveEditListener, an
 * interface that other code implements to receive edited text.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import dratevia.activity.bean.PingBean

import obvivan.npay.com.obvivan.activity.holder.PingHolder

class PingAdapter(context: Context):RecyclerArrayAdapter<PingBean.DataBean.ListBean>(context) {
    /**
     * Callback for saving edited text, keyed by the student's user_id.
     */
    interface SaveEditListener {
        /**
         * Takes the user id first and the edited text second. In Kotlin both are non-null Strings,
         * so implementers never receive null through this signature.
         */
        fun SaveEdit(userId: String, string: String)
    }
    /**
     * Each row is a PingHolder, regardless of viewType.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PingBean.DataBean.ListBean> {
        return PingHolder(parent)
    }
}
