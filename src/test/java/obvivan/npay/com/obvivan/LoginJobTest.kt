/*
 * Logs in seeded users through the login screen and checks which home opens. A student reaches
 * MyActivity with its course shown, and a teacher reaches My2Activity.
 */
package obvivan.npay.com.obvivan

import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.My2Activity
import obvivan.npay.com.obvivan.activity.activity.MyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginJobTest : AppTestSupport() {

    @Test
    fun studentLogsInToStudentHome() {
        val home = logIn("S1001") as MyActivity
        assertEquals("登录成功", toast())
        assertEquals("软件工程导论", home.findViewById<android.widget.TextView>(R.id.left_text).text.toString())
    }

    @Test
    fun teacherLogsInToTeacherHomeAndIsOfferedNextTime() {
        assertTrue(logIn("T1001") is My2Activity)
        // Reopening LoginActivity after the teacher's login shows T1001 already in the id field,
        // so the last id used is kept.
        assertEquals("T1001", start(LoginActivity::class.java).findViewById<android.widget.EditText>(R.id.user_phone).text.toString())
    }
}
