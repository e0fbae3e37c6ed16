/*
 * Binds a list of CeShiRecordBean.DataBean.ListBean records to rows drawn by TTaskHisHolder, using
 * the EasyRecyclerView array adapter.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.CeShiRecordBean
import obvivan.npay.com.obvivan.activity.holder.TTaskHisHolder

class TTaskHisAdapter(context: Context) : RecyclerArrayAdapter<CeShiRecordBean.DataBean.ListBean>(context) {


    /**
     * viewType is ignored, so every row gets a TTaskHisHolder; TaskHisAdapter shows the same
     * record type with TaskHisHolder instead.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CeShiRecordBean.DataBean.ListBean> {
        return TTaskHisHolder(parent)
    }


}
