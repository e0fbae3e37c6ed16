/*
 * Shows the book list for the currently selected class and opens a tapped book in ReadActivity2,
 * but only once external storage can be read. startAction builds the screen once, and onResume
 * fetches the list and refreshes the class name each time the screen returns, so picking a class
 * in LeftclassActivity reloads the list. Each successful load replaces the rows and reattaches the
 * click listener, which then uses that load's response. When permission is missing, a tap starts a
 * request. Both of its outcomes lead to checkPermission, which offers a jump to the app's system
 * settings if reading is still denied.
 */
package dratevia.activity.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import dratevia.activity.bean.TushufabuBean
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.LeftclassActivity
import obvivan.npay.com.obvivan.activity.activity.ReadActivity2
import obvivan.npay.com.obvivan.activity.adapter.FabuAdapter
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

class PublishReadActivity : BaseActivity() {
    lateinit var adapter:FabuAdapter
    override fun setLayoutId(): Int = R.layout.activity_publish_read
    override fun startAction() {
        setTitleCenter("阅读管理")
        showLeftBackButton()
        setTitleRight2(BaseApplication.getclassname())
        val mLayoutManager = LinearLayoutManager(applicationContext)
        findViewById<EasyRecyclerView>(R.id.fabu_recyclerView).layoutManager = mLayoutManager
        adapter = FabuAdapter(this)
        findViewById<EasyRecyclerView>(R.id.fabu_recyclerView).adapter = adapter
        findViewById<TextView>(R.id.right_text2).setOnClickListener {
            val inn = Intent(this@PublishReadActivity, LeftclassActivity::class.java)
            startActivity(inn)
        }
    }
    fun getEbookList() {
        // The `!!` throws if BaseApplication has no stored user, so this screen assumes a
        // logged-in session.
        TeacherMapper.getTimeBookList(BaseApplication.getUser(applicationContext)!!.user_id,
                BaseApplication.getclassid(),"",object : OkGoStringCallBack2<TushufabuBean>(this, TushufabuBean::class.java) {

            override fun onSuccess2Bean(bean: TushufabuBean) {
                // Clearing before adding replaces the rows, so repeated loads from onResume never
                // pile up duplicates.
                adapter.clear()
                adapter.addAll(bean.data)
                // `it` is the tapped position. It indexes straight into bean.data because the
                // adapter holds exactly that list from this same response.
                adapter.onItemClickListener = RecyclerArrayAdapter.OnItemClickListener {
                    val perlist = arrayListOf<String>(Manifest.permission.READ_EXTERNAL_STORAGE)
                    if (AndPermission.hasPermission(context, perlist)) {
                        val intent = Intent(context, ReadActivity2::class.java)
                        intent.putExtra("title", bean.data[it].book_name)
                        // The reader receives a fixed server prefix joined to the book_text path
                        // of the tapped item.
                        intent.putExtra("url", "http://reader.example:8080/library" + bean.data[it].book_text)
                        intent.putExtra("book_id", "http://reader.example:8080/library" + bean.data[it].book_id)
                        startActivity(intent)
                    } else {
                        val permissions = perlist.toTypedArray()
                        // While the request is pending, the rationale snackbar's action button
                        // resumes it. The tap that triggered it does not open the book, so the
                        // user must tap again after granting.
                        AndPermission.with(this@PublishReadActivity)
                                .requestCode(123)
                                .permission(*permissions)
                                .rationale { requestCode, rationale ->
                                    Snackbar.make(findViewById<Toolbar>(R.id.toolbar), "需要权限", Snackbar.LENGTH_LONG).setAction("授权") { rationale.resume() }.show()
                                }
                                .callback(object : PermissionListener {
                                    // Success and failure both re-check the real permission state
                                    // rather than trusting the callback's list.
                                    override fun onSucceed(requestCode: Int, grantPermissions: MutableList<String>) {
                                        checkPermission(requestCode, perlist)
                                    }

                                    override fun onFailed(requestCode: Int, deniedPermissions: MutableList<String>) {
                                        checkPermission(requestCode, perlist)
                                    }
                                }).start()
                    }
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Refetching on every resume keeps the list in step with whichever class is now selected.
        getEbookList()
        setTitleRight2(BaseApplication.getclassname())
    }
    /**
     * requestCode is not used here; only whether the given permissions are held decides if the
     * dialog appears.
     */
    fun checkPermission(requestCode: Int, deniedPermissions: MutableList<String>) {
        if (!AndPermission.hasPermission(this, deniedPermissions)) {
            showPermissionsDialog()
        }
    }
    private fun showPermissionsDialog() {
        Snackbar.make(findViewById<Toolbar>(R.id.toolbar),"需要权限", Snackbar.LENGTH_LONG).setAction("授权"){
            // This opens the system details page of this package, where the user can grant the
            // permission by hand.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:" + this.packageName)
            startActivity(intent)
        }.show()
    }
}
