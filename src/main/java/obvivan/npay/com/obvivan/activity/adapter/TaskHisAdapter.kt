/*
 * Lists CeShiRecordBean.DataBean.ListBean records in an EasyRecyclerView and creates a
 * TaskHisHolder for each row; the inherited adapter keeps the item list and binds the items.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.CeShiRecordBean
import obvivan.npay.com.obvivan.activity.holder.TaskHisHolder

class TaskHisAdapter(context: Context) : RecyclerArrayAdapter<CeShiRecordBean.DataBean.ListBean>(context) {


    /**
     * The library calls this whenever it needs a new row view, and parent is passed on so the
     * holder can inflate its layout into it.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CeShiRecordBean.DataBean.ListBean> {
        return TaskHisHolder(parent)
    }


}
