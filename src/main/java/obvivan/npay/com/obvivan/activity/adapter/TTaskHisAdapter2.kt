/*
 * Supplies EasyRecyclerView rows for YueduRecordBean.DataBean.ListBean items, each drawn by a
 * TTaskHisHolder2 that the library fills through setData.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.YueduRecordBean
import obvivan.npay.com.obvivan.activity.holder.TTaskHisHolder2

class TTaskHisAdapter2(context: Context) : RecyclerArrayAdapter<YueduRecordBean.DataBean.ListBean>(context) {


    /**
     * One holder type serves every position, since viewType is not read; TaskHisAdapter2 binds the
     * same item type with TaskHisHolder2.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<YueduRecordBean.DataBean.ListBean> {

        return TTaskHisHolder2(parent)
    }
}
