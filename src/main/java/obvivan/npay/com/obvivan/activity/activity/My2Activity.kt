/*
 * Hosts four fragment pages in a ViewPager tied to a bottom tab bar and keeps the top bar's title
 * and buttons in step with the current page. It also connects to RongIM chat. startAction builds
 * the handler, the fragments, the pager and the tabs. It then registers the message listener,
 * loads the class list and connects with the stored user's token. Each received message starts a
 * thread that posts what=0 to the handler; the handler puts a dot on tab 2 unless that tab is
 * showing and stores "Point4" as "show" until the messages page is opened. Request code 111 picks,
 * crops, compresses and uploads an avatar through imageUri, and 122 starts location updates that
 * are copied into aFragment.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.facebook.drawee.view.SimpleDraweeView
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

import io.rong.imkit.DefaultExtensionModule
import io.rong.imkit.IExtensionModule
import io.rong.imkit.RongExtensionManager
import io.rong.imkit.RongIM
import io.rong.imkit.plugin.IPluginModule
import io.rong.imkit.plugin.ImagePlugin
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.UserInfo

import java.io.File

import dratevia.activity.bean.SignStateBean

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.Utils.ImageUtils
import obvivan.npay.com.obvivan.Utils.NotifyUtil
import obvivan.npay.com.obvivan.Utils.SPUtils
import obvivan.npay.com.obvivan.activity.adapter.MyFragmentPagerAdapter
import obvivan.npay.com.obvivan.activity.bean.UploadBean
import obvivan.npay.com.obvivan.activity.bean.XuankeBean
import obvivan.npay.com.obvivan.activity.entity.TabEntity
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean
import obvivan.npay.com.obvivan.fragment.fragment.EFragment
import obvivan.npay.com.obvivan.fragment.fragment.FFragment
import obvivan.npay.com.obvivan.fragment.fragment.GFragment
import obvivan.npay.com.obvivan.fragment.fragment.HFragment

import kotlinx.android.synthetic.main.activity_my.*

import me.iwf.photopicker.PhotoPicker

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.FragmentMapper
import npay.npay.yinmengyuan.mapper.TeacherMapper
import npay.npay.yinmengyuan.mapper.UserMapper

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class My2Activity : BaseActivity() {
    /**
     * Created in initFragmentList and also stored in fragmentList at indexes 0 to 3; the casts on
     * fragmentList elsewhere depend on that order.
     */
    lateinit var aFragment: EFragment
    lateinit var bFragment: FFragment
    lateinit var cFragment: GFragment
    lateinit var dFragment: HFragment
    //退出时间
    private var exitTime: Long = 0

    /**
     * Written by the location listener in initMap on each successful fix and copied straight into
     * aFragment.
     */
    internal var lat: Double = 0.toDouble()
    internal var lon: Double = 0.toDouble()

    var mLocationClient: AMapLocationClient? = null

    //声明定位回调监听器
    var mLocationListener: AMapLocationListener? = null

    //声明AMapLocationClientOption对象
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * Index of the page shown now, set by both the tab listener and the pager listener; the
     * handler and onResume read it to decide what to show.
     */
    private var pageNow = 0
    private var handler: Handler? = null
    private var thread: Thread? = null

    /**
     *  获取布局id
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_my
    }

    //布局fragmentpagerAdapter+viewpager+toptable+itembar

    private var fragmentList: MutableList<Fragment> = ArrayList()
    /**
     * Used as offscreenPageLimit; with four pages and a limit of 4, a page the pager has created
     * stays alive when the user switches away.
     */
    private val fragment_num = 4// 有多少fragment，根据这个变量的值来设置ViewPager缓存的页数
    override fun startAction() {
        // A no-argument Handler binds to the looper of the thread running startAction, so
        // handleMessage can touch views even though the messages come from a worker thread.
        handler = object : Handler() {
            override fun handleMessage(msg: Message?) {
                super.handleMessage(msg)
                // what 0 is the only message myTherad sends. The dot is skipped when the messages
                // page is already open, but the list is refreshed either way. The stored flag lets
                // onResume restore the dot later.
                if (msg?.what == 0) {
                    if (pageNow != 2) {
                        sliding_tabs.showDot(2)
                    }
                    (fragmentList[2] as GFragment).getMessageList()
                    SPUtils.put(this@My2Activity, "Point4", "show")
                }

            }
        }

        // Must run before setSlidingTabsAndViewPager, which hands fragmentList to the adapter, and
        // before the listener below can make the handler index into the list.
        initFragmentList()
        //初始化Fragmentlist

        setSlidingTabsAndViewPager()
        //设置Slidingtabs属性及View属性
        RongIM.setOnReceiveMessageListener(MyReceiveMessageListener())


        setTitleCenter("任务")
        setRightIcon(R.drawable.search)

        // getChoiceList answers asynchronously, so setTabbarSelect(0) first shows the stored class
        // name and queries sign state for the stored class id; the reply may later replace both.
        getChoiceList()//获取选课列表，初始化activity显示课程
        setTabbarSelect(0)
        upType()

        /**
         * 链接融云，接收消息
         *
         */
        var user = BaseApplication.getUser(applicationContext)!!
        var token = user.token
        connect(token)
    }

    //初始化Fragmentlist
    private fun initFragmentList() {
        aFragment = EFragment()
        bFragment = FFragment()
        cFragment = GFragment()
        dFragment = HFragment()

        fragmentList.add(aFragment)
        fragmentList.add(bFragment)
        fragmentList.add(cFragment)
        fragmentList.add(dFragment)
    }

    //设置Slidingtabs属性及View属性
    private val topViewTitles = listOf("任务", "社区", "消息", "我的")
    /**
     * These four lists are read by the same index, so tab i gets title i, selected icon i and
     * unselected icon i; they must stay the same length and order as fragmentList.
     */
    private val tabbarTitles = listOf("任务", "社区", "消息", "我的")
    private val tabbarSelectImgs = listOf(R.drawable.renwu, R.drawable.shejiao, R.drawable.xiaoxi, R.drawable.mine)
    private val tabbarImgs = listOf(R.drawable.renwu2, R.drawable.shejiao2, R.drawable.xiaoxi2, R.drawable.mine2)

    private fun setSlidingTabsAndViewPager() {
        viewpager.offscreenPageLimit = fragment_num

        val pagerAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragmentList)
        viewpager.offscreenPageLimit = fragment_num
        viewpager.adapter = pagerAdapter

        val mTabEntities = ArrayList<CustomTabEntity>()
        for (i in tabbarTitles.indices) {
            mTabEntities.add(TabEntity(tabbarTitles[i], tabbarSelectImgs[i], tabbarImgs[i]))
        }
        sliding_tabs.setTabData(mTabEntities)
        sliding_tabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Passing false switches without animation; this triggers onPageSelected, which
                // updates the titles and the bar buttons, so the tab listener itself only records
                // pageNow.
                viewpager.setCurrentItem(position, false)
                pageNow = position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                // Keeps the tab bar on the same index when the page changes by swiping rather than
                // by tapping a tab.
                sliding_tabs.currentTab = position
                setTitleCenter(topViewTitles[position])
                setTabbarSelect(position)
                pageNow = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


    }

    /**
     * Asks the server for the user's sign state in a class. The result reaches EFragment only
     * while page 0's fragment is visible, and any exception from signSet is only logged.
     */
    fun is_sign(classid: String) {
        TeacherMapper.is_sign(BaseApplication.getUser(applicationContext)!!.user_id, classid, object : OkGoStringCallBack2<SignStateBean>(this@My2Activity, SignStateBean::class.java, false) {
            override fun onSuccess2Bean(bean: SignStateBean) {

                if (fragmentList[0].isVisible)
                    try {
                        (fragmentList[0] as EFragment).signSet(bean.data.is_sign, bean.data.signing_id)
                    } catch (e: Exception) {
                        Log.e("asd", Log.getStackTraceString(e))
                    }


            }
        })
    }


    /**
     * Sends type "0" for the current user, and the response is ignored.
     */
    fun upType() {
        TeacherMapper.updateteltype(BaseApplication.getUser(applicationContext)!!.user_id, "0", object : OkGoStringCallBack2<BaseBean>(this@My2Activity, BaseBean::class.java, false) {
            override fun onSuccess2Bean(bean: BaseBean) {

            }
        })
    }

    fun getChoiceList() {
        FragmentMapper.getClassList(BaseApplication.getUser(applicationContext)!!.user_id, object : OkGoStringCallBack2<XuankeBean>(this@My2Activity, XuankeBean::class.java, false) {
            override fun onSuccess2Bean(bean: XuankeBean) {


                // Only the first class is used, and a forum already shown reloads for it. An empty
                // list leaves the left title and the stored class unchanged and skips the sign query.
                if (bean.data.size > 0) {
                    // Names longer than 8 characters keep the first 3 and last 3 characters with
                    // "..." between them, so a 10-character "ABCDEFGHIJ" shows as "ABC...HIJ".
                    if (bean.data[0].choiceclass_name.length > 8)
                        setTitleLeft(bean.data[0].choiceclass_name.substring(0, 3) + "..." + bean.data[0].choiceclass_name.substring(bean.data[0].choiceclass_name.length - 3, bean.data[0].choiceclass_name.length));
                    else
                        setTitleLeft(bean.data[0].choiceclass_name)//reset leftTitle
                    BaseApplication.setClass(bean.data[0].choiceclass_name, bean.data[0].choiceclass_id)
                    is_sign(bean.data[0].choiceclass_id)
                    // The forum is reloaded only when the community page is visible, so it picks
                    // up the class just stored.
                    if (bFragment.isVisible) bFragment.getForumList()
                }
            }
        })
    }

    /**
     * desc:按页面设置左上角标题和右上角按钮
     */
    fun setTabbarSelect(position: Int) {

        // Pages 0 and 1 set the search icon, the class title and a click handler that opens
        // LeftclassActivity, and page 0 also re-queries sign state. Pages 2 and 3 only hide the
        // left text and the right icon.
        when (position) {
            0 -> {
                setRightIcon2(R.drawable.search)
                setTitleLeft(BaseApplication.getclassname())//reset leftTitle

                left_text.setOnClickListener {
                    val inn = Intent(applicationContext, LeftclassActivity::class.java)
                    startActivity(inn)
                }
                is_sign(BaseApplication.getclassid())

            }

            1 -> {
                setRightIcon2(R.drawable.search)
                setTitleLeft(BaseApplication.getclassname())//reset leftTitle
                left_text.setOnClickListener {
                    val inn = Intent(applicationContext, LeftclassActivity::class.java)
                    startActivity(inn)
                }
            }

            2 -> {
                right_icon.visibility = View.INVISIBLE
                left_text.visibility = View.INVISIBLE

                // Opening the messages page clears the dot and stores "hide", so onResume does not
                // show the dot again.
                sliding_tabs.hideMsg(2)
                SPUtils.put(this, "Point4", "hide")
            }

            3 -> {
                left_text.visibility = View.INVISIBLE
                right_icon.visibility = View.INVISIBLE
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, for example after LeftclassActivity. It refreshes
        // the left title for the current page, re-queries sign state for the stored class, and
        // restores the dot when the stored flag, which defaults to "hide", is "show".
        when (pageNow) {
            0 -> setTitleLeft(BaseApplication.getclassname())//reset leftTitle

            1 -> setTitleLeft(BaseApplication.getclassname())//reset leftTitle

            2 -> left_text.visibility = View.INVISIBLE

            3 -> left_text.visibility = View.INVISIBLE
        }
        is_sign(BaseApplication.getclassid())
        if (SPUtils.getString(this, "Point4", "hide") == "show")
            sliding_tabs.showDot(2)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroying the activity also logs out of the IM session and drops its message listener.
        RongIM.getInstance().logout()
        RongIM.setOnReceiveMessageListener(null)
        // mLocationClient exists only after initMap has run, so both location calls are skipped
        // otherwise.
        if (mLocationClient != null) {
            mLocationClient!!.stopLocation()
        }
        if (mLocationClient != null) {
            mLocationClient!!.onDestroy()
        }

    }

    override fun doSomeThings(requestCode: Int) {
        super.doSomeThings(requestCode)


        // 111 starts the photo flow that ends in an avatar upload, and 122 starts location
        // updates.
        if (requestCode == 111) {
            //获取照片
            getPicture()
        } else if (requestCode == 122) {
            initMap()
        }
    }

    //刷新帖子
    fun flash() {
        bFragment.getForumList()
    }

    /**
     * desc:选择照片
     */
    private fun getPicture() {
        // Allows a single photo with the camera shown; the choice returns to onActivityResult
        // under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(true)
                .setShowGif(false)
                .setPreviewEnabled(false)
                .start(this, PhotoPicker.REQUEST_CODE)
    }

    /**
     * desc:监听物理按钮按下
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {

            // A second back press within 1000 ms of the toast closes the screen. With exitTime
            // starting at 0, the first press always shows the toast. A press 600 ms later
            // finishes, while one 1500 ms later shows the toast again and restarts the window.
            if (System.currentTimeMillis() - exitTime > 1000) {
                Toast.makeText(applicationContext, "再按一次关闭应用", Toast.LENGTH_SHORT).show()
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            return true
        }

        return super.onKeyDown(keyCode, event)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The avatar flow runs in two steps: the picker result launches the system crop with
        // request code 999, and the 999 result is compressed and uploaded.
        if (resultCode == RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            if (data != null) {


                val photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)


                // Only the first path is used, matching the picker's count of 1.
                val file = File(photos[0])
                //裁剪选中的照片
                val intent = Intent("com.android.camera.action.CROP")
                val uri = ImageUtils.getImageContentUri(this, file);
                intent.setDataAndType(uri, "image/*")
                intent.putExtra("crop", "true")
                intent.putExtra("aspectX", 1)// 裁剪框比例
                intent.putExtra("aspectY", 1)
                intent.putExtra("scale", true);
                intent.putExtra("return-data", false);
                // With return-data false, the cropped image is written to imageUri rather than
                // returned in the intent, so the 999 branch reads it from that path.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true);
                startActivityForResult(intent, 999)
            }
        }
        if (resultCode == RESULT_OK && requestCode == 999) {

            // Reads the file the crop step wrote to imageUri.
            luBanYaSuo(File(imageUri.path))

        }


    }

    /**
     * desc:luban图片压缩,压缩完上传远端服务器并显示
     */
    private fun luBanYaSuo(file: File) {

        // Luban compresses the file asynchronously. On success the local file is shown at once in
        // head_img1 and then uploaded as the avatar. After the upload the stored user's avatar
        // path is updated and the image is reloaded from the server address joined with that path.
        // A failure only logs and shows a retry toast.
        Luban.with(this)
                .load(file)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        // 压缩开始前调用
                    }

                    override fun onSuccess(file: File?) {
                        // 压缩成功后显示并上传压缩后的图片
                        findViewById<SimpleDraweeView>(R.id.head_img1).setImageURI(Uri.parse("file://" + file!!.path))

                        UserMapper.updateAvatar(BaseApplication.getUser(applicationContext)!!.user_id, file.path, object : OkGoStringCallBack2<UploadBean>(this@My2Activity, UploadBean::class.java) {
                            override fun onSuccess2Bean(bean: UploadBean) {
                                var user = BaseApplication.getUser(this@My2Activity)
                                if (user != null) {
                                    user.avatar = bean.data.avatar
                                }
                                BaseApplication.setUser(this@My2Activity, user)
                                findViewById<SimpleDraweeView>(R.id.head_img1).setImageURI("http://server.example:8080/app" + user?.avatar)
                                Log.e("asd","修改成功http://server.example:8080/app" +user?.avatar)
                            }
                        })

                    }

                    override fun onError(e: Throwable?) {
                        Log.e("asd", Log.getStackTraceString(e))

                        Toast.makeText(this@My2Activity, "图片处理出现错误，请重试", Toast.LENGTH_SHORT).show()
                    }
                }).launch()
    }

    /**
     * One fixed location is shared as both the crop output and the compression input, so every
     * crop overwrites the same file.
     */
    val IMAGE_FILE_LOCATION = "file:///sdcard/temp.png"//temp file
    val imageUri = Uri.parse(IMAGE_FILE_LOCATION)//The Uri to store the big bitmap

    /**
     * Builds a location client and starts updates at once. Every successful fix (errorCode 0)
     * writes latitude and longitude to this activity and to aFragment, and a failure logs its code
     * and info. The result-source, accuracy and address reads below discard their values.
     */
    fun initMap() {

        //初始化定位回调监听器
        //定位结果回调，重写onLocationChanged方法
        mLocationListener = AMapLocationListener { aMapLocation ->
            if (aMapLocation != null) {
                //errCode等于0代表定位成功，其他的为定位失败
                if (aMapLocation?.errorCode == 0) {
                    aMapLocation!!.locationType//获取当前定位结果来源
                    lat = aMapLocation.latitude//获取纬度
                    aFragment.lat = lat
                    Log.e("AmapError", aMapLocation.longitude.toString() + "+" + aMapLocation.latitude)

                    lon = aMapLocation.longitude//获取经度
                    aFragment.lon = lon
                    aMapLocation.accuracy//获取精度信息
                    aMapLocation.address//地址
                } else {
                    //定位失败时，可以通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.errorCode + ", errInfo:"
                            + aMapLocation.errorInfo)
                }
            }
        }
        //初始化定位
        mLocationClient = AMapLocationClient(this)
        //设置定位回调监听
        mLocationClient!!.setLocationListener(mLocationListener)


        //初始化AMapLocationClientOption对象
        mLocationOption = AMapLocationClientOption()


        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // Asks for a fix every 100 ms, with cached results and mock locations turned off.
        mLocationOption!!.setInterval(100)
        mLocationOption!!.setLocationCacheEnable(false)
        //不允许模拟位置
        mLocationOption!!.setMockEnable(false)


        //给定位客户端对象设置定位参数
        mLocationClient!!.setLocationOption(mLocationOption)
        //启动定位
        mLocationClient!!.startLocation()
    }

    /**
     * Stops updates but keeps the client, so onDestroy still stops and destroys it.
     */
    fun stopMap() {
        if (mLocationClient != null) {
            mLocationClient!!.stopLocation()
        }
    }

    /**
     * 链接融云
     */
    private fun connect(token: String) {
        // A wrong or expired token shows a toast and other errors are logged. On success the
        // user's name and avatar URL become the current chat identity, and the extension plugins
        // are replaced.
        RongIM.connect(token, object : RongIMClient.ConnectCallback() {
            override fun onTokenIncorrect() { //token过期或者不正确。

                Toast.makeText(this@My2Activity, "onTokenIncorrect", Toast.LENGTH_SHORT).show()

            }


            override fun onSuccess(userid: String) {
                Log.d("LoginActivity", "--onSuccess" + userid)
                RongIM.getInstance().setCurrentUserInfo(UserInfo(userid, BaseApplication.getUser(this@My2Activity)!!.user_name, Uri.parse("http://server.example:8080/app" + BaseApplication.getUser(this@My2Activity)!!.avatar)))
                resetExtensionPlugin()

            }


            override fun onError(errorCode: RongIMClient.ErrorCode) {

                Log.d("LoginActivity", "--onerr" + errorCode)
            }
        })
    }

    /**
     * Returning true reports the message as handled after the notification is sent.
     */
    private inner class MyReceiveMessageListener : RongIMClient.OnReceiveMessageListener {
        override fun onReceived(message: io.rong.imlib.model.Message?, left: Int): Boolean {
            Log.e("asd", "收到消息")
            // A Thread can be started only once, so a new one is built before each start; it posts
            // the message to the handler rather than touching views itself.
            myTherad()
            if (thread != null) {
                thread!!.start()
            }
            NotifyUtil.sendNotifiction(this@My2Activity, "您有新的消息")
            return true
        }
    }

    /**
     * The worker only sends what=0, and handleMessage does the view work on the handler's looper
     * thread.
     */
    private fun myTherad() {
        thread = Thread(Runnable {
            val message = Message()
            message.what = 0
            handler!!.sendMessage(message)
        })
    }


    /**
     * Runs after each successful connect. It unregisters the last DefaultExtensionModule found, if
     * any, and registers MyExtensionModule in its place.
     */
    private fun resetExtensionPlugin() {

        val extensionModules = RongExtensionManager.getInstance().extensionModules
        var defaultModule: IExtensionModule? = null
        //移除融云默认的扩展模块，换成只带图片插件的模块
        for (module in extensionModules) {
            if (module is DefaultExtensionModule) {
                defaultModule = module
            }
        }
        if (defaultModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule)
        }
        RongExtensionManager.getInstance().registerExtensionModule(MyExtensionModule())


    }

    /**
     * Clears the inherited plugin list and adds only ImagePlugin, so every conversation type
     * offers image sending alone in its extension panel.
     */
    inner class MyExtensionModule : DefaultExtensionModule() {
        override fun getPluginModules(conversationType: Conversation.ConversationType): List<IPluginModule> {
            //得到融云默认的插件
            val pluginModules = super.getPluginModules(conversationType)
            pluginModules.clear()

            pluginModules.add(ImagePlugin())
            return pluginModules
        }
    }
}
