/*
 * Shows TeachCollectBean.DataBean entries from the dratevia bean package as rows built by
 * TeacherCollectBookHolder, inside an EasyRecyclerView.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import dratevia.activity.bean.TeachCollectBean

import obvivan.npay.com.obvivan.activity.holder.TeacherCollectBookHolder

class TeacherCollectBookAdapter(context: Context) : RecyclerArrayAdapter<TeachCollectBean.DataBean>(context) {


    /**
     * The holder inflates its own layout from parent, and viewType is unused, so every entry is
     * laid out the same way.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TeachCollectBean.DataBean> {

        return TeacherCollectBookHolder(parent)


    }

}
