/*
 * Binds one TieziListBean.DataBean into the tiezi_item layout, filling the name, title, content,
 * time and like text. It loads the avatar and the main image from paths appended to a fixed server
 * base.
 */
package npay.npay.yinmengyuan.fragment.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.TieziListBean

class TieziViewHolder(parent: ViewGroup) : BaseViewHolder<TieziListBean.DataBean>(parent,R.layout.tiezi_item) {

    override fun setData(data: TieziListBean.DataBean) {
        super.setData(data)
        var head =itemView.findViewById<SimpleDraweeView>(R.id.img_touxiang)
        var    Img2 = itemView.findViewById<SimpleDraweeView>(R.id.img_main)
        var name =  itemView.findViewById<TextView>(R.id.tiezi_username)
        var title =itemView.findViewById<TextView>(R.id.tiezi_biaoti)
        var content = itemView.findViewById<TextView>(R.id.tiezi_content)
        var time  = itemView.findViewById<TextView>(R.id.tiezi_time)
        var point = itemView.findViewById<CheckBox>(R.id.dianzan)

        name.text=data.user_name
        title.text=data.forum_title
        content.text=data.forum_content
        time.text=data.createtime
        // The like count follows the 点赞 label, so a point of 3 reads 点赞3.
        point.text="点赞"+data.point
        head.setImageURI("http://forum.example:8080/app"+data.avatar)
        // An empty image path hides img_main; setting GONE as well as VISIBLE on each bind keeps a
        // recycled row from showing a previous item's image.
        if (data.image.length != 0 ){
            Img2.visibility = View.VISIBLE
            Img2.setImageURI("http://forum.example:8080/app" +data.image)
        }else{
            Img2.visibility = View.GONE
        }
    }
}
