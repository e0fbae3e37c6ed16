/*
 * Lists the logged-in user's saved e-books and opens a tapped book in ReadActivity2. startAction
 * attaches the adapter and layout manager. Each onResume fetches the collection for the stored
 * user id through TeacherMapper and refills the adapter. Tapping an item checks
 * READ_EXTERNAL_STORAGE first. With it granted, the reader starts; without it, an AndPermission
 * request runs, and checkPermission shows a Snackbar leading to the app's system settings if the
 * permission is still missing afterwards.
 */
package dratevia.activity.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar

import com.jude.easyrecyclerview.EasyRecyclerView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import com.yanzhenjie.permission.Rationale
import com.yanzhenjie.permission.RationaleListener

import dratevia.activity.bean.TeachCollectBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.adapter.TeacherCollectBookAdapter
import obvivan.npay.com.obvivan.activity.activity.ReadActivity2
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

/**
 * 教师收藏
 */

class TeacherCollectActivity : BaseActivity() {

    /**
     * Lateinit; assigned in startAction and refilled by every successful getEbookList response.
     */
    lateinit var adapter1: TeacherCollectBookAdapter

    override fun setLayoutId(): Int {
        return R.layout.activity_teacher_collect
    }

    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("我的收藏")

        val linearLayoutManager = LinearLayoutManager(applicationContext)
        findViewById<EasyRecyclerView>(R.id.tcollect_recyclerView).setLayoutManager(linearLayoutManager)
        adapter1 = TeacherCollectBookAdapter(this)
        findViewById<EasyRecyclerView>(R.id.tcollect_recyclerView).setAdapter(adapter1)
    }

    /******
     *  取得电子书收藏列表
     */
    fun getEbookList() {
        // user!! throws if getUser returns null, so this screen assumes a user is already stored.
        val user = BaseApplication.getUser(applicationContext)
        val user_id = user!!.user_id
        TeacherMapper.getTecBookCollect(user_id, object : OkGoStringCallBack2<TeachCollectBean>(this,  TeachCollectBean::class.java) {
            
            // Runs once per response; since it clears first, a resume yields a fresh list rather
            // than an appended one.
            override fun onSuccess2Bean(bean: TeachCollectBean) {
                adapter1.clear()
                adapter1.addAll(bean.data)
                // The click listener is replaced on each response and captures that response's
                // bean, so a tapped position indexes into the list currently shown.
                adapter1.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        // 取得电子书当前内容
                        val permissionList = ArrayList<String>()
                        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE)

                        // The permission check happens at tap time, so the reader only starts when
                        // storage access is already granted.
                        if (AndPermission.hasPermission(context, permissionList)) {
                            // 权限已有
                            val intent = Intent(context, ReadActivity2::class.java)
                            // The title passes straight through; the url and book_id extras are
                            // each built by appending the item's book_text and book_id to the same
                            // reader base address.
                            intent.putExtra("title", bean.data.get(position).book_name)
                            intent.putExtra("url", "http://books.example:8080/reader" + bean.data.get(position).book_text)
                            intent.putExtra("book_id", "http://books.example:8080/reader" + bean.data.get(position).book_id)
                            startActivity(intent)

                        } else {
                            //没有权限
                            val permissions = permissionList.toTypedArray()
                            // Request code 123 is passed back to onSucceed and onFailed, which
                            // forward it to checkPermission.
                            AndPermission.with(this@TeacherCollectActivity)
                                    .requestCode(123)
                                    .permission(*permissions)
                                    .rationale(object : RationaleListener {
                                        // If the permission needs an explanation, a Snackbar is
                                        // shown; its "授权" action calls rationale.resume() to
                                        // continue the system request.
                                        override fun showRequestPermissionRationale(requestCode: Int, rationale: Rationale) {
                                            Snackbar.make(findViewById<Toolbar>(R.id.toolbar), "需要权限", Snackbar.LENGTH_LONG)
                                                    .setAction("授权"
                                                    ) { rationale.resume() }//用户同意继续请求
                                                    .show()


                                        }
                                    }).callback(object : PermissionListener {
                                // Success still rechecks, because the settings prompt only appears
                                // when hasPermission reports the permission is missing.
                                override fun onSucceed(requestCode: Int, grantPermissions: List<String>) {
                                    checkPermission(requestCode, permissionList)
                                }

                                // A denial takes the same path, so the user is pointed to system
                                // settings; the book does not open and must be tapped again once
                                // access is granted.
                                override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {
                                    checkPermission(requestCode, permissionList)
                                }
                            })
                                    .start()
                        }
                    }
                })
                adapter1.notifyDataSetChanged()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        getEbookList()
    }

    /**
     * Shows the settings prompt only when the listed permissions are still not held; requestCode
     * does not affect the result.
     */
    internal fun checkPermission(requestCode: Int, permissions: List<String>) {
        val hasPermission = AndPermission.hasPermission(this, permissions)
        if (!hasPermission) {
            showPermissionsDialog()
        }
    }

    /**
     * The Snackbar action opens this app's details page in system settings, where storage access
     * can be granted by hand.
     */
    private fun showPermissionsDialog() {
        Snackbar.make(findViewById<Toolbar>(R.id.toolbar), "需要权限", Snackbar.LENGTH_LONG)
                .setAction("授权") { v ->
                    val i = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // The details screen finds the app through a "package:" URI built from this
                    // app's package name.
                    i.data = Uri.parse("package:" + packageName)
                    startActivity(i)
                }.show()
    }//手动授权

}
