/*
 * Fills one row of a book list with a book's name, dates, score, cover and saved-state checkbox,
 * and sets the row's two buttons by the book's status. The end flag and the read flag pick which
 * buttons show and which screen each one opens; every screen gets the book_id. Ticking the
 * checkbox calls FragmentMapper to add or remove the saved book, and the row's data changes only
 * when that call succeeds.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.jude.easyrecyclerview.adapter.BaseViewHolder

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.QuestionActivity2
import obvivan.npay.com.obvivan.activity.activity.QuestionRecordActivity
import obvivan.npay.com.obvivan.activity.bean.EbookListBean
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.FragmentMapper

/**
 * Rows are recycled, so each branch below sets visibility, text and click listener again rather
 * than relying on the layout's defaults.
 */
class EbookViewHolder(parent: ViewGroup): BaseViewHolder<EbookListBean.DataBean>(parent, R.layout.main_item_layout){
    /**
     * Looks up the views on every bind, then fills them from data; nothing is kept between binds
     * except the listeners set on the views.
     */
    override fun setData(data: EbookListBean.DataBean) {
        val it_name = itemView.findViewById<TextView>(R.id.it_name)
        val start = itemView.findViewById<TextView>(R.id.start_time)
        val end = itemView.findViewById<TextView>(R.id.end_time)
        val Img = itemView.findViewById<SimpleDraweeView>(R.id.img_fengmian)
        val btn_r = itemView.findViewById<Button>(R.id.btn_r)
        val btn_b = itemView.findViewById<Button>(R.id.btn_b)
        val check = itemView.findViewById<CheckBox>(R.id.shoucang)
        val score_bar = itemView.findViewById<RelativeLayout>(R.id.space_score)
        val fenshu = itemView.findViewById<TextView>(R.id.text_fenshu)

        it_name.text = data.book_name
        // An empty endtime means no deadline: only the first text view is used, and the second is
        // hidden with INVISIBLE so the row keeps its height.
        if (data.endtime.length != 0) {
            start.text = "发布时间: " + data.begintime
            end.visibility = View.VISIBLE
            end.text = "截止时间: " + data.endtime
        } else {
            start.text = "截止时间: 无限制"
            end.visibility = View.INVISIBLE
        }

        //设置分数信息
        if (data.testing_grade.length == 0) {
            // An empty testing_grade hides the whole score area; otherwise the grade is shown
            // followed by a unit suffix.
            score_bar.visibility = View.INVISIBLE
        } else {
            score_bar.visibility = View.VISIBLE
            fenshu.text = data.testing_grade + "分"
        }

        // is_end of 0 means the test is still open; any other value falls to the record-only
        // branch.
        if (data.is_end == 0) {
            //没有截止
            btn_r.setBackgroundResource(R.drawable.btn_pingche)
            // If read is 1 the book has been tested before, so btn_r retakes the test and btn_b
            // opens past records. If read is anything else, only btn_r shows, to start the test.
            if (data.read == 1) {
                btn_b.visibility = View.VISIBLE
                btn_r.text = "再次测评"
                btn_b.setOnClickListener{
                    val intent = Intent(context, QuestionRecordActivity::class.java)
                    // The same "from" value of "1" is sent by the record button in the closed-test
                    // branch below.
                    intent.putExtra("from", "1")
                    intent.putExtra("book_id", data.book_id)
                    context.startActivity(intent)
                }
                btn_r.setOnClickListener {
                    val intent = Intent(context, QuestionActivity2::class.java)
                    intent.putExtra("book_id", data.book_id)
                    context.startActivity(intent)
                }
            } else {
                btn_b.visibility = View.INVISIBLE
                btn_r.text = "开始测评"
                btn_r.setOnClickListener {
                    val intent = Intent(context, QuestionActivity2::class.java)
                    intent.putExtra("book_id", data.book_id)
                    context.startActivity(intent)
                }
            }
        } else {
            // With is_end at 1, btn_r gets the other background and opens the records screen, and
            // btn_b stays hidden.
            btn_b.visibility = View.INVISIBLE
            btn_r.setBackgroundResource(R.drawable.btn_chakan)
            btn_r.text = "查看记录"
            btn_r.setOnClickListener {
                val intent = Intent(context, QuestionRecordActivity::class.java)
                intent.putExtra("from", "1")
                intent.putExtra("book_id", data.book_id)
                context.startActivity(intent)
            }
        }
        // book_image is appended straight after the fixed base path, with no separator added.
        Img.setImageURI("http://library-host.example:8080/reading" + data.book_image)
        check.isChecked = data.collect == 1

        // A click has already flipped the checkbox, so isChecked is the new state: checked asks to
        // add the book, unchecked asks to remove it.
        check.setOnClickListener {
            if (check.isChecked) {
                // getUser must give a user here, since !! throws NullPointerException on null.
                FragmentMapper.addBookCollect(BaseApplication.getUser(context)!!.user_id, data.book_id,
                        BaseApplication.getclassid(), object : OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java, false) {
                    override fun onSuccess2Bean(bean: BaseBean) {
                        // collect changes only in the success callback, so the value a later bind
                        // reads follows the server's answer.
                        data.collect = 1
                    }
                })
            } else {
                FragmentMapper.delBookCollect(BaseApplication.getUser(context)!!.user_id, data.book_id,
                        BaseApplication.getclassid(), object : OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java, false) {
                    override fun onSuccess2Bean(bean: BaseBean) {
                        data.collect = 0
                    }

                })
            }
        }
    }




}
