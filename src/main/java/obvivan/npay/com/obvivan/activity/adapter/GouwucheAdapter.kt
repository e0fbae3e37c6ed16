/*
 * Lists whole UpQuestionBean objects, not a nested DataBean. The bean class comes from the
 * dratevia package and the holder from this app.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import dratevia.activity.bean.UpQuestionBean

import obvivan.npay.com.obvivan.activity.holder.GouwucheHolder

class GouwucheAdapter(context: Context):RecyclerArrayAdapter<UpQuestionBean>(context) {
    /**
     * Every row is a GouwucheHolder, and viewType plays no part.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<UpQuestionBean> {
        return GouwucheHolder(parent)

    }
}
