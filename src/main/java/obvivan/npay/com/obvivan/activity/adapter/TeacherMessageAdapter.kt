/*
 * Backs an EasyRecyclerView list of MessageBean.DataBean entries by creating a
 * TeacherMessageViewHolder for each row, which the library later fills through setData.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.MessageBean
import obvivan.npay.com.obvivan.activity.holder.TeacherMessageViewHolder

class TeacherMessageAdapter(context: Context) : RecyclerArrayAdapter<MessageBean.DataBean>(context) {

    /**
     * Ignores viewType and returns the same holder class for all rows.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<MessageBean.DataBean> {
        return TeacherMessageViewHolder(parent)
    }

}
