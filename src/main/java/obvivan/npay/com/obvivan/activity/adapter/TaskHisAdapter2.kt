/*
 * Hands each new row of YueduRecordBean.DataBean.ListBean items a TaskHisHolder2; item storage,
 * adding and clearing come from RecyclerArrayAdapter.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.YueduRecordBean
import obvivan.npay.com.obvivan.activity.holder.TaskHisHolder2

class TaskHisAdapter2(context: Context) : RecyclerArrayAdapter<YueduRecordBean.DataBean.ListBean>(context) {
    /**
     * Every viewType yields the same holder, so the list shows a single row layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<YueduRecordBean.DataBean.ListBean> {
      return TaskHisHolder2(parent)
    }


}
