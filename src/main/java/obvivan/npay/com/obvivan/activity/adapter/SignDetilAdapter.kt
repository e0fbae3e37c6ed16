/*
 * Lists SignDetilBean.DataBean.ListBean items from the dratevia beans, each drawn by a SignHolder.
 * The base adapter owns the data.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import dratevia.activity.bean.SignDetilBean

import obvivan.npay.com.obvivan.activity.holder.SignHolder

class SignDetilAdapter(context: Context) :RecyclerArrayAdapter<SignDetilBean.DataBean.ListBean>(context) {
    /**
     * There is no branching on viewType: each call builds a new SignHolder on parent.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SignDetilBean.DataBean.ListBean> {
        return SignHolder(parent)
    }
}
