/*
 * Binds one collected-book row: it fills in the title, dates, score and cover, then uses is_end
 * and read to choose which evaluation buttons show and which screen each one opens. Every button
 * tap starts an activity with the row's book_id in a Bundle. The collect checkbox calls the server
 * to add or remove the book. data.collect changes only in the success callbacks, and a successful
 * removal drops the row from the owning CollectBookAdapter.
 */
package obvivan.npay.com.obvivan.activity.holder

import android.content.Intent
import android.os.Bundle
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
import obvivan.npay.com.obvivan.activity.adapter.CollectBookAdapter
import obvivan.npay.com.obvivan.activity.bean.BookCollectBean
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.FragmentMapper

/**
 * Inflates main_item_layout. setData runs on every bind, so each branch below resets visibility,
 * text and listeners, and a recycled row keeps nothing from the book it showed before.
 */
class CollectBookHolder(parent: ViewGroup) : BaseViewHolder<BookCollectBean.DataBean>(parent, R.layout.main_item_layout) {
    override fun setData(data: BookCollectBean.DataBean) {
        val itName = itemView.findViewById<TextView>(R.id.it_name)
        val start = itemView.findViewById<TextView>(R.id.start_time)
        val end = itemView.findViewById<TextView>(R.id.end_time)
        val img = itemView.findViewById<SimpleDraweeView>(R.id.img_fengmian)
        val btnR = itemView.findViewById<Button>(R.id.btn_r)
        val btnB = itemView.findViewById<Button>(R.id.btn_b)
        val check = itemView.findViewById<CheckBox>(R.id.shoucang)
        val score_bar = itemView.findViewById<RelativeLayout>(R.id.space_score)
        val fenshu = itemView.findViewById<TextView>(R.id.text_fenshu)

        itName.text = data.book_name
        // A non-empty endtime shows both the publish and deadline lines. An empty one reuses the
        // start line to say there is no limit and hides the end line, which still keeps its space
        // because it is INVISIBLE. For example, endtime "" gives "截止时间: 无限制".
        if (data.endtime.isNotEmpty()) {
            start.text = "发布时间: ${data.begintime}"
            end.visibility = View.VISIBLE
            end.text = "截止时间: ${data.endtime}"
        } else {
            start.text = "截止时间: 无限制"
            end.visibility = View.INVISIBLE
        }
        // The score bar shows only when testing_grade is non-empty; a grade of "85" displays as
        // "85分".
        if (data.testing_grade.isEmpty()) {
            score_bar.visibility = View.INVISIBLE
        } else {
            score_bar.visibility = View.VISIBLE
            fenshu.text = "${data.testing_grade}分"
        }

        // When is_end is 0, the main button opens QuestionActivity2. Any other value switches it
        // to a record-viewing button with the btn_chakan background.
        if (data.is_end == 0) {
            btnR.setBackgroundResource(R.drawable.btn_pingche)
            // With read == 1 the second button appears and opens the record screen, and the main
            // button is relabelled as a repeat evaluation. Any other read value hides the second
            // button.
            if (data.read == 1) {
                btnB.visibility = View.VISIBLE
                btnR.text = "再次测评"
                btnB.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var intent = Intent(context, QuestionRecordActivity::class.java)
                        var bundle = Bundle()
                        // These are the same extras that the ended branch sends to
                        // QuestionRecordActivity.
                        bundle.putString("from", "1")
                        bundle.putString("book_id", data.book_id)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                })
                btnR.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var intent = Intent(context, QuestionActivity2::class.java)
                        var bundle = Bundle()
                        bundle.putString("book_id", data.book_id)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                })
            } else {
                btnB.visibility = View.INVISIBLE
                btnR.text = "开始测评"
                btnR.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var intent = Intent(context, QuestionActivity2::class.java)
                        var bundle = Bundle()
                        bundle.putString("book_id", data.book_id)
                        intent.putExtras(bundle)
                        context.startActivity(intent)
                    }
                })
            }
        } else {
            btnB.visibility = View.INVISIBLE
            // Only one button is used here, so btnB is hidden and btnR opens the record screen
            // instead of the question screen.
            btnR.setBackgroundResource(R.drawable.btn_chakan)
            btnR.text = "查看记录"
            btnR.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    var intent = Intent(context, QuestionRecordActivity::class.java)
                    var bundle = Bundle()
                    bundle.putString("from", "1")
                    bundle.putString("book_id", data.book_id)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            })
        }

        // book_image is appended unchanged to the fixed base address to build the cover URL.
        img.setImageURI("http://reading.example:8080/app" + data.book_image)
        // Only collect == 1 checks the box; every other value leaves it unchecked.
        check.isChecked = data.collect == 1
        check.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // isChecked is read after the click has toggled it, so true means the user just
                // collected the book. The !! throws if no user is stored. If a request fails, the
                // box stays toggled while data.collect keeps its old value until the next bind.
                if (check.isChecked) {
                    FragmentMapper.addBookCollect(
                            BaseApplication.getUser(context)!!.user_id,
                            data.book_id,
                            data.choiceclass_id,
                            object : OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java, false) {
                                override fun onSuccess2Bean(bean: BaseBean) {
                                    // Setting collect to 1 keeps the box checked when this row is
                                    // rebound.
                                    data.collect = 1
                                }
                            })
                } else {
                    // Sends the same user_id, book_id and choiceclass_id as the add call.
                    FragmentMapper.delBookCollect(BaseApplication.getUser(context)!!.user_id, data.book_id,
                            data.choiceclass_id,
                            object : OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java, false) {
                                // Runs only after the server accepts the removal. data.collect is
                                // cleared and this book is dropped from the adapter, wherever its
                                // row stands by then.
                                override fun onSuccess2Bean(bean: BaseBean) {
                                    data.collect = 0
                                    (getOwnerAdapter() as CollectBookAdapter?)?.remove(data)
                                }
                            })
                }
            }
        })
    }
}
