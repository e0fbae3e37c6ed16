/*
 * Robolectric tests of the rules the teacher's task screens enforce. The roll-call tile tracks the
 * server's session; a reading can't be published without a valid time window; a timed test can't
 * be published without a title or questions; and picked questions survive a resume but not a
 * course change. Refused actions are checked by their toast and by row counts that stay at the
 * seeded two. The roll-call test posts the session to the server and then ends it by editing the
 * database file named by the stub.db system property, resuming the home screen after each change.
 */
package obvivan.npay.com.obvivan

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dratevia.activity.activity.AddBookActivity
import dratevia.activity.activity.EditQuestionActivity
import dratevia.activity.activity.HisTestActivity
import dratevia.activity.activity.PublishReadActivity
import dratevia.activity.activity.SignDetilActivity
import obvivan.npay.com.obvivan.activity.activity.LeftclassActivity
import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.My2Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** Rules of the teacher's task tab: the roll-call tile, the reading time window, the timed test's refusals and its cart. */
class TeacherTaskRulesTest : AppTestSupport() {

    @Test
    fun rollCallTileFollowsIsSign() {
        // login() goes through the login form rather than logIn(), and open() keeps the controller
        // so the home screen can be paused and resumed below.
        val home = open(login(), My2Activity::class.java)
        // The same TextView is read again after each resume, so the tile must be updated in place.
        val tile = home.get().findViewById<TextView>(R.id.sig_state)
        assertEquals("未点名", tile.text.toString())
        val c = URL("http://campus.example:8080/app/index.php?s=/Home/API/addSign").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("up_author=1&choiceclass_id=1&lng=114.41&lat=30.51&time=10".toByteArray()) }
        assertTrue(c.inputStream.reader().readText().contains("\"code\":2000"))
        // The test relies on this pause and resume to refresh the tile, and on settle() to let
        // that refresh finish before the tile is read.
        home.pause().resume()
        settle()
        assertEquals("正在点名", tile.text.toString())
        // Setting endtime one second before createtime ends the session at once, and signing_id>1
        // limits the update to the session just posted.
        SQLiteDatabase.openDatabase(System.getProperty("stub.db"), null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("UPDATE sign_session SET endtime=createtime-1 WHERE signing_id>1")
        }
        home.pause().resume()
        settle()
        // An ended session reads "已点名".
        assertEquals("已点名", tile.text.toString())
        click(home.get(), R.id.space_dianming)
        // Even after the session has ended, the tile opens the sign detail for it, passed as the
        // string extra "2", the id the posted session got.
        assertEquals("2", follow(home.get(), SignDetilActivity::class.java).intent.getStringExtra("signing_id"))
    }

    @Test
    fun readingWindowEndNotBeforeStart() {
        val home = teacher()
        click(home, R.id.space_read)
        val list = follow(home, PublishReadActivity::class.java)
        click(items(list.findViewById(R.id.fabu_recyclerView))[1].findViewById<View>(R.id.fabu_btn))
        val add = follow(list, AddBookActivity::class.java)
        // With neither time picked, the start time is checked first.
        click(add, R.id.book_btn)
        assertEquals("开始时间不能为空", toast())
        val start = pick(add, R.id.show_s, 10)
        click(add, R.id.book_btn)
        assertEquals("截止时间不能为空", toast())
        // An end at 09:00 is earlier than the start at 10:00 and is refused.
        pick(add, R.id.show_e, 9)
        click(add, R.id.book_btn)
        assertEquals("截止时间不能早于开始时间", toast())
        // The three refusals insert nothing: timebook still holds its two seeded rows.
        assertEquals(listOf(listOf("2")), rows("SELECT COUNT(*) FROM timebook"))
        // An end equal to the start, both today at 10:00, is accepted, so only an end strictly
        // earlier is refused, and the stored row holds the same seconds twice.
        pick(add, R.id.show_e, 10)
        click(add, R.id.book_btn)
        assertEquals("发布成功", toast())
        assertEquals(listOf(listOf("$start", "$start")), rows("SELECT begintime, endtime FROM timebook WHERE timebook_id>2"))
    }

    @Test
    fun timedTestNeedsTitleAndQuestions() {
        val edit = compose().get()
        click(edit, R.id.fabu)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Confirming the blank dialog is refused on the title first.
        click(dialog.getActionButton(DialogAction.POSITIVE))
        assertEquals("测试标题不能为空", toast())
        dialog.customView!!.findViewById<TextView>(R.id.q_title).text = "空测试"
        click(dialog.getActionButton(DialogAction.POSITIVE))
        // With a title set but no question checked, the count rule refuses next.
        assertEquals("测试题目数量不能为零", toast())
        // The refusals leave the editor open and timetest at its two rows.
        assertFalse(edit.isFinishing)
        assertEquals(listOf(listOf("2")), rows("SELECT COUNT(*) FROM timetest"))
    }

    @Test
    fun cartKeepsPicksUntilClearedOrCourseChanges() {
        val ctl = compose()
        val edit = ctl.get()
        val questions = items(edit.findViewById(R.id.dropDownMenu))
        click(questions[0].findViewById<View>(R.id.q_check))
        click(questions[1].findViewById<View>(R.id.q_check))
        assertEquals("已选2题", text(edit, R.id.timushu))
        click(edit, R.id.gouwuche)
        val cart = items(edit.findViewById(R.id.gouwuche_recyclerView))
        // The cart lists the picks in the order they were checked, as bare titles without the
        // list's numbering.
        assertEquals(listOf("软件生命周期的第一个阶段是？", "以下哪些属于软件测试方法？"), cart.map { shown(it) })
        // Unchecking in the cart also lowers the editor's count, so the cart and the list share
        // one selection.
        click(cart[0].findViewById<View>(R.id.q_check))
        assertEquals("已选1题", text(edit, R.id.timushu))
        // The bin empties the whole cart.
        click(edit, R.id.lajitong)
        assertEquals("已选0题", text(edit, R.id.timushu))
        click(questions[2].findViewById<View>(R.id.q_check))
        assertEquals("已选1题", text(edit, R.id.timushu))
        // A pause and resume keeps the one pick.
        ctl.pause().resume()
        settle()
        assertEquals("已选1题", text(edit, R.id.timushu))
        click(edit, R.id.right_text2)
        val courses = follow(edit, LeftclassActivity::class.java)
        // Choosing the second course closes the course list.
        click(items(courses.findViewById(R.id.left_recyclerView))[1])
        assertTrue(courses.isFinishing)
        ctl.pause().resume()
        settle()
        // After the resume, the editor shows the new course, drops the pick made under the old one
        // and lists that course's questions.
        assertEquals("数据结构", text(edit, R.id.right_text2))
        assertEquals("已选0题", text(edit, R.id.timushu))
        assertEquals(listOf("1. 栈的特点是？", "2. 队列是先进先出的线性表。"), items(edit.findViewById(R.id.dropDownMenu)).map { shown(it) })
    }

    private fun login(): LoginActivity {
        val login = start(LoginActivity::class.java)
        // Logs in through the form fields with T1001's credentials.
        type(login, R.id.user_phone, "T1001")
        type(login, R.id.user_pwd, "123456")
        click(login, R.id.login_btn)
        return login
    }

    private fun teacher() = logIn("T1001") as My2Activity

    /**
     * Returns the controller, so tests can pause and resume the editor.
     */
    private fun compose(): ActivityController<EditQuestionActivity> {
        val home = teacher()
        click(home, R.id.space_ceshi)
        val list = follow(home, HisTestActivity::class.java)
        click(list, R.id.tv_newtest)
        return open(list, EditQuestionActivity::class.java)
    }

    /** Picks today at [hour]:00 in the date and time dialogs [id] opens; the unix seconds picked. */
    private fun pick(a: Activity, id: Int, hour: Int): Long {
        click(a, id)
        // at(0, hour) is today at that hour; hour 10, for example, gives the 10:00 stored as both
        // begin and end in readingWindowEndNotBeforeStart.
        return at(0, hour).also { pickTime(it) }.timeInMillis / 1000
    }
}
