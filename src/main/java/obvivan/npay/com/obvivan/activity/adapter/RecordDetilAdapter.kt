/*
 * Shows TeacherRecordDetilBean.DataBean items from the dratevia beans, with each row drawn by
 * TestHisHolder. List storage and change notification come from RecyclerArrayAdapter.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import dratevia.activity.bean.TeacherRecordDetilBean

import obvivan.npay.com.obvivan.activity.holder.TestHisHolder

class RecordDetilAdapter(context: Context):RecyclerArrayAdapter<TeacherRecordDetilBean.DataBean>(context) {

    /**
     * viewType is ignored, so all rows use the same holder.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TeacherRecordDetilBean.DataBean> {
        return TestHisHolder(parent)
    }
}
