/*
 * Collects a group-chat name, a start time, an end time and a set of students, then sends them
 * through TeacherMapper.addChat for the class currently held by BaseApplication. The two time rows
 * open pickers that store each choice as epoch seconds and show it formatted. The student row
 * opens ChatListActivity and reads the selection back in onActivityResult. classidold and
 * classidnew hold the class in use: each trip to LeftclassActivity or the student list records the
 * current class first, and onResume clears the whole form if the class differs on return.
 */
package dratevia.activity.activity

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import com.bigkoo.pickerview.TimePickerView
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener
import java.text.SimpleDateFormat
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.LeftclassActivity
import obvivan.npay.com.obvivan.activity.bean.XueYuanBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import kotlinx.android.synthetic.main.activity_add_chat.*
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

class AddChatActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_add_chat

    /**
     * Number of students in the last selection result; zero blocks submission.
     */
    var  size: Int = 0
    /**
     * Start and end times as epoch seconds in text form; an empty string means that time has not
     * been picked yet.
     */
    var  start:String =""
    var  end:String= ""
    /**
     * Student selection string, passed unchanged from the ChatListActivity result to addChat.
     */
    var  students:String=""


    /**
     * Class id read in the latest onResume. Together with classidold, which holds the id from
     * before the screen was left, it decides whether the form is reset.
     */
    var  classidnew = ""

    var  classidold = ""
    override fun startAction() {

        setTitleRight2(BaseApplication.getclassname())

        // One flag array is shared by both pickers, so start and end are chosen with the same set
        // of fields.
        var arr = booleanArrayOf(false, true, true, true, true, false)


        showLeftBackButton()
        setTitleCenter("创建群聊")
        findViewById<TextView>(R.id.right_text2).setOnClickListener {
            // Records the class in use before the class picker opens, so onResume can tell whether
            // a different class is set on return.
            classidold = classidnew
            Log.e("asd","classidold1"+classidold+"classidnew"+classidnew)
            val inn = Intent(this, LeftclassActivity::class.java)
            startActivity(inn)
        }

        //创建群聊
        chat_btn.setOnClickListener {

            // Checks run in the order start, end, students, name; the first missing value shows
            // its toast and nothing is sent.
            if(start.length==0){

                Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show()
            }else if(end.length == 0){

                Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show()
            }
            else if(this.size == 0){

                Toast.makeText(this, "请选择学生", Toast.LENGTH_SHORT).show()
            }

            else {

                var name = chat_qun.text.toString()
                if(name.length!= 0){
                    //获取班级id
                    var  classid = BaseApplication.getclassid()
                    // The class id is read fresh from BaseApplication here rather than taken from
                    // classidnew. The user id uses !!, so a missing user throws.
                    TeacherMapper.addChat(students,name,start,end,classid,BaseApplication.getUser(this@AddChatActivity)!!.user_id,object :
                            OkGoStringCallBack2<XueYuanBean>(this@AddChatActivity,XueYuanBean::class.java,false){
                        override fun onSuccess2Bean(bean: XueYuanBean) {

                            Toast.makeText(this@AddChatActivity, "建群成功", Toast.LENGTH_SHORT).show()
                            finish()
                        }

                    })
                }else{

                    Toast.makeText(this, "请填写群名", Toast.LENGTH_SHORT).show()
                }
            }

        }


        //开始时间
        chat_3.setOnClickListener {

            // Hides the soft keyboard for whatever view has focus so it does not cover the picker;
            // this is skipped when nothing has focus.
            if(this.currentFocus!=null){
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(this.currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }

            // The chosen Date is stored as whole seconds, dropping the milliseconds: 90061500 ms
            // becomes "90061". The label shows the same moment as yyyy-MM-dd HH:mm.
            val pvTime1 = TimePickerView.Builder(this@AddChatActivity, OnTimeSelectListener { date1, v ->


                this@AddChatActivity.start = (date1!!.time/1000).toString()
                val sdFormat =  SimpleDateFormat("yyyy-MM-dd HH:mm")

                chat_s.setText(sdFormat.format(date1))
            }

            ).setType(arr).build()
            pvTime1.show()
        }

        //结束时间
        chat_4.setOnClickListener {

            if(this.currentFocus!=null){
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(this.currentFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }

            // Mirrors the start picker, but writes end and chat_e instead.
            val pvTime1 = TimePickerView.Builder(this@AddChatActivity, OnTimeSelectListener { date1, v ->

                this@AddChatActivity.end = (date1!!.time/1000).toString()
                val sdFormat:SimpleDateFormat =  SimpleDateFormat("yyyy-MM-dd HH:mm")
                chat_e.setText(sdFormat.format(date1))
            }

            ).setType(arr).build()
            pvTime1.show()
        }

        //选择学员
        chat_1.setOnClickListener {

            // size is cleared before the list opens, so submission stays blocked until a result
            // with a non-zero size arrives.
            this.size=0
            classidold = classidnew
            var intent = Intent(this,ChatListActivity::class.java)
            startActivityForResult(intent,101)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.e("asd","classidold2"+classidold+"classidnew"+classidnew)
        // On the first resume classidold is still "", so any non-empty class id counts as a change
        // and resets the still-empty form. The class seen here is then kept as the old one.
        classidnew = BaseApplication.getclassid()

        Log.e("asd","classidold3"+classidold+"classidnew"+classidnew)
        setTitleRight2(BaseApplication.getclassname())
        // On a different id, every stored value and every label goes back to its empty prompt, so
        // choices made for the previous class are dropped.
        if(classidnew!=classidold){
            start = ""
            end = ""
            students = ""
            size = 0
            chat_qun.setText("")
            yixuanze.setText("选择学生")
            chat_s.setText("请选择开始时间")
            chat_e.setText("请选择结束时间")
        }
        classidold = classidnew

    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Matches on resultCode, not requestCode. Only a result of 101 is read, its students and
        // size extras replace the previous selection, and data must be non-null there.
        when(resultCode){
            101 ->{

                students = data!!.getStringExtra("students")
                size = data.getIntExtra("size",0)
                // A size of zero restores the prompt text instead of showing a count of 0.
                if(size != 0){

                    yixuanze.setText("已选择"+size+"人")
                }else{
                    yixuanze.setText("选择学生")
                }
            }


        }

    }


}
