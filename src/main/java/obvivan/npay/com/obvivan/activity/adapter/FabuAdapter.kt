package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import dratevia.activity.bean.TushufabuBean

import obvivan.npay.com.obvivan.activity.holder.FabuViewHolder

/**
 * Item type TushufabuBean.DataBean comes from the dratevia bean package, while the row holder
 * lives in this app's holder package.
 */
class FabuAdapter(context: Context):RecyclerArrayAdapter<TushufabuBean.DataBean>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TushufabuBean.DataBean> {
        return  FabuViewHolder(parent)
    }
}
