package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import dratevia.activity.bean.QuestionItemBean

import obvivan.npay.com.obvivan.activity.holder.QuestionItemHolder

/**
 * Holds QuestionItemBean.DataBean items from the dratevia beans. Each row comes from
 * QuestionItemHolder, and viewType is ignored.
 */
class QuestionAdapter(context: Context):RecyclerArrayAdapter<QuestionItemBean.DataBean>(context) {
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<QuestionItemBean.DataBean> {
        return QuestionItemHolder(parent)
    }
}
