/*
 * Lists the classes for the xueyuan_id passed in the intent and returns the tapped class to the
 * calling screen as an activity result. startAction creates the adapter and layout manager before
 * getList fetches, so the network callback has an adapter to fill. PostData packs the class name
 * and id under result code 102 and closes the screen.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.jude.easyrecyclerview.EasyRecyclerView
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.ClassAdapter2
import obvivan.npay.com.obvivan.activity.bean.ClassBean
import obvivan.npay.com.obvivan.base.BaseActivity
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.XueYuanMapper

class BanJiActivity : BaseActivity() {
    lateinit var adapter: ClassAdapter2
    override fun setLayoutId(): Int {
        return R.layout.activity_banji
    }

    override fun startAction() {
        setTitleCenter("班级")
        showLeftBackButton()
        adapter = ClassAdapter2(this)
        findViewById<EasyRecyclerView>(R.id.banji_recyclerView).setAdapter(adapter)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<EasyRecyclerView>(R.id.banji_recyclerView).setLayoutManager(linearLayoutManager)
        // The caller must supply a xueyuan_id string extra, since getList takes a non-null String.
        val xueyuan_id = intent.getStringExtra("xueyuan_id")
        getList(xueyuan_id)
    }

    fun getList(xueyuan_id: String) {
        XueYuanMapper.getClass(xueyuan_id, object : OkGoStringCallBack2<ClassBean>(this, ClassBean::class.java) {
            override fun onSuccess2Bean(bean: ClassBean) {
                adapter.addAll(bean.data.children)
                // The listener is set inside the callback because it closes over this bean; the
                // clicked position indexes bean.data.children in the same order the rows were
                // added.
                adapter.setOnItemClickListener {
                    Toast.makeText(applicationContext, "p" + it, 1000).show()
                    PostData( bean.data.children[it].class_name,  bean.data.children[it].class_id)
                }
            }
        })
    }

    fun PostData(name: String, id: String) {
        var mIntent = Intent()
        mIntent.putExtra("banji", name)
        mIntent.putExtra("banji_id", id)
        // 设置结果，并进行传送
        this.setResult(102, mIntent)
        finish()
    }
}
