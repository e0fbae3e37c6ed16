package obvivan.npay.com.obvivan

import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.My2Activity
import obvivan.npay.com.obvivan.activity.activity.MyActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class LoginJobTest : AppTestSupport() {

    @Test
    fun studentLogsInToStudentHome() {
        val login = start(LoginActivity::class.java)
        type(login, R.id.user_phone, "S1001")
        type(login, R.id.user_pwd, "123456")
        click(login, R.id.login_btn)
        assertEquals("登录成功", toast())
        val home = follow(login, MyActivity::class.java)
        assertEquals("软件工程导论".let { if (it.length > 8) it.substring(0, 3) + "..." + it.substring(it.length - 3) else it },
            home.findViewById<android.widget.TextView>(R.id.left_text).text.toString())
    }

    @Test
    fun teacherLogsInToTeacherHomeAndIsOfferedNextTime() {
        val login = start(LoginActivity::class.java)
        type(login, R.id.user_phone, "T1001")
        type(login, R.id.user_pwd, "123456")
        click(login, R.id.login_btn)
        follow(login, My2Activity::class.java)
        assertEquals("T1001", start(LoginActivity::class.java).findViewById<android.widget.EditText>(R.id.user_phone).text.toString())
    }
}
