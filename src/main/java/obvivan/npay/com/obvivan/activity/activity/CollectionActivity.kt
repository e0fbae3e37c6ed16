/*
 * Shows the user's collected e-books and exercises as two tabs over a single EasyRecyclerView.
 * Each tab has its own adapter, and selecting a tab only swaps which adapter is attached.
 * positionNum remembers the selected tab so that pull-to-refresh reloads just that list, while
 * onResume reloads both. Tapping a book first checks storage read permission. With the permission,
 * it opens ReadActivity or ReadActivity2 depending on the book's is_end. Without it, it requests
 * the permission, and after either outcome checkPermission tests it again and offers a shortcut to
 * the app's settings page if it is still missing.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RationaleListener
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.CollectBookAdapter
import obvivan.npay.com.obvivan.activity.adapter.CollectTestAdapter
import obvivan.npay.com.obvivan.activity.bean.BookCollectBean
import obvivan.npay.com.obvivan.activity.bean.TestCollectBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.NewTestMapper
import npay.npay.yinmengyuan.mapper.UserMapper

class CollectionActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * adapter1 backs tab 0 (books) and adapter2 backs tab 1 (exercises). Both keep their data
     * across tab switches, so switching tabs triggers no network call.
     */
    lateinit var adapter1: CollectBookAdapter
    lateinit var adapter2: CollectTestAdapter
    /**
     * Index of the selected tab: 0 means books and any other value means exercises. Only onRefresh
     * reads it.
     */
    var positionNum = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_collection
    }

    override fun startAction() {

        showLeftBackButton()
        setTitleCenter("我的收藏")

        // The array order fixes the tab positions, so index 0 is the book tab that adapter1
        // serves.
        val mTitles = arrayOf("电子书", "习题库")
        findViewById<SegmentTabLayout>(R.id.tl_1).setTabData(mTitles)

        setView()
    }

    private fun setView() {
        val linearLayoutManager = LinearLayoutManager(applicationContext)
        findViewById<EasyRecyclerView>(R.id.collect_recyclerView).layoutManager = linearLayoutManager
        // Both adapters are created here, and getEbookList and getTestList write to these lateinit
        // fields.
        adapter1 = CollectBookAdapter(this)
        adapter2 = CollectTestAdapter(this)
        findViewById<EasyRecyclerView>(R.id.collect_recyclerView).setRefreshListener(this@CollectionActivity)
        adapter1.setNoMore(R.layout.easy_recycle_view_nomore)
        adapter2.setNoMore(R.layout.easy_recycle_view_nomore)
        // The book adapter is attached at start, so the book list is the one on screen before any
        // tab is selected.
        findViewById<EasyRecyclerView>(R.id.collect_recyclerView).adapter = adapter1
        findViewById<EasyRecyclerView>(R.id.collect_recyclerView).setRefreshingColorResources(R.color.color4)
        findViewById<SegmentTabLayout>(R.id.tl_1).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                positionNum = position
                // For example, selecting position 1 sets positionNum to 1, attaches adapter2, and
                // makes the next pull-to-refresh call getTestList.
                if (position == 0) {
                    findViewById<EasyRecyclerView>(R.id.collect_recyclerView).adapter = adapter1
                } else {
                    findViewById<EasyRecyclerView>(R.id.collect_recyclerView).adapter = adapter2
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    /**
     * Loads the logged-in user's book collection. The list is cleared before addAll, so reloads
     * from onResume or a refresh replace the rows rather than adding to them. The click listener
     * is set again on each load and captures this response's bean, so a clicked position indexes
     * bean.data, which matches the adapter's contents after the clear.
     */
    fun getEbookList() {
        UserMapper.getMyBookCollect(BaseApplication.getUser(applicationContext)!!.user_id, object : OkGoStringCallBack2<BookCollectBean>(this@CollectionActivity, BookCollectBean::class.java) {
            override fun onSuccess2Bean(bean: BookCollectBean) {
                adapter1.clear()
                adapter1.addAll(bean.data)
                adapter1.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        val strings = ArrayList<String>()
                        strings.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        // Permission is checked on every tap, so a permission withdrawn in
                        // settings is caught the next time a book is tapped.
                        if (AndPermission.hasPermission(context, strings)) {
                            // 有权限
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
                            // 申请权限。
                            AndPermission.with(this@CollectionActivity).requestCode(123).permission(*strings.toTypedArray())
                                    .rationale(object : RationaleListener {
                                        // When the permission library asks for a rationale, a
                                        // snackbar action lets the user resume the pending
                                        // request.
                                        override fun showRequestPermissionRationale(
                                                requestCode: Int, rationale: Rationale?
                                        ) {
                                            Snackbar.make(findViewById<Toolbar>(R.id.toolbar), "需要权限", Snackbar.LENGTH_LONG)
                                                    .setAction("授权", object : View.OnClickListener {
                                                        override fun onClick(view: View) {
                                                            rationale!!.resume()
                                                        }
                                                    })
                                                    .show()
                                        }
                                    }).callback(object : PermissionListener {
                                        // Success and failure both go to checkPermission, which
                                        // reads the real permission state again. After a grant no
                                        // book opens by itself; the item has to be tapped again.
                                        override fun onSucceed(
                                                requestCode: Int, grantPermissions: List<String>
                                        ) {
                                            checkPermission(requestCode, strings)
                                        }

                                        override fun onFailed(
                                                requestCode: Int, deniedPermissions: List<String>
                                        ) {
                                            checkPermission(requestCode, strings)
                                        }

                                    }).start()
                        }
                    }
                })
                adapter1.notifyDataSetChanged()
            }
        })
    }

    /**
     * Loads the exercise collection using the same clear-then-addAll replacement as the book list.
     * Its item click listener does nothing.
     */
    fun getTestList() {
        NewTestMapper.newgetMyTestCollect(BaseApplication.getUser(applicationContext)!!.user_id, object : OkGoStringCallBack2<TestCollectBean>(this@CollectionActivity, TestCollectBean::class.java) {
            override fun onSuccess2Bean(bean: TestCollectBean) {
                adapter2.clear()
                adapter2.addAll(bean.data)
                adapter2.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {

                    }
                })
                adapter2.notifyDataSetChanged()
            }
        })
    }

    /**
     * Reloads only the list for the tab recorded in positionNum.
     */
    override fun onRefresh() {
        if (positionNum == 0) {
            getEbookList()
        } else {
            getTestList()
        }
    }

    /**
     * Both lists are reloaded whenever the screen returns to the foreground, for example after
     * closing a reader, so both tabs show the current collections.
     */
    override fun onResume() {
        super.onResume()

        getEbookList()
        getTestList()
    }

    /**
     * Does nothing if the permission is now held. Otherwise it shows the settings prompt.
     */
    private fun checkPermission(requestCode: Int, permissions: List<String>) {
        if (!AndPermission.hasPermission(this, permissions)) {
            showPermissionsDialog()
        }
    }

    private fun showPermissionsDialog() {
        Snackbar.make(findViewById<Toolbar>(R.id.toolbar), "需要权限", Snackbar.LENGTH_LONG)
                .setAction("授权", object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // 如果用户权限拒绝了，提示必须开启权限。
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        // The package: URI built from this app's packageName makes
                        // ACTION_APPLICATION_DETAILS_SETTINGS open this app's own details page.
                        intent.data = Uri.parse("package:" + packageName)
                        startActivity(intent)
                    }
                }).show()
    }

}
