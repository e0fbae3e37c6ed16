/*
 * Shows the user's timetable for one week, fetched from the server, with a dialog for choosing the
 * week. The field week is sent with each getSyllabus request. The right_text click opens a dialog
 * whose confirm button copies the number picker value into week and fetches again. On success the
 * right-hand title shows the returned week, the table is cleared and a header row is inflated.
 * addView1 then adds one row for each entry of bean.data.list.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.shawnlin.numberpicker.NumberPicker

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.KebiaoBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication

import kotlinx.android.synthetic.main.activity_timetable.*

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.UserMapper

class TimetableActivity : BaseActivity() {
    /**
     * The week sent to the server, kept as text, which stays "0" until the dialog confirms a
     * number.
     */
    var week: String = "0"
    override fun setLayoutId(): Int {
        return R.layout.activity_timetable
    }

    override fun startAction() {
        setTitleCenter("我的课程表")
        showLeftBackButton()

        right_text.setOnClickListener { view: View? ->
            var vi = LayoutInflater.from(this@TimetableActivity).inflate(R.layout.dailog_view4, null)
            val mMaterialDialog = MaterialDialog.Builder(this@TimetableActivity)
                    .customView(vi, false).cancelable(false)
                    .backgroundColor(Color.WHITE)
                    .canceledOnTouchOutside(false)
                    .canceledOnTouchOutside(true)
                    .positiveText("确认").onPositive({ dialog, which ->
                val week = vi.findViewById<NumberPicker>(R.id.number_picker2)
                // The local val week hides the field, so this.week is needed to store the picked
                // value for getSyllabus.
                this.week = week.value.toString()

                    getSyllabus()
            }).title("请选择").titleColor(resources.getColor(R.color.textcolor)).negativeText("取消")

            mMaterialDialog.show()
        }
        // The first load sends the starting week value "0".
        getSyllabus()
    }

    fun getSyllabus() {
        val user = BaseApplication.getUser(applicationContext)!!
        val userId = user.user_id
        UserMapper.getSyllabus(userId, week, object : OkGoStringCallBack2<KebiaoBean>(this, KebiaoBean::class.java) {
            override fun onSuccess2Bean(bean: KebiaoBean) {
                setTitleRight("第 " + bean.data.weekdate + " 周")
                // Existing rows are removed before the header is added again, so a fetch for
                // another week replaces the table instead of extending it.
                time_table.removeAllViewsInLayout()
                val view = layoutInflater.inflate(R.layout.timetable_item, null)
                time_table.addView(view)
                // Each x is a list of slots that addView1 turns into one table row.
                for (x in bean.data.list) {
                    addView1(x)
                }
            }
        })
    }

    /**
     * Fills six cells from slots 0, 2, 4, 6, 8 and 10 only, so each list needs at least 11 entries
     * or indexing throws. A cell is filled and made visible only when its slot's name is not
     * empty; otherwise it keeps the visibility set in the layout. For example, if item[4].name is
     * "Math", class3 shows the name, teacher and number on three lines.
     */
    private fun addView1(item: List<KebiaoBean.DataBean.ListBean>) {
        val view = layoutInflater.inflate(R.layout.timetable_item2, null)
        val class1 = view.findViewById<TextView>(R.id.class1)
        val class2 = view.findViewById<TextView>(R.id.class2)
        val class3 = view.findViewById<TextView>(R.id.class3)
        val class4 = view.findViewById<TextView>(R.id.class4)
        val class5 = view.findViewById<TextView>(R.id.class5)
        val class6 = view.findViewById<TextView>(R.id.class6)
        if (item[0].name.length != 0) {
            class1.visibility = View.VISIBLE
            class1.text = item[0].name + "\n" + item[0].teacher + "\n" + item[0].number
        }
        if (item[2].name.length != 0) {
            class2.visibility = View.VISIBLE
            class2.text = item[2].name + "\n" + item[2].teacher + "\n" + item[2].number
        }
        if (item[4].name.length != 0) {
            class3.visibility = View.VISIBLE
            class3.text =
                    item[4].name + "\n" + item[4].teacher + "\n" + item[4].number
        }
        if (item[6].name.length != 0) {
            class4.visibility = View.VISIBLE
            class4.text =
                    item[6].name + "\n" + item[6].teacher + "\n" + item[6].number
        }
        if (item[8].name.length != 0) {
            class5.visibility = View.VISIBLE
            class5.text =
                    item[8].name + "\n" + item[8].teacher + "\n" + item[8].number
        }
        if (item[10].name.length != 0) {
            class6.visibility = View.VISIBLE
            class6.text =
                    item[10].name + "\n" + item[10].teacher + "\n" + item[10].number
        }
        // Rows are appended after the header in the order of bean.data.list.
        time_table.addView(view)
    }
}
