/*
 * Adapts TieziDetilBean.DataBean items for an EasyRecyclerView list, returning a
 * TieziDetilViewHolder for every view type; that holder fills tiezidetil_item and numbers each row
 * by its position.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.TieziDetilBean

class TieziDetilAdapter(context: Context) : RecyclerArrayAdapter<TieziDetilBean.DataBean>(context)  {

    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TieziDetilBean.DataBean> {
        return TieziDetilViewHolder(parent)
    }


}
