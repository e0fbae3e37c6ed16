/*
 * Publishes a reading period for a book whose cover path, name and id arrive as Intent extras.
 * Each of two text fields opens a date-time picker. The picker's callback stores the chosen moment
 * twice, as epoch seconds in a string (start/end) and as epoch milliseconds (s/e), and shows it
 * formatted in that field. The publish button checks, in order, that start is set, that end is set
 * and that end is not earlier than start. It then sends the user id, book id, class id and both
 * second values through TeacherMapper.addTimeBokks. Until both pickers have been used, start and
 * end stay empty and tapping the button only shows a toast.
 */
package dratevia.activity.activity

import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.bigkoo.pickerview.TimePickerView
import com.facebook.drawee.view.SimpleDraweeView

import java.text.SimpleDateFormat
import java.util.Date

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

class AddBookActivity : BaseActivity() {
    //开始和结束时间
    var start = ""
    var end = ""
    //开始结束时间的时间戳
    var s: Long = 0
    var e: Long = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_add_book
    }

    override fun startAction() {
        // Flags passed to setType to choose which picker columns are shown; both pickers share
        // them.
        val type = booleanArrayOf(false, true, true, true, true, false)
        //设置左边返回键
        showLeftBackButton()
        setTitleCenter("发布阅读")
        //获取图书信息
        var bookImage = intent.getStringExtra("book_image")
        var bookNameT = intent.getStringExtra("book_name")
        var bookId = intent.getStringExtra("book_id")
        //设置图书信息
        var book_image = findViewById<SimpleDraweeView>(R.id.book_fengmian)
        // The extra holds a path that is appended to a fixed server base to form the cover URL.
        book_image.setImageURI("http://reading.example:8080/app" + bookImage)
        var book_name = findViewById<TextView>(R.id.book_name)
        book_name.setText(bookNameT)
        //设置开始时间选择
        findViewById<TextView>(R.id.show_s).setOnClickListener {
            // 时间选择器
            val pvTime = TimePickerView.Builder(this, object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {//选中事件回调
                    //将时间转换为时间戳
                    start = (date!!.time / 1000).toString()
                    s = date.time
                    //转换为yyyy-MM-dd HH:mm的形式,显示在文本框
                    var dFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                    var showTime = dFormat.format(date)
                    findViewById<TextView>(R.id.show_s).setText(showTime)
                }
            })
                    .setType(type).build()
            pvTime.show()
        }
        //设置结束时间选择
        findViewById<TextView>(R.id.show_e).setOnClickListener {
            // 时间选择器
            val pvTime = TimePickerView.Builder(this, object : TimePickerView.OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {//选中事件回调
                    //将时间转换为时间戳
                    end = (date!!.time / 1000).toString()
                    //进行时间的判断
                    e = date.time
                    //转换为yyyy-MM-dd HH:mm的形式,显示在文本框
                    var dFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
                    var showTime = dFormat.format(date)
                    findViewById<TextView>(R.id.show_e).setText(showTime)
                }
            })
                    .setType(type).build()
            pvTime.show()
        }
        //发布阅读的点击事件
        findViewById<TextView>(R.id.book_btn).setOnClickListener {
            if (start.length == 0) {
                Toast.makeText(applicationContext, "开始时间不能为空", Toast.LENGTH_SHORT).show()
            } else if (end.length == 0) {
                Toast.makeText(applicationContext, "截止时间不能为空", Toast.LENGTH_SHORT).show()
            } else if (e < s) {
                Toast.makeText(applicationContext, "截止时间不能早于开始时间", Toast.LENGTH_SHORT).show()
                //开始发布的判断
            } else {
                // Requires a stored user; the !! throws if getUser returns null.
                val teachId = BaseApplication.getUser(applicationContext)!!.user_id
                TeacherMapper.addTimeBokks(teachId, bookId, BaseApplication.getclassid(), start, end, object : OkGoStringCallBack2<BaseBean>(this@AddBookActivity, BaseBean::class.java) {
                    override fun onSuccess2Bean(bean: BaseBean) {
                        Toast.makeText(this@AddBookActivity.applicationContext, "发布成功", Toast.LENGTH_SHORT).show()
                        // Closes the screen only after the server reports success, so a failed
                        // request leaves the form open.
                        this@AddBookActivity.finish()
                    }
                })
            }
        }

    }
}
