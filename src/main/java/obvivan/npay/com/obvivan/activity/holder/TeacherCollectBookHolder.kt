/*
 * Binds one book from the teacher's collection (TeachCollectBean.DataBean) into
 * fabulist_item_layout and lets the teacher act on it. setData picks one of two button layouts
 * from data.fabu, then loads the cover and reflects data.collect in the checkbox. That checkbox is
 * wired to add or remove the collection entry through FragmentMapper. On a successful delete, the
 * row is also removed from its TeacherCollectBookAdapter, so the list shrinks once the server
 * confirms.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder

import dratevia.activity.activity.AddBookActivity
import dratevia.activity.activity.TBookRecordActivity
import dratevia.activity.bean.TeachCollectBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.TQuestionActivity2
import obvivan.npay.com.obvivan.activity.adapter.TeacherCollectBookAdapter
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.FragmentMapper

class TeacherCollectBookHolder(parent: ViewGroup) : BaseViewHolder<TeachCollectBean.DataBean>(parent, R.layout.fabulist_item_layout) {
    override fun setData(data: TeachCollectBean.DataBean) {
        val itName = itemView.findViewById<TextView>(R.id.fabu_name)
        val start = itemView.findViewById<TextView>(R.id.start_time)
        val end = itemView.findViewById<TextView>(R.id.end_time)
        val image = itemView.findViewById<SimpleDraweeView>(R.id.fabu_fengmian)
        val viewButton = itemView.findViewById<Button>(R.id.btn_b)
        val publishButton = itemView.findViewById<Button>(R.id.fabu_btn)
        val collectCheck = itemView.findViewById<CheckBox>(R.id.fabu_shoucang)
        // Published books (fabu "1") show both times, and the second button reads 测试记录 and opens
        // TBookRecordActivity with book_id and title; any other value, including null, takes the
        // else branch.
        if (data.fabu == "1"){
            viewButton.visibility =View.VISIBLE
            viewButton.text = "查看题目"
            start.visibility=View.VISIBLE
            start.text = "发布时间: " + data.begintime
            end.visibility=View.VISIBLE
            end.text = "截止时间: " + data.endtime
            viewButton.setOnClickListener {
                val intent= Intent(context,  TQuestionActivity2::class.java)
                intent.putExtra("book_id",data.book_id)
                context.startActivity(intent)
            }
            publishButton.text = "测试记录"
            publishButton.setOnClickListener {
                val intent= Intent(context,  TBookRecordActivity::class.java)
                intent.putExtra("book_id",data.book_id)
                intent.putExtra("title",data.book_name)
                context.startActivity(intent)
            }
        }else{
            // Visibility is set in both branches because rows are recycled; INVISIBLE hides the
            // time views but keeps their space in the layout.
            start.visibility=View.INVISIBLE
            end.visibility=View.INVISIBLE
            viewButton. visibility =View.VISIBLE
            viewButton. text = "查看题目"
            viewButton.setOnClickListener {
                val intent= Intent(context,  TQuestionActivity2::class.java)
                intent.putExtra("book_id",data.book_id)
                context.startActivity(intent)
            }
            publishButton.text = "发布"
            // Unpublished books get 发布 instead, which hands the image, name and id to
            // AddBookActivity.
            publishButton.setOnClickListener {
                val intent= Intent(context, AddBookActivity::class.java)
                intent.putExtra("book_image",data.book_image)
                intent.putExtra("book_name",data.book_name)
                intent.putExtra("book_id",data.book_id)
                context.startActivity(intent)
            }
        }
        itName.text = data.book_name
        // book_image is used as a path relative to the fixed server prefix.
        image.setImageURI("http://reading.example:8080/app" + data.book_image)
        collectCheck.isChecked = data.collect=="1"
        // A CheckBox toggles itself before its click listener runs, so isChecked here is the state
        // the user just chose: checked adds the collection entry and unchecked deletes it.
        // data.collect changes only in the success callbacks.
        collectCheck.setOnClickListener{
            if (collectCheck.isChecked)
                // This requires a logged-in user, because the !! throws if BaseApplication.getUser
                // returns null.
                FragmentMapper.addBookCollect(BaseApplication.getUser(context)!!.user_id,data.book_id,data.choiceclass_id,object :OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java,false){
                    override fun onSuccess2Bean(bean: BaseBean) {
                        data.collect = "1"
                    }

                })
            else
                FragmentMapper.delBookCollect(BaseApplication.getUser(context)!!.user_id,data.book_id,data.choiceclass_id,object :OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java,false){
                    override fun onSuccess2Bean(bean: BaseBean) {
                        // Unchecking removes the row only once deletion succeeds; position is read
                        // when the response arrives, and the safe call skips removal if the holder
                        // has no owner adapter.
                        data.collect = "0"
                        (ownerAdapter as TeacherCollectBookAdapter?)?.remove(position)
                    }

                })
        }
    }
}
