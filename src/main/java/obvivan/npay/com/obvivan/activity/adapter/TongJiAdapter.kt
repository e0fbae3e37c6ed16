/*
 * Turns a list of TongJiBean.DataBean entries into rows drawn by TongJiViewHolder, with list
 * storage inherited from RecyclerArrayAdapter.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import dratevia.activity.bean.TongJiBean

import obvivan.npay.com.obvivan.activity.holder.TongJiViewHolder

class TongJiAdapter(context: Context) : RecyclerArrayAdapter<TongJiBean.DataBean>(context) {

    /**
     * Every row, whatever its viewType, gets a new TongJiViewHolder attached to parent.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TongJiBean.DataBean> {
        return TongJiViewHolder(parent)
    }

}
