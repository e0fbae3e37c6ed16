/*
 * Initialises networking, Fresco, Rong IM and Bugly when the process starts, and keeps session
 * state for the whole process in its companion object. The class name and id live only in memory,
 * starting as "" and "-1", so they are lost when the process dies. The user is cached in a field
 * and also saved through SPUtils under USERENTITY, but getUser always reads the stored copy.
 */
package obvivan.npay.com.obvivan.base

import android.content.Context
import android.support.multidex.MultiDex
import android.support.multidex.MultiDexApplication
import android.util.Log

import com.facebook.drawee.backends.pipeline.Fresco
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta

import io.rong.imkit.RongIM

import obvivan.npay.com.obvivan.Utils.AppClient
import obvivan.npay.com.obvivan.Utils.SPUtils
import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.My2Activity
import obvivan.npay.com.obvivan.activity.activity.MyActivity
import obvivan.npay.com.obvivan.activity.bean.LoginBean
import obvivan.npay.com.obvivan.config.USERENTITY

class BaseApplication: MultiDexApplication(){

    companion object {
        private var userEntity: LoginBean.DataBean? = null
        private var classname=""
        private var classid="-1"
        fun setClass(class_name:String,class_id:String) {
            // A name longer than eight characters keeps only its first and last three:
            // "ABCDEFGHIJ" becomes "ABC...HIJ". A name of eight characters or fewer is kept whole.
            if (class_name.length>8){
                val fir = class_name.substring(0,3)
                val end=class_name.substring(class_name.length-3,class_name.length)
                classname= "$fir...$end"
                Log.e("asd",classname)
            }else{
                classname=class_name
            }

            classid=class_id
        }
        fun getclassid() : String {
            return classid
        }
        fun getclassname() : String {
            return classname
        }

        /**
         * Passing null clears the stored user as well as the cached one.
         */
        fun setUser(context: Context, userEntityy: LoginBean.DataBean?) {
            userEntity = userEntityy
            if (userEntityy!=null){
                SPUtils.putSerializable(context, USERENTITY, userEntityy)
            }else{
                SPUtils.putSerializable(context, USERENTITY, null)
            }
        }

        fun getUser(context: Context) : LoginBean.DataBean? {
            // The nullable cast gives null when nothing is stored, but a stored value of another
            // type throws ClassCastException.
            return SPUtils.getSerializable(context, USERENTITY) as LoginBean.DataBean?
        }
    }
    override fun onCreate() {
        super.onCreate()

        AppClient.initOkGo(this)
        Fresco.initialize(this)
        RongIM.init(this)
        Bugly.init(applicationContext,"YOUR_BUGLY_APP_ID",false)
        // These activities are added to Bugly's list of screens on which its upgrade prompt may
        // appear.
        Beta.canShowUpgradeActs.add(LoginActivity::class.java)
        Beta.canShowUpgradeActs.add(MyActivity::class.java)
        Beta.canShowUpgradeActs.add(My2Activity::class.java)
        RongIM.getInstance().setMessageAttachedUserInfo(true);

    }



    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs before onCreate, so classes in secondary dex files can load by the time the
        // libraries above are initialised.
        MultiDex.install(this)
    }
}
