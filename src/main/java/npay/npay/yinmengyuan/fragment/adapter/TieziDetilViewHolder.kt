/*
 * Binds one TieziDetilBean.DataBean into the tiezidetil_item layout. The avatar path is appended
 * to a fixed server base to form the image URI. The row's adapter position sets both its floor
 * label and whether the top block shows.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.TieziDetilBean

class TieziDetilViewHolder(parent:ViewGroup) : BaseViewHolder<TieziDetilBean.DataBean>(parent,R.layout.tiezidetil_item) {


    override fun setData(data: TieziDetilBean.DataBean) {
        super.setData(data)
        var t_touxiang  = itemView.findViewById<SimpleDraweeView>(R.id.t_touxiang)
        var t_username = itemView.findViewById<TextView>(R.id.t_username)
        var t_time = itemView.findViewById<TextView>(R.id.t_time)
        var louceng = itemView.findViewById<TextView>(R.id.louceng)
        var t_content = itemView.findViewById<TextView>(R.id.t_content)
        val top = itemView.findViewById<LinearLayout>(R.id.ry_top)

        t_touxiang.setImageURI("http://forum.example:8080/app"+data.avatar)
        t_username.text=data.user_name
        t_time.text=data.createtime
        // Floors count from 1, so position 0 shows 1楼 and position 4 shows 5楼.
        louceng.text="${position+1}楼"
        t_content.text=data.forum_content
        // Only the row at position 1 shows ry_top; every other row hides it, which also resets
        // recycled views.
        if (position == 1){
            top.visibility = View.VISIBLE
        }else{
            top.visibility = View.GONE
        }
    }
}
