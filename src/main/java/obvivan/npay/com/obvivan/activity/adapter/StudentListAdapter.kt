/*
 * Backs a RecyclerView of StudentListBean.DataBean items. RecyclerArrayAdapter holds the list, and
 * StudentListViewHolder shows each entry.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import dratevia.activity.bean.StudentListBean

import obvivan.npay.com.obvivan.activity.holder.StudentListViewHolder

class StudentListAdapter(context: Context):RecyclerArrayAdapter<StudentListBean.DataBean>(context) {
    /**
     * Called whenever a new row is needed. viewType is not used, so one holder type serves all
     * rows.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<StudentListBean.DataBean> {
        return StudentListViewHolder(parent)
    }
}
