/*
 * Shows one roll-call session, chosen by the "signing_id" extra, as three header labels and a
 * per-student list. getSignList runs on every resume and rewrites the headers and the list from a
 * fresh TeacherMapper.getTecSigningList response. flash asks for the same session but only
 * rewrites the attendance count, leaving the list as it is. flash also passes an extra false
 * argument to the callback constructor.
 */
package dratevia.activity.activity

import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.jude.easyrecyclerview.EasyRecyclerView
import dratevia.activity.bean.SignDetilBean
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.SignDetilAdapter
import obvivan.npay.com.obvivan.base.BaseActivity
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

class SignDetilActivity : BaseActivity() {
    lateinit var adapter1:SignDetilAdapter
    override fun setLayoutId(): Int = R.layout.activity_sign_detil

    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("点名详情")
        val mLayoutManager = LinearLayoutManager(applicationContext)
        findViewById<EasyRecyclerView>(R.id.sigdetil_recyclerView).layoutManager = mLayoutManager
        adapter1 = SignDetilAdapter(this)
        findViewById<EasyRecyclerView>(R.id.sigdetil_recyclerView).adapter = adapter1
    }
    private fun getSignList(){
        // The id is read from the launching intent on every call, so each reload targets the same
        // session.
        val signarea_id = intent.getStringExtra("signing_id")
        TeacherMapper.getTecSigningList(signarea_id,object : OkGoStringCallBack2<SignDetilBean>(this,SignDetilBean::class.java){
            override fun onSuccess2Bean(bean: SignDetilBean) {
                findViewById<TextView>(R.id.jieshu).text = bean.data.jieshu
                findViewById<TextView>(R.id.keming).text = bean.data.choiceclass_name
                // The count reads as attended over total. For example, success 18 and sum 20 gives
                // " 18 / 20 人".
                findViewById<TextView>(R.id.daokeqingkuang).text = String.format(" %s / %s 人",bean.data.success,
                        bean.data.sum)
                // Clearing first means each resume replaces the student rows instead of appending
                // to them.
                adapter1.clear()
                adapter1.addAll(bean.data.list)
                adapter1.notifyDataSetChanged()
            }
        })
    }
    /**
     * This is a lighter refresh that changes only the count label, not the list or the other
     * headers.
     */
    fun flash(){
        val signarea_id = intent.getStringExtra("signing_id")
        TeacherMapper.getTecSigningList(signarea_id,object : OkGoStringCallBack2<SignDetilBean>(this,SignDetilBean::class.java,false){
            override fun onSuccess2Bean(bean: SignDetilBean) {
                findViewById<TextView>(R.id.daokeqingkuang).text = String.format(" %s / %s 人",bean.data.success,
                        bean.data.sum)
            }
        })
    }
    override fun onResume() {
        super.onResume()
        getSignList()
    }
}
