/*
 * Gives activities a shared shell: it forces portrait mode, puts each subclass layout inside
 * activity_base under a common toolbar, and offers helpers that fill the toolbar's title, text and
 * icon slots. In onCreate it inflates the subclass layout, installs the toolbar, hides the title
 * and only then calls startAction, so subclasses can find their views there. getPermissions calls
 * doSomeThings(requestCode) at once if every permission is held. Otherwise it requests them
 * through AndPermission and checks again after either result, then runs doSomeThings or offers a
 * Snackbar that opens the app settings.
 */
package obvivan.npay.com.obvivan.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.PermissionListener
import com.yanzhenjie.permission.RationaleListener

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.SearchActivity
import obvivan.npay.com.obvivan.activity.activity.TSearchActivity

abstract class BaseActivity :  AppCompatActivity(){

    /**
     * This layout is inflated into root_view before startAction runs.
     */
    abstract fun setLayoutId():Int
    /**
     * Runs last in onCreate, after the content and toolbar are in place.
     */
    abstract fun startAction()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)

        this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initView()
        initToolBar()
        // This must follow initToolBar, because supportActionBar is null until setSupportActionBar
        // has run.
        setActionBarNoTitle()

        startAction()
    }

    private fun setActionBarNoTitle() {
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun initToolBar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
    }

    internal fun initView(){
        // With a null parent the root's XML layout params are dropped, so match-parent params are
        // set by hand below.
        val view:View = LayoutInflater.from(this).inflate(setLayoutId(), null)
        val params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val container:LinearLayout = findViewById(R.id.root_view)
        container.addView(view, params)
    }

    fun showGuide(){
        val tv=TextView(this)
        tv.text="欢迎使用"
        tv.setTextColor(resources.getColor(R.color.white))
        tv.textSize=30f
        tv.gravity=Gravity.CENTER

        // Declared before building so the click callback can refer to the built view.
        var guideView: GuideView? = null
        guideView = GuideView.Builder
                .newInstance(this)
                .setTargetView(findViewById<TextView>(R.id.right_text))
                .setCustomGuideView(tv)
                .setDirction(GuideView.Direction.LEFT_BOTTOM)
                .setShape(GuideView.MyShape.ELLIPSE)   // 设置椭圆形显示区域，
                .setBgColor(resources.getColor(R.color.shadow))
                .setOnclickListener(object : GuideView.OnClickCallback {
                    override fun onClickedGuideView() {
                        guideView?.hide()
                        guideView?.show()
                    }
                })
                .build()
        guideView!!.show()
    }

    /**
     * The toolbar's navigation icon finishes this activity instead of handling navigation up.
     */
    fun showLeftBackButton(){
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.left_w)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
    }

    fun setTitleCenter(title:String){
        findViewById<TextView>(R.id.title_text).text = title
    }

    /**
     * Each of these setters makes its slot visible and then sets the text. No helper here hides
     * the slot again.
     */
    fun setTitleRight(title:String){
        findViewById<TextView>(R.id.right_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.right_text).text = title
    }

    fun setTitleRight2(title:String){
        findViewById<TextView>(R.id.right_text2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.right_text2).text = title

    }

    fun setTitleLeft(title:String){
        findViewById<TextView>(R.id.left_text).visibility = View.VISIBLE
        findViewById<TextView>(R.id.left_text).text = title
    }

    /**
     * setRightIcon and setRightIcon2 both show the search icon on right_icon and differ only in
     * the activity they open. Both use the same view, so a later call replaces the earlier click
     * target.
     */
    fun setRightIcon(from:Int){
        findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.right_icon).
                setImageResource(R.drawable.search)
        findViewById<ImageView>(R.id.right_icon).setOnClickListener {
            val inn = Intent(applicationContext, SearchActivity::class.java)
            inn.putExtra("from", from)
            startActivity(inn)
        }
    }

    fun setRightIcon2(from:Int){
        findViewById<ImageView>(R.id.right_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.right_icon).
                setImageResource(R.drawable.search)
        findViewById<ImageView>(R.id.right_icon).setOnClickListener {
            val inn = Intent(applicationContext, TSearchActivity::class.java)
            inn.putExtra("from", from)
            startActivity(inn)
        }
    }

    /**
     * This hook does nothing by default. Subclasses override it to act once the permissions for
     * requestCode are held.
     */
    open fun doSomeThings(requestCode:Int) {}
    //动态权限获取
    fun getPermissions(requestCode:Int, permissions: List<String>){
        if (AndPermission.hasPermission(this, permissions)) {
            doSomeThings(requestCode)
        } else {
            AndPermission.with(this)
                    .requestCode(requestCode)
                    .permission(*permissions.toTypedArray())
                    .rationale(RationaleListener { requestCode, rationale ->
                        Snackbar.make((findViewById(R.id.toolbar) ), "需要权限",
                                Snackbar.LENGTH_LONG).setAction("授权") { rationale.resume() }.show()
                    })
                    .callback(object : PermissionListener {
                        // The success and failure callbacks both check the whole original list
                        // again, so a partial grant still ends up showing the settings prompt.
                        override fun onSucceed(requestCode: Int, grantedPermissions: List<String>) {
                            checkPermission(requestCode, permissions)

                        }

                        override fun onFailed(requestCode: Int, deniedPermissions: List<String>) {
                            checkPermission(requestCode, permissions)
                        }
                    })
                    .start()
        }
    }

    private fun checkPermission(requestCode:Int, permissions: List<String>){
        if(AndPermission.hasPermission(this, permissions)){
            doSomeThings(requestCode)
        }else{
            showPermissionsDialog()
        }
    }

    private fun showPermissionsDialog(){
        // Points the user to this app's details page to grant permissions by hand. Nothing here
        // calls doSomeThings after they come back.
        Snackbar.make((findViewById(R.id.toolbar)), "需要权限",
                Snackbar.LENGTH_LONG).setAction("授权"){
            val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$packageName")
            startActivity(intent)
        }.show()
    }
}
