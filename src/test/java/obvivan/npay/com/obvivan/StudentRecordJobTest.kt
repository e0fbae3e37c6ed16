/*
 * Opens the learning record screen from tab 3 of a student's home and checks the per-course
 * overview and the reading, test, chat and roll-call records it leads to. records() logs in and
 * follows to MyRecordActivity. course() picks a cell of the first course row, child 1 of the
 * container, and clicking that cell opens the matching detail screen.
 */
package obvivan.npay.com.obvivan

import android.view.View
import android.view.ViewGroup
import obvivan.npay.com.obvivan.activity.activity.CallNameRecordActivity
import obvivan.npay.com.obvivan.activity.activity.ChatScoreActivity
import obvivan.npay.com.obvivan.activity.activity.MyRecordActivity
import obvivan.npay.com.obvivan.activity.activity.QuestionRecordActivity
import obvivan.npay.com.obvivan.activity.activity.RenWuJiLuActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Student learning records: S1001 signed the seeded roll call, S1002 took the first reading's test. */
class StudentRecordJobTest : StudentSupport() {

    private fun records(studentId: String): MyRecordActivity {
        val home = home(studentId, tab = 3)
        click(home, R.id.rl1)
        return follow(home, MyRecordActivity::class.java)
    }

    private fun course(r: MyRecordActivity, id: Int): View = r.findViewById<ViewGroup>(R.id.container).getChildAt(1).findViewById(id)

    @Test
    fun overviewHasARowPerCourse() {
        val c = records("S1001").findViewById<ViewGroup>(R.id.container)
        // The container holds four children: the first course is child 1 and the second course is
        // child 2.
        assertEquals(4, c.childCount)
        // For S1001 the columns read test 0, reading 0, chat 0, roll call 1 and total 1. Here the
        // total matches the single roll-call point from the seeded roll call it signed.
        assertEquals(listOf("软件工程导论", "0", "0", "0", "1", "1"),
            listOf(R.id.class_name, R.id.renwu_suitang, R.id.renwu_yuedu, R.id.chat_score, R.id.point_score, R.id.total).map { text(c.getChildAt(1), it) })
        assertEquals("数据结构", text(c.getChildAt(2), R.id.class_name))
    }

    @Test
    fun readingAndTestRecordsOfACourse() {
        val r = records("S1002")
        // S1002 is used because it took the first reading's test, which shows as 2 points both in
        // the header and on the book row.
        click(course(r, R.id.renwu_yuedu))
        val reads = follow(r, RenWuJiLuActivity::class.java)
        assertEquals("阅读记录", text(reads, R.id.title_text))
        assertEquals("软件工程导论", text(reads, R.id.his_classname))
        assertEquals("2分", text(reads, R.id.his_score))
        val book = row(reads, R.id.renwu_recyclerView, 0)
        assertEquals("软件工程读本", text(book, R.id.time_name))
        assertEquals("2分", text(book, R.id.time_text_fenshu))
        click(book.findViewById(R.id.time_btn_r))
        val record = shadowOf(reads).nextStartedActivity
        assertEquals(QuestionRecordActivity::class.java.name, record.component!!.className)
        // The record screen is started with from "1" and book_id "1", both read as string extras.
        assertEquals(listOf("1", "1"), listOf(record.getStringExtra("from"), record.getStringExtra("book_id")))
        // The test cell opens the same RenWuJiLuActivity, this time titled as the test record,
        // with a 30-minute limit and 0 points.
        click(course(r, R.id.renwu_suitang))
        val tests = follow(r, RenWuJiLuActivity::class.java)
        assertEquals("测评记录", text(tests, R.id.title_text))
        val test = row(tests, R.id.renwu_recyclerView, 0)
        assertEquals("第一次随堂测试", text(test, R.id.time_name))
        assertEquals("限时: 30分钟", text(test, R.id.time_total_time))
        assertEquals("0分", text(test, R.id.time_text_fenshu))
    }

    @Test
    fun chatScoresOfACourse() {
        // Chat 1 is graded first: user 2 (S1001) gets 8 and user 3 gets 6. S1001's chat record and
        // its course total therefore both show 8.
        api("postChatScore", "chat_id", "1", "score", """[{"user_id":"2","grades":"8"},{"user_id":"3","grades":"6"}]""")
        val r = records("S1001")
        click(course(r, R.id.chat_score))
        val chats = follow(r, ChatScoreActivity::class.java)
        assertEquals("软件工程导论", text(chats, R.id.chat_classname))
        assertEquals("8分", text(chats, R.id.chat_score))
        // The graded chat is checked at row index 1 of the chat list, not row 0.
        assertEquals("第一次小组讨论", text(row(chats, R.id.chat_recyclerView, 1), R.id.chat_name))
        assertEquals("8分", text(row(chats, R.id.chat_recyclerView, 1), R.id.chat_fenshu))
    }

    @Test
    fun rollCallScoresOfACourse() {
        val r = records("S1001")
        click(course(r, R.id.point_score))
        val calls = follow(r, CallNameRecordActivity::class.java)
        assertEquals("软件工程导论", text(calls, R.id.sig_classname))
        // The single point comes from the seeded roll call that S1001 signed.
        assertEquals("1分", text(calls, R.id.sig_score))
        assertEquals("1分", text(row(calls, R.id.sig_recyclerView, 0), R.id.sig_fenshu))
    }
}
