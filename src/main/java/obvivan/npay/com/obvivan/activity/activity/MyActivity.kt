/*
 * Serves as the app's main screen: four pages sit in a ViewPager kept in step with a bottom
 * CommonTabLayout, and the title bar changes with the current page. On start it builds the
 * fragments and wires the pager and tabs. It then loads the user's class list, sends a type update
 * and connects to RongIM with the stored user token. Incoming text messages that match one of
 * three fixed texts post codes 1–3 to the main-thread handler, which shows a tab dot, saves a
 * "Point" flag in SPUtils and has a fragment reload. A separate avatar flow runs picker, crop,
 * Luban compression and upload, with the result passed along through onActivityResult request
 * codes.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.app.Activity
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
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.flyco.tablayout.CommonTabLayout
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
import io.rong.message.TextMessage

import java.io.File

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
import obvivan.npay.com.obvivan.fragment.fragment.AFragment
import obvivan.npay.com.obvivan.fragment.fragment.BFragment
import obvivan.npay.com.obvivan.fragment.fragment.CFragment
import obvivan.npay.com.obvivan.fragment.fragment.DFragment

import me.iwf.photopicker.PhotoPicker

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.FragmentMapper
import npay.npay.yinmengyuan.mapper.TeacherMapper
import npay.npay.yinmengyuan.mapper.UserMapper

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class MyActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_my
    }

    /**
     * The four page fragments, assigned only in initFragmentList, which must run before any code
     * touches them; getChoiceList's callback reads aFragment and bFragment.
     */
    lateinit var aFragment : AFragment
    lateinit var bFragment : BFragment
    lateinit var cFragment : CFragment
    lateinit var dFragment : DFragment
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * back press always shows the toast.
     */
    private var exitTime: Long = 0
    /**
     * Index 0..3 of the page on screen. Both the tab and pager listeners write it; the handler,
     * setTabbarSelect and onResume read it.
     */
    private var pageNow = 0
    /**
     * Each holds the thread most recently built by myTherad1..3. A new thread replaces the old one
     * on every matching message.
     */
    private var thread1: Thread? = null
    private var thread2: Thread? = null
    private var thread3: Thread? = null
    //页面
    private var fragmentList : MutableList<Fragment> = ArrayList()
    /**
     * Used as the offscreen page limit. With exactly four pages, every page stays created, so the
     * handler's casts on fragmentList reach live fragments.
     */
    private val fragment_num = 4
    private var ClassName = ""

    //top bar 文案
    private val topViewTitles : List<String> = listOf( "任务", "社区", "消息", "我的")
    //下标文案
    private val tabbarTitles : List<String> = listOf("任务", "社区", "消息", "我的")
    //下标选中图片
    private val tabbarSelectImgs: List<Int> = listOf( R.drawable.renwu,R.drawable.shejiao, R.drawable.xiaoxi, R.drawable.mine )
    //下标非选中图片
    private val tabbarImgs : List<Int> = listOf( R.drawable.renwu2,R.drawable.shejiao2, R.drawable.xiaoxi2, R.drawable.mine2 )

    //底部bar 内容数组
    private val mTabEntities = ArrayList<CustomTabEntity>()

    /**
     * Fixed file location where the crop step writes its output; onActivityResult reads it back
     * through imageUri.path for request 999.
     */
    val IMAGE_FILE_LOCATION = "file:///sdcard/temp.png"//temp file
    val imageUri = Uri.parse(IMAGE_FILE_LOCATION)

    /**
     * Created with no explicit Looper during field setup, so it binds to the main thread's looper
     * and handleMessage runs on the UI thread even when a worker thread sends. Each case catches
     * and logs its own exception, so a failure in one reload never crashes the activity.
     */
    private var handler =object : Handler() {

        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // Code 1 marks the first page with a dot and point 1, saves "Point1" and reloads the
            // e-book list. Code 2 below is the same with point 2, "Point2" and the timed-test
            // list.
            if (msg?.what == 1) {
                try {
                    findViewById<CommonTabLayout>(R.id.sliding_tabs).showDot(0)
                    (fragmentList.get(0) as AFragment).setPoint(1)
                    SPUtils.put(this@MyActivity, "Point1", "show")
                    (fragmentList.get(0) as AFragment).getEbookList()
                } catch (e: Exception) {
                    Log.e("asd", Log.getStackTraceString(e))
                }


            }
            if (msg?.what == 2) {
                try {
                    findViewById<CommonTabLayout>(R.id.sliding_tabs).showDot(0)
                    (fragmentList.get(0) as AFragment).setPoint(2)
                    SPUtils.put(this@MyActivity, "Point2", "show")
                    (fragmentList.get(0) as AFragment).getTimeTestList()
                } catch (e: Exception) {
                    Log.e("asd", Log.getStackTraceString(e))
                }


            }
            if (msg?.what == 3) {
                try {
                    // The message dot and its flag are only set when the user is not already on
                    // page 2. Opening that page clears both in setTabbarSelect.
                    if (pageNow != 2) {
                        findViewById<CommonTabLayout>(R.id.sliding_tabs).showDot(2)
                        SPUtils.put(this@MyActivity, "Point3", "show")
                    }
                    (fragmentList.get(2) as CFragment).getMessageList()
                } catch (e: Exception) {
                    Log.e("asd", Log.getStackTraceString(e))
                }


            }

        }
    }

    /**
     * Order matters here. The fragment list is filled before the pager adapter is built. The title
     * starts at page 0 to match the pager's first page. The receive listener is set before
     * connect, so it is already in place when the connection is made. The token read expects a
     * stored user.
     */
    override fun startAction() {
        initFragmentList()
        setSlidingTabsAndViewPager()
        setTitleCenter(topViewTitles[0])//默认读取的fragment
        setRightIcon(R.drawable.search)
        getChoiceList()
        upType()
        RongIM.setOnReceiveMessageListener(MyReceiveMessageListener())
        val token: String = BaseApplication.getUser(applicationContext)!!.token
        connect(token)
    }

    //========================================fragment初始化==========================================================
    //init fragment
    private fun initFragmentList() {

        aFragment = AFragment()
        bFragment = BFragment()
        cFragment = CFragment()
        dFragment = DFragment()

        fragmentList.add(aFragment)
        fragmentList.add(bFragment)
        fragmentList.add(cFragment)
        fragmentList.add(dFragment)
    }


    //========================================上方标题和页面切换==========================================================
    private fun setSlidingTabsAndViewPager() {

        //setup viewPager
        findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(fragment_num)
        // The adapter receives the same list, so list order fixes page order. Index 0 is AFragment
        // and index 2 is CFragment, which the handler's casts depend on.
        var pagerAdapter = MyFragmentPagerAdapter(supportFragmentManager, fragmentList)
        findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(fragment_num);
        // 为ViewPager 设置适配器
        findViewById<ViewPager>(R.id.viewpager).adapter = pagerAdapter

        //初始化底部bar
        for (i in 0..tabbarTitles.size - 1) {
            // Entities are built by index from three lists that each have four entries, one per
            // title.
            mTabEntities.add( TabEntity(tabbarTitles[i], tabbarSelectImgs[i], tabbarImgs[i]) )
        }

        findViewById<CommonTabLayout>(R.id.sliding_tabs).setTabData(mTabEntities)

        findViewById<CommonTabLayout>(R.id.sliding_tabs).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Jumps without animation. The pager then fires onPageSelected for the new page,
                // which updates the title and the bar buttons.
                findViewById<ViewPager>(R.id.viewpager).setCurrentItem(position, false)
                pageNow = position
            }

            override fun onTabReselect(position: Int) {

            }
        })

        findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener( object : android.support.v4.view.ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
            override fun onPageSelected(position: Int) {
                // Keeps the tab bar in step when the user swipes instead of tapping.
                findViewById<CommonTabLayout>(R.id.sliding_tabs).setCurrentTab( position )
                //top文案
                pageNow = position
                // pageNow is set before setTabbarSelect runs, because that method passes pageNow
                // to setRightIcon.
                setTitleCenter(topViewTitles[position])
                setTabbarSelect(position)

            }
            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // The pager gives no onPageSelected for its first page, so page 0's bar state is applied
        // by hand here.
        setTabbarSelect( 0 )
    }

    //============================================数据请求==========================================================
    fun upType() {
        // Sends the user id with "0" to updateteltype and ignores the reply body.
        TeacherMapper.updateteltype(BaseApplication.getUser(applicationContext)!!.user_id, "0", object : OkGoStringCallBack2<BaseBean>(this, BaseBean::class.java, false) {
            override fun onSuccess2Bean(bean: BaseBean) {
            }
        })
    }

    fun getChoiceList() {
        FragmentMapper.getClassList(BaseApplication.getUser(applicationContext)!!.user_id, object : OkGoStringCallBack2<XuankeBean>(this,XuankeBean::class.java){
            override fun onSuccess2Bean(bean: XuankeBean) {
                // Names longer than 8 characters keep their first 3 and last 3 characters. For
                // example, the 10-character "ABCDEFGHIJ" becomes "ABC...HIJ", while a name of
                // exactly 8 characters is shown whole.
                if (bean.data.size > 0){
                    if (bean.data[0].choiceclass_name.length > 8){
                        setTitleLeft(bean.data[0].choiceclass_name.substring(0,3) + "..." +bean.data[0].choiceclass_name.substring(bean.data[0].choiceclass_name.length - 3,bean.data[0].choiceclass_name.length))
                    }else {
                        setTitleLeft(bean.data[0].choiceclass_name)
                    }
                    var name = bean.data[0].choiceclass_name
                    var id = bean.data[0].choiceclass_id
                    // Only the first class in the list becomes the current class; an empty list
                    // leaves the stored class unchanged. Lists already shown reload for it, and a
                    // fragment not yet created loads it when it comes up.
                    BaseApplication.setClass(name,id)
                    // Only fragments on screen reload right away.
                    if (aFragment.isVisible) {
                        aFragment.getEbookList()
                        aFragment.getTimeTestList()
                    }
                    if (bFragment.isVisible) bFragment.getForumList()
                }
            }

        })
    }

    //按钮显示等
    fun setTabbarSelect(position: Int) {
        //选中坐标
        when (position) {
            0 -> {
                setRightIcon(pageNow)
                setTitleLeft(BaseApplication.getclassname())
                // On pages 0 and 1, the left text opens LeftclassActivity. The listener is set
                // again each time one of those pages is selected.
                findViewById<TextView>(R.id.left_text).setOnClickListener{
                    var inn = Intent(this@MyActivity.applicationContext,LeftclassActivity::class.java)
                    startActivity(inn)
                }
            }

            1 -> {
                setRightIcon(pageNow)
                setTitleLeft(BaseApplication.getclassname())
                findViewById<TextView>(R.id.left_text).setOnClickListener{
                    var inn = Intent(this@MyActivity.applicationContext,LeftclassActivity::class.java)
                    startActivity(inn)
                }


            }

            2 -> {
                findViewById<ImageView>(R.id.right_icon).visibility = View.INVISIBLE
                findViewById<TextView>(R.id.left_text).visibility = View.INVISIBLE
                // Opening the message page clears its tab badge and stores "hide", so onResume
                // will not bring the dot back.
                findViewById<CommonTabLayout>(R.id.sliding_tabs).hideMsg(2)
                SPUtils.put(this, "Point3", "hide")
            }

            3 -> {
                // Pages 2 and 3 hide both the left text and the right icon.
                findViewById<TextView>(R.id.left_text).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.right_icon).visibility = View.INVISIBLE
            }
        }
    }
    //=========================生命周期===========================
    override fun onResume() {
        super.onResume()
        // Applies the title bar state for the current page each time the activity comes to the
        // front. Pages 0 and 1 re-read the stored class name, so a name stored through setClass
        // while the activity was paused is shown.
        when(pageNow){
            0 -> {
                setTitleLeft(BaseApplication.getclassname())
            }
            1 -> {
                setTitleLeft(BaseApplication.getclassname())
            }
            2 -> {
                findViewById<TextView>(R.id.left_text).visibility = View.INVISIBLE
            }
            3 -> {
            findViewById<TextView>(R.id.left_text).visibility = View.INVISIBLE
            }
        }
        // Restores the message dot from the saved flag. A missing flag reads as "hide".
        if (SPUtils.getString(this,"Point3","hide").equals("show")){
            findViewById<CommonTabLayout>(R.id.sliding_tabs).showDot(2)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Logs out of the chat service whenever this activity is destroyed, including on a
        // double-back exit, and drops its message listener.
        RongIM.getInstance().logout()
        RongIM.setOnReceiveMessageListener(null)
    }

    override fun doSomeThings(requestCode: Int) {
        super.doSomeThings(requestCode)
        // Only request code 111 opens the photo picker; other codes are left to the base class.
        if (requestCode == 111) {
            getPicture()
        }
    }

    fun hidePoint() {

        // Removes the first tab's badge, the counterpart of showPoint's dot.
        findViewById<CommonTabLayout>(R.id.sliding_tabs).hideMsg(0)
    }

    fun showPoint() {
        findViewById<CommonTabLayout>(R.id.sliding_tabs).showDot(0)
    }

    private fun getPicture() {
        // Allows one photo, offers the camera, excludes GIFs and skips preview. The selection
        // comes back in onActivityResult under PhotoPicker.REQUEST_CODE.
        PhotoPicker.builder()
                .setPhotoCount(1)//可选择图片数量
                .setShowCamera(true)//是否显示拍照按钮
                .setShowGif(false)//是否显示动态图
                .setPreviewEnabled(false)//是否可以预览图片
                .start(this, PhotoPicker.REQUEST_CODE)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.getAction() == KeyEvent.ACTION_DOWN) {
            // Double-back exit works like this: a press at t=5000 ms shows the toast and stores
            // 5000. A press at 5800 (800 ≤ 1000) finishes the activity. A press at 6200 (1200 >
            // 1000) would show the toast again and reset the time.
            if (System.currentTimeMillis() - exitTime > 1000) {
                Toast.makeText(applicationContext,"再按一次关闭应用",Toast.LENGTH_SHORT).show()
                exitTime = System.currentTimeMillis()
            } else {
                finish()
            }
            // Consumes the back key either way, so the default back handling never runs for it.
            return true
        }
        return super.onKeyDown(keyCode, event)

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles both steps of the avatar flow. Picker output is sent to the system crop (request
        // 999), and crop output is then compressed.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE && data != null) {
            val photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS)
            // Only the first path is used, which matches the picker's one-photo limit.
            var file = File(photos[0])
            // 裁剪所选图片
            val intent = Intent("com.android.camera.action.CROP")
            intent.setDataAndType(ImageUtils.getImageContentUri(this, file), "image/*")
            intent.putExtra("crop", "true")
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
            intent.putExtra("scale", true)
            intent.putExtra("return-data", false)

            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)

            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            intent.putExtra("noFaceDetection", true) // no face detection
            startActivityForResult(intent, 999)
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            // Reads back the file the crop wrote to the fixed location.
            luBanYaSuo(File(imageUri.path))
        }
    }

    private fun luBanYaSuo(file: File) {
        // On success, Luban's output is shown locally right away and then uploaded. The avatar
        // path the server returns replaces the stored user's avatar and is shown with the server
        // prefix. Compression errors log and show a retry toast; no upload happens.
        Luban.with(this)
                .load(file)
                .setCompressListener(object : OnCompressListener {
                    override fun onSuccess(file: File?) {
                        val mUri = Uri.parse( "file://" + file!!.path );
                        findViewById<SimpleDraweeView>( R.id.head_img ).setImageURI(mUri)
                        //资料修改
                        UserMapper.updateAvatar(BaseApplication.getUser(applicationContext)!!.user_id,file.path,object :OkGoStringCallBack2<UploadBean>(this@MyActivity,UploadBean::class.java){
                            override fun onSuccess2Bean(bean: UploadBean) {
                                var user = BaseApplication.getUser(context)
                                user?.avatar = bean.data.avatar
                                BaseApplication.setUser(context,user)
                                findViewById<SimpleDraweeView>(R.id.head_img).setImageURI("http://lab.example:8080/app" + user?.avatar)
                                Log.e("asd","修改成功http://lab.example:8080/app" + user?.avatar)
                            }
                        })
                    }

                    override fun onError(e: Throwable?) {
                        Log.e("asd",Log.getStackTraceString(e))
                        Toast.makeText(this@MyActivity, "图片处理出现错误，请重试", Toast.LENGTH_SHORT).show()

                    }

                    override fun onStart() {
                    }
                }).launch()
    }

    /**
     * 连接融云服务器
     *
     * @param token 连接融云服务器的验证码
     */
    private fun connect(token: String) {

        // onTokenIncorrect only shows a toast and onError only logs, so neither retries the
        // connection. onSuccess publishes the current user's name and avatar URL to RongIM, then
        // swaps the input plugins.
        RongIM.connect(token, object : RongIMClient.ConnectCallback() {

            /**
             * Token 错误。
             */
            override fun onTokenIncorrect() {

                Toast.makeText(this@MyActivity, "onTokenIncorrect", Toast.LENGTH_SHORT).show()
            }

            /**
             * 连接融云成功
             * @param userid 用户 ID
             */
            override fun onSuccess(userid: String) {
                Log.d("LoginActivity", "--onSuccess$userid")
                // The avatar URL is the server prefix plus the stored relative avatar path, the
                // same form luBanYaSuo shows after an upload.
                var url = "http://lab.example:8080/app" + BaseApplication.getUser(this@MyActivity)!!.avatar
                RongIM.getInstance().setCurrentUserInfo(  UserInfo(userid, BaseApplication.getUser(this@MyActivity)!!.user_name, Uri.parse( url ) ) )
                resetExtensionPlugin()

            }

            /**
             * 连接融云失败
             * @param errorCode 错误码
             */
            override fun onError(errorCode: RongIMClient.ErrorCode) {

                Log.d("LoginActivity", "--onerr$errorCode")
            }
        })
    }

    /**
     * Builds the thread but does not start it; onReceived starts it. The thread only posts a code
     * to the main-thread handler, which does the actual UI and reload work.
     */
    private fun myTherad1(){
        thread1 = Thread(Runnable {
            val message = Message()
            message.what = 1
            handler.sendMessage(message)
        })
    }

    private fun myTherad2(){
        thread2 = Thread(Runnable {
            val message = Message()
            message.what = 2
            handler.sendMessage(message)
        })
    }

    private fun myTherad3(){
        thread3 = Thread(Runnable {
            val message = Message()
            message.what = 3
            handler.sendMessage(message)
        })
    }

    private inner class MyReceiveMessageListener : RongIMClient.OnReceiveMessageListener {

        /**
         * 收到消息的处理。
         *
         * @param message 收到的消息实体。
         * @param left    剩余未拉取消息数目。
         * @return 收到消息是否处理完成，true 表示自己处理铃声和后台通知，false 走融云默认处理方式。
         */
        override fun onReceived(message: io.rong.imlib.model.Message?, left: Int): Boolean {
            // Only text messages are inspected. Their content is compared to three fixed texts.
            // Each match starts the thread for code 1, 2 or 3 and posts a system notification with
            // its own wording.
            if (message?.content is TextMessage) {
                Log.e("asd",(message?.content as TextMessage).content.toString())
                //收到限时阅读的消息
                if ((message?.content as TextMessage).content.equals("huazhongkejidaxueappceshishiyong1234567891")){
                    myTherad1()
                    thread1?.start()
                    NotifyUtil.sendNotifiction(this@MyActivity,"您有新的限时阅读任务")
                }
                if ((message?.content as TextMessage).content.equals("huazhongkejidaxueappceshishiyong1234567892")){
                    myTherad2()
                    thread2?.start()
                    NotifyUtil.sendNotifiction(this@MyActivity,"您有新的随堂测试")
                }
                if ((message?.content as TextMessage).content.equals("huazhongkejidaxueappceshishiyong1234567893")){
                    myTherad3()
                    thread3?.start()
                    NotifyUtil.sendNotifiction(this@MyActivity,"您有新的消息")
                }

            }
            // Returns true for every message, matched or not, text or not, so RongIM's default
            // ringtone and notification handling never runs for received messages.
            return true
        }
    }

    private fun resetExtensionPlugin() {
        // The loop keeps the last DefaultExtensionModule it finds. That one is unregistered before
        // MyExtensionModule is registered; if none is found, the new module is simply added.
        var lastModule: IExtensionModule? = null
        val moduleList = RongExtensionManager.getInstance().extensionModules
        for (module in moduleList) {
            if (module is DefaultExtensionModule) {
                lastModule = module
            }
        }
        if (lastModule != null) {
            RongExtensionManager.getInstance().unregisterExtensionModule(lastModule)
        }
        RongExtensionManager.getInstance().registerExtensionModule( MyExtensionModule() )
    }

    inner class MyExtensionModule : DefaultExtensionModule() {

        /**
         * Empties the plugin list built by the parent module and leaves only ImagePlugin, for
         * every conversation type.
         */
        override fun getPluginModules(conversationType: Conversation.ConversationType): MutableList<IPluginModule> {
            val pluginModules = super.getPluginModules(conversationType)
            pluginModules.clear()
            pluginModules.add(ImagePlugin())
            return pluginModules
        }

    }
}
