package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import dratevia.activity.bean.PingBean

import obvivan.npay.com.obvivan.activity.holder.PingHolder

class PingAdapter(context: Context):RecyclerArrayAdapter<PingBean.DataBean.ListBean>(context) {
    /**
     * Callback contract for saving edited text. position is passed as a String, so callers must
     * convert the row index first.
     */
    interface SaveEditListener {
        fun SaveEdit(position: String, string: String)
    }
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PingBean.DataBean.ListBean> {
        return PingHolder(parent)
    }
}
