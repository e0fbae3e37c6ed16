/*
 * Shows search results for a query passed in the launching intent, in one list whose content
 * depends on an integer type: books, timed tests or forum posts. startAction reads the query and
 * type, attaches the matching adapter to the shared EasyRecyclerView and starts one request
 * through FragmentMapper. Each success callback replaces the adapter's contents and installs a
 * click handler that reads from the response's own data list. Book clicks go through a
 * storage-permission check first, and checkPermission with showPermissionsDialog handles a denied
 * request by offering the app's system settings page.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar

import com.jude.easyrecyclerview.EasyRecyclerView
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener

import java.util.ArrayList

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.AFragmentAdapter1
import obvivan.npay.com.obvivan.activity.adapter.AFragmentAdapter2
import obvivan.npay.com.obvivan.activity.adapter.AFragmentAdapter3
import obvivan.npay.com.obvivan.activity.bean.EbookListBean
import obvivan.npay.com.obvivan.activity.bean.TieziListBean
import obvivan.npay.com.obvivan.activity.bean.TimeTestBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.fragment.adapter.TieziAdapter
import npay.npay.yinmengyuan.mapper.FragmentMapper

class SResultActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_sresult
    }

    /**
     * Only the adapter chosen by type is ever initialised, and each request callback touches only
     * its own adapter. adapter2 is never assigned here.
     */
    lateinit var adapter1: AFragmentAdapter1
    lateinit var adapter2: AFragmentAdapter2
    lateinit var adapter3: AFragmentAdapter3
    lateinit var adapter4: TieziAdapter
    /**
     * Selects the result kind: 0 for books, 1 for timed tests, 2 for forum posts. Any other value
     * leaves the list empty and sends no request.
     */
    var type: Int = 0
    var text: String = ""

    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("搜索结果")
        // The launching intent must carry a "text" extra, because assigning a missing value to
        // this non-null String throws.
        text = intent.getStringExtra("text")
        type = intent.getIntExtra("type", 0)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<EasyRecyclerView>(R.id.r_recyclerView).setLayoutManager(linearLayoutManager)
        when (type) {
            0 -> {
                adapter1 = AFragmentAdapter1(this)
                findViewById<EasyRecyclerView>(R.id.r_recyclerView).setAdapter(adapter1)
                getEbookList()
            }
            1 -> {
                adapter3 = AFragmentAdapter3(this)
                findViewById<EasyRecyclerView>(R.id.r_recyclerView).setAdapter(adapter3)
                getTimeTestList()
            }
            2 -> {
                adapter4 = TieziAdapter(this)
                findViewById<EasyRecyclerView>(R.id.r_recyclerView).setAdapter(adapter4)
                getForumList()
            }
        }

    }

    fun getEbookList() {
        val choiceclass_id = BaseApplication.getclassid()
        // getUser must return a user here, or the !! throws before any request is sent. The query
        // text is sent along with the class id from BaseApplication.
        FragmentMapper.getBookList(BaseApplication.getUser(this)!!.user_id, choiceclass_id, text, "0", "0", "0", "0", object : OkGoStringCallBack2<EbookListBean>(this@SResultActivity, EbookListBean::class.java) {

            public override fun onSuccess2Bean(bean: EbookListBean) {
                // Clearing before addAll makes each response replace the list instead of adding to
                // it.
                adapter1.clear()
                adapter1.addAll(bean.data)
                // position indexes the bean.data list that was just added, so item and adapter
                // stay aligned only while no other code changes the adapter.
                adapter1.setOnItemClickListener { position ->

                    val PERMISSIONS_STORAGE = ArrayList<String>()
                    PERMISSIONS_STORAGE.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                    // When storage read access is already held, a tap opens the reader at once.
                    // Otherwise the permission is requested and the tap opens nothing, so the user
                    // must tap again after granting.
                    if (AndPermission.hasPermission(context, PERMISSIONS_STORAGE)) {
                        // Books whose is_end equals 1 open in ReadActivity2, and every other value
                        // opens ReadActivity. Both get the same title, url and book_id extras.
                        if (bean.data[position].is_end != 1) {
                            val intent = Intent(context, ReadActivity::class.java)
                            intent.putExtra("title", bean.data[position].book_name)
                            intent.putExtra("url", "http://books.example:8080/reader" + bean.data[position].book_text)
                            intent.putExtra("book_id", bean.data[position].book_id)
                            startActivity(intent)
                        } else {
                            val intent = Intent(context, ReadActivity2::class.java)
                            intent.putExtra("title", bean.data[position].book_name)
                            intent.putExtra("url", "http://books.example:8080/reader" + bean.data[position].book_text)
                            intent.putExtra("book_id", bean.data[position].book_id)
                            startActivity(intent)
                        }
                    } else {
                        // The rationale Snackbar's action calls rationale.resume to retry the
                        // request. Both outcomes go to checkPermission, which re-reads the actual
                        // grant state instead of trusting the callback.
                        AndPermission.with(this@SResultActivity).requestCode(123).permission(*PERMISSIONS_STORAGE.toTypedArray())
                                .rationale { requestCode, rationale ->
                                    Snackbar.make(findViewById<Toolbar>(R.id.toolbar), "需要权限", Snackbar.LENGTH_LONG)
                                            .setAction("授权",
                                                    { v -> rationale.resume() }).show()// 重新执行请求。
                                }.callback(object : PermissionListener {

                                    override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {
                                        checkPermission(requestCode, PERMISSIONS_STORAGE)
                                    }

                                    override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {
                                        checkPermission(requestCode, PERMISSIONS_STORAGE)
                                    }

                                }).start()
                    }
                }
                adapter1.notifyDataSetChanged()
            }
        })
    }

    fun getTimeTestList() {
        val choiceclass_id = BaseApplication.getclassid()
        FragmentMapper.getTimeTestList(BaseApplication.getUser(this)!!.user_id, choiceclass_id, text, "0", "0", "0", "0", object : OkGoStringCallBack2<TimeTestBean>(this@SResultActivity, TimeTestBean::class.java) {

            public override fun onSuccess2Bean(bean: TimeTestBean) {
                adapter3.clear()
                adapter3.addAll(bean.data)
                adapter3.setOnItemClickListener {
                    position ->

                }
                adapter3.notifyDataSetChanged()
            }
        })
    }

    fun getForumList() {
        val choiceclass_id = BaseApplication.getclassid()
        // Unlike the other two requests, this one takes no extra fixed arguments beyond the user
        // id, class id and query.
        FragmentMapper.getForumList(BaseApplication.getUser(this)!!.user_id, choiceclass_id, text, object : OkGoStringCallBack2<TieziListBean>(this@SResultActivity, TieziListBean::class.java) {

            public override fun onSuccess2Bean(bean: TieziListBean) {
                adapter4.clear()
                adapter4.addAll(bean.data)
                adapter4.setOnItemClickListener {
                    position ->
                    val inn = Intent(context, TieziDetilActivity::class.java)
                    // The whole post object from the response is passed as the "item" extra, so
                    // its type must be storable in an Intent.
                    inn.putExtra("item", bean.data[position])
                    startActivity(inn)
                }
                adapter4.notifyDataSetChanged()
            }
        })
    }

    /**
     * Does nothing when the permissions are now held. It only falls back to the settings prompt
     * while at least one is still denied.
     */
    fun checkPermission(requestCode: Int, permissions: List<String>) {
        if (!AndPermission.hasPermission(this, permissions)) {
            showPermissionsDialog()
        }

    }

    private fun showPermissionsDialog() {
        Snackbar.make(findViewById<Toolbar>(R.id.toolbar), "需要权限", Snackbar.LENGTH_LONG)
                .setAction("授权") {
                    val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // A "package:" URI with this app's package name makes the settings intent open
                    // this app's details page, where permissions can be granted by hand.
                    intent.data = Uri.parse("package:$packageName")
                    startActivity(intent)
                }.show()
    }
}
