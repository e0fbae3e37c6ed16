/*
 * Shows a class's completion figures as two animated circular bars for the reading and testing
 * rates, plus one progress row per attendance entry. The static titles are set once in
 * onViewCreated. Data is fetched in onResume, which first empties the attendance list so repeated
 * resumes do not stack duplicate rows. getDefen requests the figures for the current class id.
 * When the answer arrives, it fills the bars and labels and calls addView1 for each attendance
 * item in order.
 */
package obvivan.npay.com.obvivan.fragment.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.mikhaellopez.circularprogressbar.CircularProgressBar

import dratevia.activity.bean.DefenBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.base.BaseApplication

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

class T1Fragment : Fragment() {
    lateinit var view_fragment: View

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        view_fragment = inflater!!.inflate(R.layout.fragment_t1, container, false)
        return view_fragment
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bullet keeps the default text color, while the font tag colors only the title text.
        this.view.findViewById<TextView>(R.id.title1).text = Html.fromHtml("● <font color='#3d3d3d'>限时阅读完成率</font>")
        this.view.findViewById<TextView>(R.id.title2).text = Html.fromHtml("● <font color='#3d3d3d'>随堂测试完成率</font>")
        this.view.findViewById<TextView>(R.id.title3).text = Html.fromHtml("● <font color='#3d3d3d'>点名到课率</font>")

    }


    private fun getDefen() {
        TeacherMapper.getInfoAll(BaseApplication.getclassid(), object : OkGoStringCallBack2<DefenBean>(context, DefenBean::class.java) {
            override fun onSuccess2Bean(bean: DefenBean) {
                // The screen may have been left before the answer came.
                if (view == null) return
                val time = 2500
                // Each bar animates from its current progress to the returned value over 2500 ms.
                // For example, a reading of 80 animates this bar to 80f, and the label below shows
                // "80%".
                view.findViewById<CircularProgressBar>(R.id.jindutiao).setProgressWithAnimation(bean.data.reading.toFloat(), time) // 时长为2.5秒(2500毫秒)
                view.findViewById<CircularProgressBar>(R.id.jindutiao2).setProgressWithAnimation(bean.data.testing.toFloat(), time) // 时长为2.5秒(2500毫秒)
                view.findViewById<TextView>(R.id.baifenbi).text = bean.data.reading.toString() + "%"
                view.findViewById<TextView>(R.id.baifenbi2).text = bean.data.testing.toString() + "%"
                for (item in bean.data.sign) {
                    addView1(item)
                }
            }
        })
    }

    private fun addView1(item: DefenBean.DataBean.SignBean) {
        // With a null parent, the root's layout_ attributes in the item XML are ignored, and the
        // row gets the list's default layout parameters when it is added. This local view shadows
        // the fragment's view, hence this.view at the end.
        val view = LayoutInflater.from(context).inflate(R.layout.daokeitem_layout, null)
        // The item layout's root must be a LinearLayout, or this cast throws.
        var row = view as LinearLayout
        var tv_time = row.findViewById<TextView>(R.id.pro_data)
        tv_time.text = item.time
        var bar = row.findViewById<ProgressBar>(R.id.progressBar)
        // sign_sum feeds both the bar and the percent label, so a value of 75 sets progress 75 and
        // shows "75%".
        bar.progress = item.sign_sum
        var tv_percent = row.findViewById<TextView>(R.id.pro_num)
        tv_percent.text = item.sign_sum.toString() + "%"
        this.view.findViewById<LinearLayout>(R.id.progress_list).addView(row)
    }

    override fun onResume() {
        super.onResume()
        view.findViewById<LinearLayout>(R.id.progress_list).removeAllViews()
        getDefen()
    }
}
