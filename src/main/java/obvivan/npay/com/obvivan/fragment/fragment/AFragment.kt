/*
 * Shows a fragment with three radio tabs over one refreshable list. Tab 1 loads ebooks through
 * FragmentMapper.getBookList, tab 3 loads timed tests through getTimeTestList, and tab 2 hides the
 * list and shows a panel of five buttons that open TestListActivity. onResume reloads the timed
 * tests every time and reloads the ebooks unless the companion flag was set when a reader was
 * opened; it also shows red points from the "Point1" and "Point2" preferences, which the tabs
 * clear. Opening a book needs READ_EXTERNAL_STORAGE, which is requested through AndPermission; if
 * it is still missing, a snackbar leads to the app settings.
 */
package obvivan.npay.com.obvivan.fragment.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.Utils.SPUtils
import obvivan.npay.com.obvivan.activity.activity.MyActivity
import obvivan.npay.com.obvivan.activity.activity.ReadActivity
import obvivan.npay.com.obvivan.activity.activity.ReadActivity2
import obvivan.npay.com.obvivan.activity.activity.TestListActivity
import obvivan.npay.com.obvivan.activity.adapter.AFragmentAdapter1
import obvivan.npay.com.obvivan.activity.adapter.AFragmentAdapter3
import obvivan.npay.com.obvivan.activity.bean.EbookListBean
import obvivan.npay.com.obvivan.activity.bean.TimeTestBean
import obvivan.npay.com.obvivan.activity.bean.TypeBean
import obvivan.npay.com.obvivan.base.BaseApplication

import kotlinx.android.synthetic.main.fragment_a.view.*

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.FragmentMapper

class AFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    var questionlist = ArrayList<TypeBean.DataBean>()
    lateinit var view_fragment: View
    lateinit var adapter1: AFragmentAdapter1
    lateinit var adapter3: AFragmentAdapter3
    /**
     * The four filter ids start at "0" and are passed, in the order chapter, profession,
     * difficulty, type, to both list requests.
     */
    var profession_id = "0"
    var type_id = "0"
    var difficult_id = "0"
    var chapter_id = "0"
    /**
     * Holds the selected tab, 1 to 3, so onRefresh knows what to reload. It starts at 1 because
     * setView checks radio1.
     */
    var position = 1

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The `!!` means a null inflater throws here instead of returning no view.
        view_fragment = inflater!!.inflate(R.layout.fragment_a, container, false)
        return view_fragment
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setView must run first: it creates adapter1 and adapter3, which the radio listeners
        // assign. Because radio1 is checked before any listener exists, the first selection does
        // not clear Point1.
        setView()
        setListener()
    }

    /**
     * Only makes a point visible. 1 selects point_1 and any other value selects point_2. Hiding is
     * done by the tab listeners.
     */
    fun setPoint(i:Int){
        if(i==1){
            view.point_1.visibility = View.VISIBLE
        }else{
            view.point_2.visibility = View.VISIBLE
        }
    }

    private fun setListener(){
        // Each listener acts only on the button being checked. The unchecked call that the
        // previous tab receives is ignored.
        view.radio1.setOnCheckedChangeListener {
            compoundButton: CompoundButton, b: Boolean ->
            if(b){
                view.a_recyclerView.visibility = View.VISIBLE
                view.type_space.visibility = View.GONE
                view.point_1.visibility = View.INVISIBLE
                SPUtils.put(context,"Point1","hide")
                // A missing "Point2" reads as "hide". The activity's point is hidden only when
                // neither tab still has a point to show.
                if(!SPUtils.getString(context,"Point2","hide").equals("show")){
                    (activity as MyActivity).hidePoint()
                }
                view.a_recyclerView.adapter = adapter1
                position = 1
            }
        }
        view.radio2.setOnCheckedChangeListener {
            compoundButton: CompoundButton, b: Boolean ->
            if(b){
                view.a_recyclerView.visibility = View.GONE
                view.type_space.visibility = View.VISIBLE
                // Leaves the adapter untouched, and position 2 turns pull-to-refresh into a no-op
                // while this panel is showing.
                position = 2
            }
        }
        view.radio3.setOnCheckedChangeListener {
            compoundButton: CompoundButton, b: Boolean ->
            if(b){
                view.a_recyclerView.visibility = View.VISIBLE
                view.type_space.visibility = View.GONE
                view.point_2.visibility = View.INVISIBLE
                SPUtils.put(context,"Point2","hide")
                if(!SPUtils.getString(context,"Point1","hide").equals("show")){
                    (activity as MyActivity).hidePoint()
                }
                view.a_recyclerView.adapter = adapter3
                position = 3
            }
        }
    }

    private fun setView() {
        // Set before setListener attaches listeners, so no tab listener fires here.
        view.radio1.isChecked = true
        val linearLayoutManager = LinearLayoutManager(context)
        view.a_recyclerView.setLayoutManager(linearLayoutManager)
        adapter1 = AFragmentAdapter1(context)
        adapter3 = AFragmentAdapter3(context)
        // Both adapters get the same footer layout, shown when there is nothing more to load.
        adapter1.setNoMore(R.layout.easy_recycle_view_nomore)
        adapter3.setNoMore(R.layout.easy_recycle_view_nomore)
        view.a_recyclerView.adapter = adapter1
        // Pull-to-refresh on the list calls onRefresh on this fragment.
        view.a_recyclerView.setRefreshListener(this)
        view.a_recyclerView.setRefreshingColorResources(R.color.color4)
        //tab上的事件
        view.type1.setOnClickListener { val intent = Intent(context, TestListActivity::class.java)
            intent.putExtra("type","1")
            intent.putExtra("title","章节")
            startActivity(intent) }
        view.type2.setOnClickListener { val intent = Intent(context, TestListActivity::class.java)
            intent.putExtra("type","2")
            intent.putExtra("title","题型")
            startActivity(intent) }
        view.type3.setOnClickListener { val intent = Intent(context, TestListActivity::class.java)
            intent.putExtra("type","3")
            intent.putExtra("title","难易度")
            startActivity(intent) }
        view.type4.setOnClickListener { val intent = Intent(context, TestListActivity::class.java)
            intent.putExtra("type","4")
            intent.putExtra("title","类别")
            startActivity(intent) }
        view.type5.setOnClickListener { val intent = Intent(context, TestListActivity::class.java)
            intent.putExtra("type","5")
            intent.putExtra("title","专业")
            startActivity(intent) }
    }

    fun getEbookList(){
        val choiceclass_id = BaseApplication.getclassid()
        // The `!!` on getUser throws if no user is stored. The empty string is passed as the third
        // argument to getBookList.
        FragmentMapper.getBookList(BaseApplication.getUser(context)!!.user_id,choiceclass_id,"",chapter_id,profession_id,difficult_id,
            type_id,
            object : OkGoStringCallBack2<EbookListBean>(context,EbookListBean::class.java){
                override fun onSuccess2Bean(bean: EbookListBean) {
                    // Clearing before addAll replaces the list on each load instead of appending
                    // to it.
                    adapter1.clear()
                    adapter1.addAll(bean.data)
                    // The listener is replaced on every load and captures this response's bean, so
                    // the clicked index `it` is read from the same data the adapter was filled
                    // with.
                    adapter1.setOnItemClickListener {
                        val permissions = ArrayList<String>()
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        if (AndPermission.hasPermission(context, permissions)) {
                            // Marks that a reader is being opened, so the next onResume skips the
                            // ebook reload when the user returns.
                            flag = true
                            // An is_end of exactly 1 opens ReadActivity2, and any other value, for
                            // example 0, opens ReadActivity. Both get the same title, url and
                            // book_id extras.
                            if(bean.data.get(it).is_end!=1){
                                val intent = Intent(context, ReadActivity::class.java)
                                intent.putExtra("title",bean.data.get(it).book_name)
                                intent.putExtra("url","http://reader.example:8080/app"+bean.data.get(it).book_text)
                                intent.putExtra("book_id",bean.data.get(it).book_id)
                                startActivity(intent)
                            }else{
                                val intent = Intent(context, ReadActivity2::class.java)
                                intent.putExtra("title",bean.data.get(it).book_name)
                                intent.putExtra("url","http://reader.example:8080/app"+bean.data.get(it).book_text)
                                intent.putExtra("book_id",bean.data.get(it).book_id)
                                startActivity(intent)
                            }
                        } else {
                            // Runs only without permission. The rationale snackbar resumes the
                            // request when its action is tapped. Neither callback opens the book,
                            // so after a grant the user has to tap the item again.
                            AndPermission.with(activity)
                                    .requestCode(123)
                                    .permission(*permissions.toTypedArray())
                                    // rationale：用户拒绝过一次后再次申请时，先提示用户，再打开授权对话框
                                    .rationale { _, rationale ->
                                        Snackbar.make(view.radio1, "需要权限", Snackbar.LENGTH_LONG)
                                                .setAction("授权") {
                                                    rationale.resume()
                                                }
                                                .show()
                                    }
                                    .callback(object : PermissionListener {
                                        override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {
                                            // Success and failure both re-check the real
                                            // permission state, so the settings snackbar appears
                                            // only if the permission is still missing.
                                            checkPermission(requestCode, permissions)
                                        }

                                        override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {
                                            checkPermission(requestCode, permissions)
                                        }

                                    })
                                    .start()
                        }
                    }
                    adapter1.notifyDataSetChanged()
                }
            }
        )
    }

    fun getTimeTestList(){
        val choiceclass_id = BaseApplication.getclassid()
        FragmentMapper.getTimeTestList(BaseApplication.getUser(context)!!.user_id,choiceclass_id,"",chapter_id,profession_id,difficult_id,
                type_id,
                object : OkGoStringCallBack2<TimeTestBean>(context,TimeTestBean::class.java){
                    override fun onSuccess2Bean(bean: TimeTestBean) {
                        // Same replace-then-notify pattern as the ebook list, but on adapter3.
                        adapter3.clear()
                        adapter3.addAll(bean.data)
                        adapter3.setOnItemClickListener {
                        }
                        adapter3.notifyDataSetChanged()
                    }
                }
        )
    }

    override fun onResume() {
        super.onResume()
        // The flag is consumed once: one skipped ebook reload per reader opening.
        if(flag){
            flag = false
        }else{
            getEbookList()
        }
        // Each preference set to "show" makes its own tab point visible and also turns on the
        // activity's point.
        if(SPUtils.getString(context,"Point1","hide").equals("show")){
            setPoint(1)
            (activity as MyActivity).showPoint()
        }
        if(SPUtils.getString(context,"Point2","hide").equals("show")){
            setPoint(2)
            (activity as MyActivity).showPoint()
        }
        // The timed-test list is reloaded on every resume, whatever the flag holds.
        getTimeTestList()
    }

    override fun onRefresh() {
        // Position 3, and any other value besides 1 and 2, reloads the timed tests.
        when(position){
            1-> getEbookList()
            2-> {}
            else-> getTimeTestList()
        }
    }

    //权限请求
    internal fun checkPermission(requestCode: Int, permissions: List<String>) {
        // requestCode is not used. Only the current grant state of the given permissions decides
        // whether the snackbar is shown.
        if (!AndPermission.hasPermission(context, permissions)) {
            // 用于提示用户如何打开权限。
            showPermissionsDialog()
        }
    }

    /**
     * 显示提示用户打开权限的提示条，点击后跳转到应用设置页。
     */
    private fun showPermissionsDialog() {
        Snackbar.make(view.radio1, "需要权限", Snackbar.LENGTH_LONG)
                .setAction("授权") {
                    // Opens this app's details page in the system settings, where the user can
                    // grant the permission by hand.
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    intent.data = Uri.parse("package:" + activity.packageName)
                    startActivity(intent)
                }
                .show()
    }

    companion object{
        /**
         * Lives in the companion object, so it is shared by every AFragment instance and is kept
         * when the fragment is recreated within the same process.
         */
        var flag = false

    }
}
