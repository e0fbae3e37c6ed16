/*
 * Works the message tab (tab 2) of S1001's home: the list order, opening a system message, hiding
 * a row, signing a new roll call and sending in the open group chat. Each check looks both at the
 * screen and at the rows the app left in the database, where S1001 is user_id 2.
 */
package obvivan.npay.com.obvivan

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import obvivan.npay.com.obvivan.activity.activity.SysMessageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Student message jobs as S1001: rows newest first (open chat, ended roll call, ended chat, system message). */
class StudentMessageJobTest : StudentSupport() {

    @Test
    fun messagesListEveryKind() {
        val home = home(tab = 2)
        assertEquals("课程答疑群", text(row(home, R.id.message_recyclerView, 0), R.id.title_tv))
        assertEquals("有问题随时提", text(row(home, R.id.message_recyclerView, 0), R.id.content_tv))
        assertEquals("签到消息", text(row(home, R.id.message_recyclerView, 1), R.id.title_tv))
        assertEquals("第一次小组讨论", text(row(home, R.id.message_recyclerView, 2), R.id.title_tv))
        assertEquals("系统通知", text(row(home, R.id.message_recyclerView, 3), R.id.title_tv))
    }

    @Test
    fun systemMessageOpens() {
        val home = home(tab = 2)
        click(row(home, R.id.message_recyclerView, 3))
        val msg = follow(home, SysMessageActivity::class.java)
        assertEquals("系统通知", text(msg, R.id.sys_title))
        assertEquals("欢迎使用课堂助手，请及时完成阅读和测试任务。", text(msg, R.id.sys_content))
    }

    @Test
    fun longPressDeletesForThisUser() {
        val home = home(tab = 2)
        row(home, R.id.message_recyclerView, 3).performLongClick()
        click((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE))
        // Confirming the dialog drops the list from four rows to three. The hide is recorded in
        // message_hidden for user 2 only.
        assertEquals(3, home.cFragment.adapter.getCount())
        assertEquals(listOf(listOf("1", "1")), rows("SELECT type, id FROM message_hidden WHERE user_id=2"))
    }

    @Test
    fun signInAtTheClassroom() {
        // The new roll call becomes the newest message, so openSign finds it at row 0.
        rollCall()
        val sign = openSign(home(tab = 2))
        assertTrue(text(sign, R.id.right_text).startsWith("截止时间:"))
        // The point 30.5131, 114.4131 is about 11 m north and 10 m east of the classroom at
        // 30.5130, 114.4130. That is roughly 15 m away, well inside the 100 m allowed.
        fix(sign, 30.5131, 114.4131)
        click(sign, R.id.qiandao)
        assertEquals("签到成功", toast())
        assertTrue(sign.isFinishing)
        assertEquals("1", rows("SELECT is_success FROM sign_record WHERE user_id=2 ORDER BY record_id DESC LIMIT 1")[0][0])
    }

    @Test
    fun groupChatSendsAndReports() {
        val home = home(tab = 2)
        click(row(home, R.id.message_recyclerView, 0))
        val chat = openChat(home)
        assertEquals("课程答疑群", text(chat, R.id.title_text))
        assertTrue(text(chat, R.id.right_text).startsWith("截止时间:\n"))
        val list = chat.window.decorView.findViewWithTag<ViewGroup>("rc_message_list")
        // The chat list is filled without waiting, so waitFor polls until the list has one child
        // before anything is sent.
        waitFor { list.childCount == 1 }
        chat.window.decorView.findViewWithTag<EditText>("rc_edit_text").setText("收到")
        click(chat.window.decorView.findViewWithTag<View>("rc_send"))
        // Sending also completes later, so the test waits until member 2's msg_count in chat 2
        // reaches 1, then checks the stored last message, the im_message row and the second list
        // child.
        waitFor { rows("SELECT msg_count FROM chat_member WHERE chat_id=2 AND user_id=2")[0][0] == "1" }
        assertEquals("收到", rows("SELECT last_message FROM chat WHERE chat_id=2")[0][0])
        assertEquals(1, rows("SELECT 1 FROM im_message WHERE target_id='2' AND sender_user_id='2' AND content='收到'").size)
        assertEquals(2, list.childCount)
    }
}
