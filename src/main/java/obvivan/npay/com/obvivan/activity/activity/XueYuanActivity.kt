/*
 * Lets the user pick an entry from a list loaded from the server and returns it to the calling
 * screen. startAction sets up the recycler view and calls getList. On success, getList appends the
 * entries to the adapter and installs a click handler. That handler passes the clicked entry's
 * grade_name and grade_id to PostData, which sets result code 101 with the extras "xueyuan" and
 * "xueyuan_id" and then closes the screen.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.widget.Toast

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.ClassAdapter
import obvivan.npay.com.obvivan.activity.bean.XueYuanBean
import obvivan.npay.com.obvivan.base.BaseActivity

import kotlinx.android.synthetic.main.activity_xue_yuan.*

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.XueYuanMapper

class XueYuanActivity : BaseActivity() {
    lateinit var adapter: ClassAdapter
    override fun setLayoutId(): Int {
        return R.layout.activity_xue_yuan
    }

    override fun startAction() {
        setTitleCenter("学院")
        showLeftBackButton()
        adapter = ClassAdapter(this)
        val linearlayout = LinearLayoutManager(this)
        xueyuan_recyclerView.setLayoutManager(linearlayout)
        xueyuan_recyclerView.adapter = adapter
        getList()

    }

    fun getList() {
        XueYuanMapper.getXueyuan(object : OkGoStringCallBack2<XueYuanBean>(this, XueYuanBean::class.java) {
            override fun onSuccess2Bean(bean: XueYuanBean) {
                Log.e("asd", "123")
                // getList is called only from startAction, so the new adapter is filled once and
                // its positions match bean.data.
                adapter.addAll(bean.data)
                adapter.setOnItemClickListener {
                    Toast.makeText(applicationContext, "p" + it, Toast.LENGTH_SHORT).show()
                    // it is the clicked position and is used directly as the index into bean.data.
                    PostData(bean.data[it].grade_name,bean.data[it].grade_id)
                }
            }

        })


    }

    fun PostData(name: String,id:String) {
        val mIntent = Intent()
        mIntent.putExtra("xueyuan", name)
        mIntent.putExtra("xueyuan_id", id)
        // 设置结果，并进行传送
        this.setResult(101, mIntent)
        finish()
    }
}
