/*
 * Runs two account flows end to end from the login screen against the test server: a password
 * reset by SMS code, and a student registration whose college and class come from picker screens.
 * The code is read from the server's sms_code table, and each flow ends by checking the stored
 * user row.
 */
package obvivan.npay.com.obvivan

import android.app.Activity
import android.widget.TextView
import obvivan.npay.com.obvivan.activity.activity.BanJiActivity
import obvivan.npay.com.obvivan.activity.activity.FindActivity
import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.RegisterActivity
import obvivan.npay.com.obvivan.activity.activity.SelectClassActivity
import obvivan.npay.com.obvivan.activity.activity.XueYuanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AccountJobTest : AppTestSupport() {

    @Test
    fun passwordIsResetWithTheSmsCode() {
        val login = start(LoginActivity::class.java)
        click(login, R.id.zhaohui)
        val find = follow(login, FindActivity::class.java)
        type(find, R.id.find_phone, "13800000002")
        click(find, R.id.fasong)
        assertEquals("验证码已发送", toast())
        val send = find.findViewById<TextView>(R.id.fasong)
        // Polls up to 101 times, 20 ms apart, settling the looper each time, until the send button
        // shows its countdown label.
        for (i in 0..100) if (!send.text.endsWith("秒")) { Thread.sleep(20); settle() }
        assertTrue(send.text.endsWith("秒"))
        assertFalse(send.isEnabled)
        // Stops the countdown so it does not keep running through the rest of the test.
        find.timer?.cancel()
        type(find, R.id.find_code, code("13800000002"))
        type(find, R.id.find_key, "654321")
        type(find, R.id.find_key2, "654321")
        click(find, R.id.tijiao_btn)
        assertEquals("密码修改成功", toast())
        assertTrue(find.isFinishing)
        assertEquals("654321", rows("SELECT pwd FROM user WHERE telephone=?", "13800000002")[0][0])
        type(login, R.id.user_phone, "S1001")
        type(login, R.id.user_pwd, "654321")
        click(login, R.id.login_btn)
        assertEquals("登录成功", toast())
    }

    @Test
    fun studentRegistersInTheChosenCollegeAndClass() {
        val login = start(LoginActivity::class.java)
        click(login, R.id.zhuce)
        val reg = follow(login, RegisterActivity::class.java)
        type(reg, R.id.text_phone, "13900000009")
        click(reg, R.id.huoqu)
        assertEquals("验证码已发送", toast())
        reg.timer?.cancel()
        type(reg, R.id.text_code, code("13900000009"))
        type(reg, R.id.text_key, "654321")
        type(reg, R.id.text_key2, "654321")
        type(reg, R.id.text_name, "王五")
        type(reg, R.id.text_num, "S1003")
        // The class picker itself opens two pickers, taking the first college row and the second
        // class row; queren then returns the pair to the form.
        pick(reg, R.id.banji, SelectClassActivity::class.java) { select ->
            pick(select, R.id.tr_xueyuan, XueYuanActivity::class.java) { click(items(it.findViewById(R.id.xueyuan_recyclerView))[0]) }
            pick(select, R.id.tr_banji, BanJiActivity::class.java) { click(items(it.findViewById(R.id.banji_recyclerView))[1]) }
            click(select, R.id.queren)
        }
        assertEquals("计算机学院-计科1802班", reg.findViewById<TextView>(R.id.text_class).text.toString())
        click(reg, R.id.login)
        assertEquals("注册成功", toast())
        assertTrue(reg.isFinishing)
        // class_id 2 comes from the second class row picked above.
        assertEquals(listOf("王五", "2", "654321", "0"),
            rows("SELECT user_name, class_id, pwd, role FROM user WHERE studentId=?", "S1003")[0])
    }

    /**
     * Returns the first stored code for the phone, and fails if none was sent.
     */
    private fun code(phone: String) = rows("SELECT code FROM sms_code WHERE telephone=?", phone)[0][0]!!

    /** Opens a picker from [from], lets [choose] answer it, and hands its result back as the system would. */
    private fun <T : Activity> pick(from: Activity, button: Int, cls: Class<T>, choose: (T) -> Unit) {
        click(from, button)
        // Peeked rather than taken, because follow() consumes the started intent and the request
        // is needed to route the result back.
        val request = shadowOf(from).peekNextStartedActivity()
        val picker = follow(from, cls)
        choose(picker)
        assertTrue(picker.isFinishing)
        // Delivers the picker's result code and intent to the opening screen, as onActivityResult
        // would.
        shadowOf(from).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        settle()
    }
}
