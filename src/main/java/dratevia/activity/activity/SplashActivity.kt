/*
 * A full-screen splash that waits one second and then routes by the stored user. With no user it
 * goes to LoginActivity, with role "0" to MyActivity, and otherwise to My2Activity. Each target is
 * a Runnable posted on a Handler owned by the activity, which is why onDestroy can cancel
 * whichever one is pending.
 */
package dratevia.activity.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.My2Activity
import obvivan.npay.com.obvivan.activity.activity.MyActivity
import obvivan.npay.com.obvivan.base.BaseApplication

class SplashActivity : AppCompatActivity() {
    private val handler: Handler = android.os.Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_splash)
        if(BaseApplication.getUser(this) == null){
            // 1 * 1000 ms gives a one-second delay before the jump.
            handler.postDelayed(jumphandler(), 1 * 1000.toLong())
        }else{
            // The user is non-null here. A null role makes the comparison false, so such users go
            // to My2Activity.
            if(BaseApplication.getUser(this)?.role.equals("0",false)){
                handler.postDelayed(splashhandler(), 1 * 1000.toLong())
            }else{
                handler.postDelayed(splashhandler2(), 1 * 1000.toLong())
            }

        }
    }

    /**
     * These are inner classes so each Runnable can reach the activity to call startActivity and
     * finish.
     */
    inner class jumphandler: Runnable {
        override fun run() {
            val mainIntent = Intent(this@SplashActivity.application, LoginActivity::class.java)
            startActivity(mainIntent)
            // finish removes the splash from the back stack, so Back from the next screen never
            // returns here.
            finish()
        }

    }
    inner class splashhandler: Runnable {
        override fun run() {
            val mainIntent = Intent(this@SplashActivity.application, MyActivity::class.java)
            startActivity(mainIntent)
            finish()
        }

    }
    inner class splashhandler2: Runnable {
        override fun run() {
            val mainIntent = Intent(this@SplashActivity.application, My2Activity::class.java)
            startActivity(mainIntent)
            finish()
        }

    }

    override fun onDestroy() {
        // Leaving during the delay drops the pending jump.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
