/*
 * Fills one row of a teacher's book list and sets its buttons by whether the book has been
 * published. A published book shows its dates and opens its questions or its test records. An
 * unpublished book hides the dates and opens the publish screen with its image, name and id. The
 * saved-state checkbox works as in the student list, but here collect is a String.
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
import dratevia.activity.bean.TushufabuBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.TQuestionActivity2
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.FragmentMapper

/**
 * Every setData call sets visibility and listeners in both branches, since recycled rows keep the
 * state of the last book they showed.
 */
class FabuViewHolder(parent: ViewGroup): BaseViewHolder<TushufabuBean.DataBean>(parent, R.layout.fabulist_item_layout){
    override fun setData(data: TushufabuBean.DataBean) {
        val it_name = itemView.findViewById<TextView>(R.id.fabu_name)
        val start = itemView.findViewById<TextView>(R.id.start_time)
        val end = itemView.findViewById<TextView>(R.id.end_time)
        val Img = itemView.findViewById<SimpleDraweeView>(R.id.fabu_fengmian)
        val btn_r = itemView.findViewById<Button>(R.id.fabu_btn)
        val btn_b = itemView.findViewById<Button>(R.id.btn_b)
        val check = itemView.findViewById<CheckBox>(R.id.fabu_shoucang)

        //设置数据
        it_name.text = data.book_name
        Img.setImageURI("http://library-host.example:8080/reading" + data.book_image)
        // collect and fabu are Strings here, so a tick needs the exact value "1"; "0", empty or
        // any other text leaves it clear.
        check.isChecked = data.collect == "1"

        // fabu "1" marks a published book: both dates show and btn_r opens its test records,
        // passing the name as the screen title.
        if (data.fabu == "1") {
            btn_b.visibility = View.VISIBLE
            btn_b.text = "查看题目"
            start.visibility = View.VISIBLE
            start.text = "发布时间: " + data.begintime
            end.visibility = View.VISIBLE
            end.text = "截止时间: " + data.endtime
            btn_b.setOnClickListener {
                val intent = Intent(context, TQuestionActivity2::class.java)
                intent.putExtra("book_id", data.book_id)
                context.startActivity(intent)
            }
            btn_r.text = "测试记录"
            btn_r.setOnClickListener {
                val intent = Intent(context, TBookRecordActivity::class.java)
                intent.putExtra("book_id", data.book_id)
                intent.putExtra("title", data.book_name)
                context.startActivity(intent)
            }
        } else {
            // An unpublished book has no dates, so both date views are hidden with INVISIBLE,
            // keeping the layout's spacing.
            start.visibility = View.INVISIBLE
            end.visibility = View.INVISIBLE
            btn_b.visibility = View.VISIBLE
            btn_b.text = "查看题目"
            // btn_b opens the same questions screen in both branches; only btn_r differs.
            btn_b.setOnClickListener {
                val intent = Intent(context, TQuestionActivity2::class.java)
                intent.putExtra("book_id", data.book_id)
                context.startActivity(intent)
            }
            btn_r.text = "发布"
            // The publish screen gets the image path as stored, without the base URL added.
            btn_r.setOnClickListener {
                val intent = Intent(context, AddBookActivity::class.java)
                intent.putExtra("book_image", data.book_image)
                intent.putExtra("book_name", data.book_name)
                intent.putExtra("book_id", data.book_id)
                context.startActivity(intent)
            }
        }

        // isChecked already holds the state after the click, so it chooses whether to add or
        // remove the book.
        check.setOnClickListener {
            if (check.isChecked) {
                // The user id comes from getUser with !!, which throws NullPointerException if no
                // user is stored.
                FragmentMapper.addBookCollect(BaseApplication.getUser(context)!!.user_id, data.book_id,
                        BaseApplication.getclassid(), object : OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java, false) {
                    override fun onSuccess2Bean(bean: BaseBean) {
                        data.collect = "1"
                    }
                })
            } else {
                FragmentMapper.delBookCollect(BaseApplication.getUser(context)!!.user_id, data.book_id,
                        BaseApplication.getclassid(), object : OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java, false) {
                    override fun onSuccess2Bean(bean: BaseBean) {
                        // The String collect is set only after a successful reply, matching the
                        // "1" test used when binding.
                        data.collect = "0"

                    }
                })
            }
        }

    }
}
