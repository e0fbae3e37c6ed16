/*
 * Binds one row of the collected-tests list in the "my tests" screen. It shows the test name and
 * cover image, and hides the time fields. An unfinished test gets a single start button. A
 * finished test gets its score, a record button and a retake button. A checkbox sends a collect
 * request through NewTestMapper, keeps the bean's collect flag in step, and on uncheck success
 * removes the bean from the owning CollectTestAdapter.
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
import obvivan.npay.com.obvivan.activity.activity.QuestionActivity
import obvivan.npay.com.obvivan.activity.activity.QuestionRecordActivity
import obvivan.npay.com.obvivan.activity.adapter.CollectTestAdapter
import obvivan.npay.com.obvivan.activity.bean.TestCollectBean
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.NewTestMapper

//我的测评，收藏
class CollectTestHolder(parent: ViewGroup) :
        BaseViewHolder<TestCollectBean.DataBean>(parent, R.layout.main_item_layout) {
    /**
     * Runs on every bind of a recycled holder, so every view is looked up again and every listener
     * is set again, replacing the ones from the previous bean.
     */
    override fun setData(data: TestCollectBean.DataBean) {
        val it_name = itemView.findViewById<TextView>(R.id.it_name)
        val start = itemView.findViewById<TextView>(R.id.start_time)
        val end = itemView.findViewById<TextView>(R.id.end_time)
        val Img = itemView.findViewById<SimpleDraweeView>(R.id.img_fengmian)
        val btn_r = itemView.findViewById<Button>(R.id.btn_r)
        val btn_b = itemView.findViewById<Button>(R.id.btn_b)
        val check = itemView.findViewById<CheckBox>(R.id.shoucang)
        val score_bar = itemView.findViewById<RelativeLayout>(R.id.space_score)
        val fenshu = itemView.findViewById<TextView>(R.id.text_fenshu)
        // The time fields are hidden on every bind because this list has no start or end time to
        // show.
        start.visibility = View.INVISIBLE
        end.visibility = View.INVISIBLE
        it_name.text = data.test_name
        //测评是否完成
        if (data.test == 0) {
            // A test value of 0 takes this unfinished branch; any other value counts as completed.
            score_bar.visibility = View.INVISIBLE
            btn_b.visibility = View.INVISIBLE
            btn_r.text = "开始测评"
            // Every launch of QuestionActivity sends page as a String; for example, page 3 is sent
            // as "3".
            btn_r.setOnClickListener {
                val intent = Intent(context, QuestionActivity::class.java)
                intent.putExtra("type_id", data.type_id)
                intent.putExtra("page", data.page.toString())
                context.startActivity(intent)
            }
        } else {
            // Both buttons and the score bar are set visible again here, because a recycled row
            // may still be hidden from an unfinished bean.
            btn_b.visibility = View.VISIBLE
            score_bar.visibility = View.VISIBLE
            // The score is shown with a points suffix; for example, a grade of 85 is shown as
            // "85分".
            fenshu.text = data.testing_grade.toString() + "分"
            // The "from" extra of "2" tells QuestionRecordActivity that the launch came from this
            // list.
            btn_b.setOnClickListener {
                val intent = Intent(context, QuestionRecordActivity::class.java)
                intent.putExtra("from","2")
                intent.putExtra("type_id", data.type_id)
                intent.putExtra("page", data.page.toString())
                context.startActivity(intent)
            }
            // The retake button opens the same QuestionActivity with the same extras as the start
            // button; only its label differs.
            btn_r.text = "再次测评"
            btn_r.setOnClickListener {
                val intent = Intent(context, QuestionActivity::class.java)
                intent.putExtra("type_id", data.type_id)
                intent.putExtra("page", data.page.toString())
                context.startActivity(intent)
            }
        }
        // The cover URI is a fixed server prefix joined to the bean's relative test_image path.
        Img.setImageURI("http://server.example:8080/app" + data.test_image)
        //收藏判断
        check.isChecked = data.collect == 1
        // By the time the click listener runs, the CheckBox has already toggled, so isChecked
        // holds the new state the user asked for.
        check.setOnClickListener {
            if (check.isChecked) {
                // The collect flag changes only in the success callback, so a failed request
                // leaves data.collect at its old value even though the box shows the new state.
                NewTestMapper.newaddTestCollect(BaseApplication.getUser(context)!!.user_id, data.type_id, data.choiceclass_id, data.page.toString(), object : OkGoStringCallBack2<BaseBean>( context, BaseBean::class.java, false) {
                    override fun onSuccess2Bean(bean: BaseBean) {
                        data.collect=1
                    }
                })
            } else {
                // Unchecking sends the same newaddTestCollect call, with the same arguments, as
                // checking does.
                NewTestMapper.newaddTestCollect(BaseApplication.getUser(context)!!.user_id,data.type_id,data.choiceclass_id,data.page.toString(), object : OkGoStringCallBack2<BaseBean>( context, BaseBean::class.java, false) {
                    override fun onSuccess2Bean(bean: BaseBean) {
                        // Leaving this list means the item is no longer collected, so on success
                        // this item is removed, wherever its row stands by then.
                        data.collect=0
                        (this@CollectTestHolder.ownerAdapter as CollectTestAdapter?)?.remove(data)
                    }
                })
            }
        }
    }
}
