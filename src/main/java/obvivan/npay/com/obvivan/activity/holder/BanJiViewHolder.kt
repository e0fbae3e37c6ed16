/*
 * Renders one ClassBean.DataBean.ChildrenBean as a class_select_item row by writing its class_name
 * into tv_name.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.ClassBean

class BanJiViewHolder(parent: ViewGroup) : BaseViewHolder<ClassBean.DataBean.ChildrenBean>(parent,R.layout.class_select_item) {
    override fun setData(data: ClassBean.DataBean.ChildrenBean) {
           // The view is looked up again on every bind rather than cached, because the holder
           // keeps no fields.
           var name=itemView.findViewById<TextView>(R.id.tv_name)
        name.text=data.class_name

    }


}
