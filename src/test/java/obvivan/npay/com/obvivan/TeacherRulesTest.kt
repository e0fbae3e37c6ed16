/*
 * Checks teacher-side rules that depend on other users or refuse bad input. A student's submitted
 * reading test shifts the teacher's statistics. Chat scoring rejects missing or non-numeric grades
 * and locks once posted. Group-chat creation refuses each missing field in a fixed order. Screens
 * are reached both through logins and by starting them directly with the extras a row would pass,
 * and each refusal is confirmed through its toast and unchanged database rows.
 */
package obvivan.npay.com.obvivan

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dratevia.activity.activity.AddChatActivity
import dratevia.activity.activity.AllInfoActivity
import dratevia.activity.activity.ChatListActivity
import dratevia.activity.activity.PingActivity
import obvivan.npay.com.obvivan.activity.activity.My2Activity
import obvivan.npay.com.obvivan.activity.activity.MyActivity
import obvivan.npay.com.obvivan.activity.activity.QuestionActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

class TeacherRulesTest : TeacherTestSupport() {

    @Test
    fun statisticsFollowTheAttemptsStudentsSubmit() {
        val student = logIn("S1001") as MyActivity
        click(row(student.aFragment.view!!, R.id.a_recyclerView, "软件工程读本").findViewById<View>(R.id.btn_r))
        val quiz = follow(student, QuestionActivity2::class.java)
        // The audio provider is set before advancing, because the third page has an audio player.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // fragments[0] is the first question page; only option 0 (A) is picked there, and the
        // other two pages are left blank.
        quiz.supportFragmentManager.fragments[0].view!!.findViewById<ListView>(R.id.lv_options).performItemClick(null, 0, 0)
        // Three advances pass all three pages and bring up the confirm dialog.
        repeat(3) { click(quiz, R.id.xiayiti) }
        click((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE))
        assertEquals("成绩提交成功", toast())
        val home = logIn("T1001") as My2Activity
        click(home.aFragment.view!!.findViewById(R.id.space_tongji))
        val stats = follow(home, AllInfoActivity::class.java)
        // 张三's row goes from 0, 0, 0, 1, 1 in TeacherJobTest to 0, 1, 0, 1, 2, so the second
        // number and the total each rise by one.
        assertEquals(listOf("张三", "0", "1", "0", "1", "2"), texts(row(stats.window.decorView, R.id.tongji_recyclerView, "张三")))
        stats.findViewById<ViewPager>(R.id.vp_2).currentItem = 1
        settle()
        // The first rate rises from the 50% seen in TeacherJobTest to 100%.
        assertEquals("100%", stats.findViewById<TextView>(R.id.baifenbi).text.toString())
    }

    @Test
    fun scoringNeedsEveryGradeAndIsReadOnlyOncePosted() {
        // PingActivity is started straight for chat 1, so open() can be called again later to see
        // the posted state.
        val open = { start(PingActivity::class.java, Intent().putExtra("chat_id", "1")) }
        val ping = open()
        val boxes = rowViews(ping.window.decorView, R.id.pingfen_recyclerView).map { it.findViewById<EditText>(R.id.point_score) }
        boxes[0].setText("5")
        // With the second box empty, submission is refused and is_post stays 0.
        click(ping, R.id.tijiaochengji)
        assertEquals("分数必填且不可为空", toast())
        assertEquals("0", rows("SELECT is_post FROM chat WHERE chat_id=1")[0][0])
        // A non-numeric grade is refused as well, and is_post still stays 0.
        boxes[1].setText("四")
        click(ping, R.id.tijiaochengji)
        assertEquals("0", rows("SELECT is_post FROM chat WHERE chat_id=1")[0][0])
        // sent again once corrected, only the grades now on the screen go
        boxes[1].setText("4")
        click(ping, R.id.tijiaochengji)
        assertTrue(ping.isFinishing)
        val again = open()
        // Opening a posted chat raises a toast and hides the submit button.
        assertEquals("该次聊天已提交", toast())
        assertEquals(View.GONE, again.findViewById<View>(R.id.tijiaochengji).visibility)
        val locked = rowViews(again.window.decorView, R.id.pingfen_recyclerView).map { it.findViewById<EditText>(R.id.point_score) }
        assertEquals(listOf("5", "4"), locked.map { it.text.toString() })
        // Saved grades are shown, but the boxes are not focusable, so they cannot be edited.
        assertFalse(locked[0].isFocusable)
    }

    @Test
    fun chatCreationRefusesMissingStudentsNameOrTimes() {
        val home = logIn("T1001") as My2Activity
        click(home.cFragment.view!!.findViewById(R.id.tv_newqun))
        val add = follow(home, AddChatActivity::class.java)
        // Each create() taps the button and returns the toast it raised.
        val create = { click(add, R.id.chat_btn); toast() }
        // The checks run in a fixed order: start time, end time, chosen students, group name, then
        // time order. Each step fills the form only up to the next check.
        assertEquals("请选择开始时间", create())
        click(add, R.id.chat_3)
        // The start is at(1, 10) and the end at(1, 9), so the end is earlier and the final check
        // refuses.
        pickTime(at(1, 10))
        assertEquals("请选择结束时间", create())
        click(add, R.id.chat_4)
        pickTime(at(1, 9))
        click(add, R.id.chat_1)
        val picker = follow(add, ChatListActivity::class.java)
        // Confirming the picker with nobody checked returns an empty choice, which the form then
        // refuses.
        click(picker, R.id.right_text)
        shadowOf(add).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("请选择学生", create())
        click(add, R.id.chat_1)
        val picker2 = follow(add, ChatListActivity::class.java)
        click(row(picker2.window.decorView, R.id.chatlist_recyclerView, "张三").findViewById<View>(R.id.student_check))
        click(picker2, R.id.right_text)
        shadowOf(add).receiveResult(picker2.intent, shadowOf(picker2).resultCode, shadowOf(picker2).resultIntent)
        assertEquals("请填写群名", create())
        type(add, R.id.chat_qun, "答疑二群")
        assertEquals("结束时间必须晚于开始时间", create())
        assertFalse(add.isFinishing)
        // Only the two stored chats remain, so no refusal inserted a chat.
        assertEquals(2, rows("SELECT 1 FROM chat").size)
    }
}
