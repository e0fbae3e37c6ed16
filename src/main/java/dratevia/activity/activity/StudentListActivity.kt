/*
 * Lists the students of the currently selected class and shows how many there are. The header
 * button opens LeftclassActivity to switch classes. The list is fetched through
 * TeacherMapper.getStudentList both in startAction and in every onResume, so returning from the
 * class picker shows the new class's students and name.
 */
package dratevia.activity.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.jude.easyrecyclerview.EasyRecyclerView
import dratevia.activity.bean.StudentListBean
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.LeftclassActivity
import obvivan.npay.com.obvivan.activity.adapter.StudentListAdapter
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

class StudentListActivity:BaseActivity() {
    lateinit var adapter:StudentListAdapter
    override fun setLayoutId(): Int = R.layout.activity_student_list
    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("学生列表")
        setTitleRight2(BaseApplication.getclassname())
        adapter = StudentListAdapter(this)
        val mLayoutManager = LinearLayoutManager(applicationContext)
        findViewById<EasyRecyclerView>(R.id.slist_recyclerView).layoutManager = mLayoutManager
        findViewById<EasyRecyclerView>(R.id.slist_recyclerView).adapter = adapter
        findViewById<TextView>(R.id.right_text2).setOnClickListener {
            val inn = Intent(this@StudentListActivity.applicationContext, LeftclassActivity::class.java)
            startActivity(inn)
        }
        getMyStudentList();
    }
    private fun getMyStudentList(){
        TeacherMapper.getStudentList(BaseApplication.getclassid(),object : OkGoStringCallBack2<StudentListBean>(this, StudentListBean::class.java){
            override fun onSuccess2Bean(bean: StudentListBean) {
                // Clearing first replaces the rows, so repeated fetches never duplicate students.
                adapter.clear()
                adapter.addAll(bean.data)
                // The total is simply the size of the returned list. For example, 32 entries gives
                // "学生总数:32人".
                findViewById<TextView>(R.id.zongrenshu).text = "学生总数:"+bean.data.size+"人"
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Re-reading the class name here picks up a class chosen in LeftclassActivity before the
        // list for that class is fetched.
        setTitleRight2(BaseApplication.getclassname())
        getMyStudentList()
    }
}
