/*
 * Checks where the splash screen sends the app: to LoginActivity when no user is stored, and to
 * the home of that user's role once a login has been made. Each test starts the splash, lets it
 * settle, and then follows the screen the splash itself opened.
 */
package obvivan.npay.com.obvivan

import dratevia.activity.activity.SplashActivity
import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.My2Activity
import obvivan.npay.com.obvivan.activity.activity.MyActivity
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

    @Test
    fun storedUserGoesToTheHomeOfItsRole() {
        // S1001 must land on MyActivity and T1001 on My2Activity. Each pass logs in first, so the
        // next splash finds that user stored.
        for ((id, home) in listOf("S1001" to MyActivity::class.java, "T1001" to My2Activity::class.java)) {
            val login = start(LoginActivity::class.java)
            type(login, R.id.user_phone, id)
            type(login, R.id.user_pwd, "123456")
            click(login, R.id.login_btn)
            val splash = start(SplashActivity::class.java)
            settle(1100)
            follow(splash, home)
        }
    }
}
