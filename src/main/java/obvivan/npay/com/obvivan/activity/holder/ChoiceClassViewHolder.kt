/*
 * Shows a XuankeBean.DataBean in a class_left_item row as its choiceclass_name plus a time span.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.view.ViewGroup
import android.widget.TextView

import com.jude.easyrecyclerview.adapter.BaseViewHolder

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.XuankeBean

class ChoiceClassViewHolder(parent: ViewGroup) : BaseViewHolder<XuankeBean.DataBean>(parent,R.layout.class_left_item) {
    override fun setData(data: XuankeBean.DataBean) {
        var  name=itemView.findViewById<TextView>(R.id.tv_class_name)
        var  time=itemView.findViewById<TextView>(R.id.tv_class)
        name.text=data.choiceclass_name
        // Both times go into one view joined by the 至 separator; for example, 08:00 and 09:30 give
        // "08:00 至 09:30".
        time.text=data.begintime+" 至 "+data.endtime
    }


}
