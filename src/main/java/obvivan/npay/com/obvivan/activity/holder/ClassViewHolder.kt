/*
 * Binds a XueYuanBean.DataBean into the same class_select_item layout that BanJiViewHolder uses,
 * but writes grade_name into tv_name instead of a class name.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.XueYuanBean

class ClassViewHolder(parent: ViewGroup) : BaseViewHolder<XueYuanBean.DataBean>(parent,R.layout.class_select_item) {
    override fun setData(data: XueYuanBean.DataBean) {
          var name=itemView.findViewById<TextView>(R.id.tv_name)
        name.text=data.grade_name

    }


}
