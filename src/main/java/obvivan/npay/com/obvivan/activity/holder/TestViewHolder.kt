/*
 * Binds one test entry into a list row: its name, cover image, favourite checkbox and one or two
 * buttons that launch question screens. setData picks the row state from the test flag, where 0
 * means not yet taken and any other value means taken with a grade to show. Every launch passes
 * type_id and page, with page converted to a String. The favourite checkbox sends a request
 * through NewTestMapper and writes the new collect value back into the bound item only when the
 * callback reports success.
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
import obvivan.npay.com.obvivan.activity.bean.TestListBean
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.NewTestMapper

class TestViewHolder(parent:ViewGroup):BaseViewHolder<TestListBean.DataBean>(parent, R.layout.main_item_layout3) {
    override fun setData(data: TestListBean.DataBean) {
        val it_name=itemView.findViewById<TextView>(R.id.it_name)
        val Img=itemView.findViewById<SimpleDraweeView>(R.id.img_fengmian)
        val btn_r=itemView.findViewById<Button>(R.id.btn_r)
        val btn_b=itemView.findViewById<Button>(R.id.btn_b)
        val check=itemView.findViewById<CheckBox>(R.id.shoucang)
        val score_bar=itemView.findViewById<RelativeLayout>(R.id.space_score)
        val fenshu=itemView.findViewById<TextView>(R.id.text_fenshu)
        it_name.setText(data.test_name)
        // For an untaken test, the score area and the record button are hidden with INVISIBLE, so
        // they keep their space in the row, and the main button starts a fresh attempt.
        if(data.test==0)
        {
            score_bar.visibility=View.INVISIBLE
            btn_b.visibility=View.INVISIBLE
            btn_r.setText("开始测评")
            btn_r.setOnClickListener(object: View.OnClickListener{
                override fun onClick(it: View?) {
                    var intent= Intent(context, QuestionActivity::class.java)
                    intent.putExtra("type_id",data.type_id)
                    intent.putExtra("page",data.page.toString())
                    context.startActivity(intent)
                }
            })
        }
        else
        {
            btn_b.visibility=View.VISIBLE
            score_bar.visibility=View.VISIBLE
            fenshu.setText("${data.testing_grade.toString()}分")
            btn_b.setOnClickListener(object: View.OnClickListener{
                override fun onClick(it: View?) {
                    var intent= Intent(context, QuestionRecordActivity::class.java)
                    // The record screen gets from set to 2 here, while TimeTestViewHolder sends 3
                    // together with timetest_id instead of type_id.
                    intent.putExtra("from","2")
                    intent.putExtra("type_id",data.type_id)
                    intent.putExtra("page",data.page.toString())
                    context.startActivity(intent)
                }
            })
            btn_r.setText("再次测评")
            btn_r.setOnClickListener(object: View.OnClickListener{
                override fun onClick(it: View?) {
                    var intent= Intent(context, QuestionActivity::class.java)
                    intent.putExtra("type_id",data.type_id)
                    intent.putExtra("page",data.page.toString())
                    context.startActivity(intent)
                }
            })

        }
        // The cover is loaded from a fixed server base joined with the relative test_image path
        // from the item.
        Img.setImageURI("http://server.example:8080/app${data.test_image}")
        // The checked state comes from the item on each bind, with 1 meaning collected, so a
        // recycled row shows this item's value rather than the previous one's.
        check.isChecked= data.collect==1
        check.setOnClickListener(object: View.OnClickListener{
            override fun onClick(it: View?) {
                // isChecked is read after the click has already toggled the box, so it holds the
                // state the user asked for. The request carries the user id, type_id, class id and
                // page, and collect on the item changes only inside onSuccess2Bean.
                if( check.isChecked)
                     NewTestMapper.newaddTestCollect(BaseApplication.getUser(context)!!.user_id,data.type_id, BaseApplication.getclassid(),data.page.toString(),object: OkGoStringCallBack2<BaseBean>(context,BaseBean::class.java, false)
                     {
                         override  fun onSuccess2Bean(bean: BaseBean) {
                             data.collect=1

                         }

                     })
                else
                    NewTestMapper.newaddTestCollect(BaseApplication.getUser(context)!!.user_id,data.type_id, BaseApplication.getclassid(),data.page.toString(),object: OkGoStringCallBack2<BaseBean>(context,BaseBean::class.java, false)
                    {
                        override  fun onSuccess2Bean(bean: BaseBean) {
                            data.collect=0

                        }

                    })
            }
        })


    }
}
