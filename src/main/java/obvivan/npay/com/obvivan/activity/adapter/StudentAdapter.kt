/*
 * Displays ChatStudentBean.DataBean entries. The bean comes from the dratevia package, and the
 * StudentViewHolder that renders rows comes from this app.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import dratevia.activity.bean.ChatStudentBean

import obvivan.npay.com.obvivan.activity.holder.StudentViewHolder

class StudentAdapter(context: Context):RecyclerArrayAdapter<ChatStudentBean.DataBean>(context) {
    /**
     * Every viewType maps to a new StudentViewHolder.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ChatStudentBean.DataBean> {
        return StudentViewHolder(parent)
    }
}
