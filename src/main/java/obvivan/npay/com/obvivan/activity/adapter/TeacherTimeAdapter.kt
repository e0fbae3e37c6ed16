/*
 * Displays TeacherTimeTestListBean.DataBean items in an EasyRecyclerView; its only custom step is
 * creating the TeacherTimeTestViewHolder that renders each row.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import dratevia.activity.bean.TeacherTimeTestListBean

import obvivan.npay.com.obvivan.activity.holder.TeacherTimeTestViewHolder

class TeacherTimeAdapter(context: Context) : RecyclerArrayAdapter<TeacherTimeTestListBean.DataBean>(context) {

    /**
     * viewType is not read, so all positions share one row layout.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TeacherTimeTestListBean.DataBean> {
        return TeacherTimeTestViewHolder(parent)
    }


}
