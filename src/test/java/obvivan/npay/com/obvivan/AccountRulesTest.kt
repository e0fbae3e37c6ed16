/*
 * Checks what the account screens refuse: empty fields in order, unequal passwords, a wrong
 * password and a wrong SMS code. Each refusal shows as a toast and leaves the server unchanged. It
 * also checks BaseApplication's shortening of long course names.
 */
package obvivan.npay.com.obvivan

import android.app.Activity
import obvivan.npay.com.obvivan.activity.activity.ChangePasswordActivity
import obvivan.npay.com.obvivan.activity.activity.FindActivity
import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.RegisterActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AccountRulesTest : AppTestSupport() {

    /** Each form names the first empty field, then unequal passwords; nothing reaches the server. */
    @Test
    fun formsRefuseEmptyFieldsAndUnequalPasswords() {
        // Login names the empty account first, then the empty password.
        refuses(start(LoginActivity::class.java), R.id.login_btn, "请输入账号" to R.id.user_phone, "请输入密码" to R.id.user_pwd)

        val find = start(FindActivity::class.java)
        click(find, R.id.fasong)
        assertEquals("请输入手机号", toast())
        refuses(find, R.id.tijiao_btn, "请输入手机号" to R.id.find_phone, "请输入验证码" to R.id.find_code,
            "请输入密码" to R.id.find_key, "请输入密码" to R.id.find_key2)
        // Every field now holds 1, so a 2 here makes the passwords differ.
        type(find, R.id.find_key2, "2")
        refuses(find, R.id.tijiao_btn, "两次输入密码不一致" to R.id.find_key2)

        val reg = start(RegisterActivity::class.java)
        click(reg, R.id.huoqu)
        assertEquals("请输入手机号", toast())
        refuses(reg, R.id.login, "请输入手机号" to R.id.text_phone, "请输入验证码" to R.id.text_code,
            "请输入密码" to R.id.text_key, "请输入密码" to R.id.text_key2)
        type(reg, R.id.text_key2, "2")
        // Typing 1 after the mismatch makes the passwords equal, so the next taps reach the name,
        // the number and then the class check. The class step's field is only filler, since
        // nothing is typed to pick a class.
        refuses(reg, R.id.login, "两次输入密码不一致" to R.id.text_key2, "请输入姓名" to R.id.text_name,
            "请输入学号" to R.id.text_num, "请选择班级" to R.id.text_num)

        val change = start(ChangePasswordActivity::class.java)
        refuses(change, R.id.pass_btn, "请填写旧密码" to R.id.old_key, "请填写新密码" to R.id.new_key, "请填写新密码" to R.id.new_key2)
        type(change, R.id.new_key2, "2")
        refuses(change, R.id.pass_btn, "请确认两次新密码相同" to R.id.new_key2)
        // No sms_code row shows that the refused send taps never reached the server, and every
        // password is still the seed value.
        assertEquals(0, rows("SELECT * FROM sms_code").size)
        assertEquals(listOf("123456"), rows("SELECT DISTINCT pwd FROM user").map { it[0] })
    }

    @Test
    fun wrongPasswordIsRefusedWithTheServerMessage() {
        val login = start(LoginActivity::class.java)
        type(login, R.id.user_phone, "S1001")
        type(login, R.id.user_pwd, "000000")
        click(login, R.id.login_btn)
        assertEquals("账号或密码错误", toast())
        // Neither a home screen is started nor a user stored.
        assertNull(shadowOf(login).nextStartedActivity)
        assertNull(BaseApplication.getUser(login))
    }

    @Test
    fun wrongSmsCodeIsRefused() {
        val find = start(FindActivity::class.java)
        type(find, R.id.find_phone, "13800000002")
        click(find, R.id.fasong)
        find.timer?.cancel()
        val code = rows("SELECT code FROM sms_code WHERE telephone=?", "13800000002")[0][0]
        // Picks a code that cannot match the stored one.
        type(find, R.id.find_code, if (code == "000000") "111111" else "000000")
        type(find, R.id.find_key, "654321")
        type(find, R.id.find_key2, "654321")
        click(find, R.id.tijiao_btn)
        assertEquals("验证码错误或已过期", toast())
        assertFalse(find.isFinishing)
        assertEquals("123456", rows("SELECT pwd FROM user WHERE telephone=?", "13800000002")[0][0])
    }

    @Test
    fun courseNamesOverEightCharactersAreShortened() {
        BaseApplication.setClass("软件工程导论实验", "1")
        assertEquals("软件工程导论实验", BaseApplication.getclassname())
        BaseApplication.setClass("软件工程导论实验课", "1")
        // Eight characters stay whole; nine become the first three, three dots and the last three.
        assertEquals("软件工...实验课", BaseApplication.getclassname())
    }

    /** Taps [button] with the fields filled one by one: each tap must show the message for the field still missing. */
    private fun refuses(a: Activity, button: Int, vararg steps: Pair<String, Int>) {
        // Each step taps, expects that step's message, then types 1 into the named field so the
        // next tap reaches the next check.
        for ((message, field) in steps) {
            click(a, button)
            assertEquals(message, toast())
            type(a, field, "1")
        }
    }
}
