package obvivan.npay.com.obvivan

import dratevia.activity.activity.SplashActivity
import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class LaunchJobTest : AppTestSupport() {

    @Test
    fun noStoredUserGoesToLogin() {
        val splash = start(SplashActivity::class.java)
        settle(1100)
        val login = follow(splash, LoginActivity::class.java)
        assertEquals("登录", login.findViewById<android.widget.TextView>(R.id.title_text).text.toString())
    }
}
