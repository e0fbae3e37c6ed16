/*
 * Backs a RecyclerView of TestListBean.DataBean items. RecyclerArrayAdapter provides item storage
 * and change notification, and this class only maps rows to a holder.
 */
package obvivan.npay.com.obvivan.activity.adapter

import android.content.Context
import android.view.ViewGroup

import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import obvivan.npay.com.obvivan.activity.bean.TestListBean
import obvivan.npay.com.obvivan.activity.holder.TestViewHolder

class AFragmentAdapter2(context: Context) :RecyclerArrayAdapter<TestListBean.DataBean>(context) {
    /**
     * Each row gets a new TestViewHolder created with parent, whatever its viewType.
     */
    override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TestListBean.DataBean> {
        return  TestViewHolder(parent)
    }
}
