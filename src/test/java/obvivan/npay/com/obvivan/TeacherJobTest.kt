/*
 * Covers the teacher side under Robolectric. Logging in as T1001 opens My2Activity, and each test
 * walks from one of its tab fragments into statistics, group-chat creation and scoring, messages,
 * the forum, search, collection or logout. Each test checks the screen texts and the database rows
 * the app writes. TeacherTestSupport supplies the list lookups shared with TeacherRulesTest,
 * finding a row by any text it contains and without trimming footers as the student rowsOf does.
 * Picker results are handed back between activities with receiveResult, and stored data is read
 * with SQL through rows().
 */
package obvivan.npay.com.obvivan

import android.support.v4.view.ViewPager
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import dratevia.activity.activity.AddChatActivity
import dratevia.activity.activity.AllInfoActivity
import dratevia.activity.activity.ChatListActivity
import dratevia.activity.activity.PingActivity
import dratevia.activity.activity.PublishReadActivity
import dratevia.activity.activity.SignDetilActivity
import dratevia.activity.activity.TeacherCollectActivity
import obvivan.npay.com.obvivan.activity.activity.CallNameRecordActivity
import obvivan.npay.com.obvivan.activity.activity.ChatScoreActivity
import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.My2Activity
import obvivan.npay.com.obvivan.activity.activity.MyActivity
import obvivan.npay.com.obvivan.activity.activity.STResultActivity
import obvivan.npay.com.obvivan.activity.activity.SysMessageActivity
import obvivan.npay.com.obvivan.activity.activity.TQuestionRecordActivity
import obvivan.npay.com.obvivan.activity.activity.TRenWuJiLuActivity
import obvivan.npay.com.obvivan.activity.activity.TSearchActivity
import obvivan.npay.com.obvivan.activity.activity.TieziDetilActivity
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import obvivan.npay.com.obvivan.activity.adapter.PingAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Teacher-side helpers of TeacherJobTest and TeacherRulesTest. */
abstract class TeacherTestSupport : AppTestSupport() {
    /** The row views of list [id] under [root]. */
    fun rowViews(root: View, id: Int): List<View> = items(root.findViewById(id))

    /**
     * first throws NoSuchElementException when no row under the list contains the text.
     */
    fun row(root: View, id: Int, text: String): View = rowViews(root, id).first { text in texts(it) }
}

class TeacherJobTest : TeacherTestSupport() {

    /**
     * The cast fails the test if the T1001 login opens any screen other than My2Activity.
     */
    private fun home() = logIn("T1001") as My2Activity

    @Test
    fun statisticsShowScoresAndRates() {
        val home = home()
        click(home.aFragment.view!!.findViewById(R.id.space_tongji))
        // open keeps the controller, so the screen's lifecycle can still be driven after the
        // checks.
        val ctl = open(home, AllInfoActivity::class.java)
        val stats = ctl.get()
        // Each row reads as a name followed by five numbers. In both rows the last number equals
        // the sum of the other four; for 李四 that is 0+2+0+0 = 2.
        assertEquals(listOf("李四", "0", "2", "0", "0", "2"), texts(row(stats.window.decorView, R.id.tongji_recyclerView, "李四")))
        assertEquals(listOf("张三", "0", "0", "0", "1", "1"), texts(row(stats.window.decorView, R.id.tongji_recyclerView, "张三")))
        // Page 1 of vp_2 holds the rate figures, so it is selected and settled before they are
        // read.
        stats.findViewById<ViewPager>(R.id.vp_2).currentItem = 1
        settle()
        assertEquals("50%", text(stats, R.id.baifenbi))
        assertEquals("0%", text(stats, R.id.baifenbi2))
        assertTrue(texts(stats.findViewById(R.id.progress_list)).contains("50%"))
        // left again before the rates come back: their answer finds no screen to fill
        ctl.pause().resume()
        // Settling after destroy delivers whatever is still pending to a screen that is already
        // gone.
        ctl.pause().stop().destroy()
        settle()
    }

    @Test
    fun statisticsCellsOpenOneStudentsRecords() {
        val home = home()
        click(home.aFragment.view!!.findViewById(R.id.space_tongji))
        val stats = follow(home, AllInfoActivity::class.java)
        // renwu_yuedu is a cell in the student's row and opens that student's reading records.
        click(row(stats.window.decorView, R.id.tongji_recyclerView, "李四").findViewById<View>(R.id.renwu_yuedu))
        val readings = follow(stats, TRenWuJiLuActivity::class.java)
        assertEquals(listOf("李四", "软件工程导论", "2分"), listOf(R.id.student_name, R.id.his_classname, R.id.his_score).map { text(readings, it) })
        // A reading row's time_btn_r opens TQuestionRecordActivity on question 1 of 3.
        click(row(readings.window.decorView, R.id.renwu_recyclerView, "软件工程读本").findViewById<View>(R.id.time_btn_r))
        val record = follow(readings, TQuestionRecordActivity::class.java)
        assertEquals(" 1 / 3", text(record, R.id.tv_sequence))
        // The statistics screen stays alive underneath, so its rows can still be tapped after
        // other screens have started.
        val zhang = row(stats.window.decorView, R.id.tongji_recyclerView, "张三")
        click(zhang.findViewById<View>(R.id.renwu_suitang))
        // renwu_suitang opens the same records screen, here titled 测评记录.
        assertEquals("测评记录", text(follow(stats, TRenWuJiLuActivity::class.java), R.id.title_text))
        click(zhang.findViewById<View>(R.id.renwu_lt))
        val chats = follow(stats, ChatScoreActivity::class.java)
        assertEquals(listOf("张三", "0分"), listOf(R.id.student_name2, R.id.chat_score).map { text(chats, it) })
        click(zhang.findViewById<View>(R.id.point_score))
        val calls = follow(stats, CallNameRecordActivity::class.java)
        assertEquals(listOf("张三", "1分"), listOf(R.id.student_name3, R.id.sig_score).map { text(calls, it) })
    }

    @Test
    fun createGroupChatWithChosenStudents() {
        val home = home()
        click(home.cFragment.view!!.findViewById(R.id.tv_newqun))
        val ctl = open(home, AddChatActivity::class.java)
        val add = ctl.get()
        // chat_3 is followed by a pick of at(1, 9) for the start, and chat_4 by a pick of at(1,
        // 10) for the end.
        click(add, R.id.chat_3)
        pickTime(at(1, 9))
        click(add, R.id.chat_4)
        pickTime(at(1, 10))
        type(add, R.id.chat_qun, "期末复习群")
        // a trip to another app keeps the times and the name
        ctl.pause().resume()
        assertEquals("期末复习群", text(add, R.id.chat_qun))
        click(add, R.id.chat_1)
        val picker = follow(add, ChatListActivity::class.java)
        // Only 李四 is checked in the picker, so the form then reports one chosen student.
        click(row(picker.window.decorView, R.id.chatlist_recyclerView, "李四").findViewById<View>(R.id.student_check))
        click(picker, R.id.right_text)
        // Robolectric does not pass the picker's result back on its own, so it is delivered to add
        // with the picker's result code and intent.
        shadowOf(add).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("已选择1人", text(add, R.id.yixuanze))
        click(add, R.id.chat_btn)
        assertEquals("建群成功", toast())
        assertTrue(add.isFinishing)
        // Times are stored in epoch seconds, hence each picked time's milliseconds divided by
        // 1000.
        val begin = (at(1, 9).timeInMillis / 1000).toString()
        val end = (at(1, 10).timeInMillis / 1000).toString()
        // The new chat gets id 3, after the two chats already stored.
        assertEquals(listOf(listOf("3", begin, end)), rows("SELECT chat_id, begintime, endtime FROM chat WHERE chat_name=?", "期末复习群"))
        // The members are the teacher (user 1) and 李四 (user 3).
        assertEquals(listOf(listOf("1"), listOf("3")), rows("SELECT user_id FROM chat_member WHERE chat_id=3 ORDER BY user_id"))
        // onRefresh reloads the teacher's message list, so the new chat appears without reopening
        // the tab.
        home.cFragment.onRefresh()
        settle()
        click(row(home.cFragment.view!!, R.id.tmessage_recyclerView, "期末复习群"))
        assertTrue(toast()!!.startsWith("群聊开始时间为"))
        // Finding the chat in S1002's student message list shows that 李四 was added; row fails the
        // test if it is missing.
        val student = logIn("S1002") as MyActivity
        row(student.cFragment.view!!, R.id.message_recyclerView, "期末复习群")
    }

    @Test
    fun scoreAnEndedChat() {
        val home = home()
        click(row(home.cFragment.view!!, R.id.tmessage_recyclerView, "第一次小组讨论").findViewById<View>(R.id.out_ll))
        val ping = follow(home, PingActivity::class.java)
        val rows = rowViews(ping.window.decorView, R.id.pingfen_recyclerView)
        assertEquals(listOf("张三", "S1001", "2"), texts(rows[0]).take(3))
        val grade = rows[0].findViewById<EditText>(R.id.point_score)
        grade.setText("5")
        // a longer list hands the row to 李四 and back, as scrolling does
        val list = recycler(ping.findViewById(R.id.pingfen_recyclerView))!!
        val rebind = { position: Int -> (list.adapter as PingAdapter).onBindViewHolder(list.getChildViewHolder(rows[0]) as BaseViewHolder<*>, position) }
        rebind(1)
        // Rebinding to 李四 clears the box, and rebinding back to 张三 restores 5. Each grade is
        // therefore kept per position rather than in the EditText.
        assertEquals("", grade.text.toString())
        grade.setText("4")
        rebind(0)
        assertEquals("5", grade.text.toString())
        click(ping, R.id.tijiaochengji)
        assertTrue(ping.isFinishing)
        // The grades land on chat_member for user 2 (张三) and user 3 (李四); user_id<>1 leaves out
        // the teacher's own row.
        assertEquals(listOf(listOf("2", "5"), listOf("3", "4")), rows("SELECT user_id, grades FROM chat_member WHERE chat_id=1 AND user_id<>1 ORDER BY user_id"))
        // is_post 1 marks the chat as scored; TeacherRulesTest shows that a later visit is then
        // read-only.
        assertEquals("1", rows("SELECT is_post FROM chat WHERE chat_id=1")[0][0])
    }

    @Test
    fun teacherMessagesOpenByKindAndDelete() {
        val home = home()
        val list = home.cFragment.view!!
        // Each message row opens a screen by its kind: the system notice, the sign-in summary, or
        // a chat.
        click(row(list, R.id.tmessage_recyclerView, "系统通知").findViewById<View>(R.id.out_ll))
        assertEquals("系统通知", text(follow(home, SysMessageActivity::class.java), R.id.sys_title))
        click(row(list, R.id.tmessage_recyclerView, "签到消息").findViewById<View>(R.id.out_ll))
        assertEquals(" 1 / 2 人", text(follow(home, SignDetilActivity::class.java), R.id.daokeqingkuang))
        click(row(list, R.id.tmessage_recyclerView, "课程答疑群").findViewById<View>(R.id.out_ll))
        // The chat row starts an intent whose data URI names the conversation by targetId 2.
        val chat = shadowOf(home).nextStartedActivity
        assertEquals("2", chat.data!!.getQueryParameter("targetId"))
        // A long press asks for confirmation, and its positive button hides the row.
        row(list, R.id.tmessage_recyclerView, "系统通知").findViewById<View>(R.id.out_ll).performLongClick()
        click((ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE))
        assertTrue(rowViews(list, R.id.tmessage_recyclerView).none { "系统通知" in texts(it) })
        // Hiding writes a message_hidden row of type 1 and id 1 for the teacher, user 1.
        assertEquals(listOf(listOf("1", "1")), rows("SELECT type, id FROM message_hidden WHERE user_id=1"))
    }

    @Test
    fun forumTabListsAndOpensAPost() {
        val home = home()
        click(row(home.bFragment.view!!, R.id.tiezi_recyclerView, "期中复习怎么准备？"))
        val post = follow(home, TieziDetilActivity::class.java)
        // row fails the test unless the reply text appears in the post's detail list.
        row(post.window.decorView, R.id.tiezidetil_recyclerView, "第一章和第二章都要看，重点是测试方法。")
    }

    @Test
    fun searchBooksTestsAndPosts() {
        val home = home()
        for ((kind, word, hit) in listOf(Triple(0, "测试", "软件测试读本"), Triple(1, "随堂", "第一次随堂测试"), Triple(2, "复习", "期中复习怎么准备？"))) {
            // The search screen is reopened from home for each kind.
            click(home, R.id.right_icon)
            val search = follow(home, TSearchActivity::class.java)
            search.findViewById<Spinner>(R.id.xiala2).setSelection(kind)
            type(search, R.id.text_in2, word)
            click(search, R.id.text_search2)
            val result = follow(search, STResultActivity::class.java)
            val found = rowViews(result.window.decorView, R.id.r_recyclerView)
            assertEquals(1, found.size)
            assertTrue(hit in texts(found[0]))
            if (kind == 0) {
                click(found[0])
                // For books, tapping the hit starts a screen with book_id 2, the same id stored
                // when 软件测试读本 is collected below.
                assertEquals("2", shadowOf(result).nextStartedActivity.getStringExtra("book_id"))
            }
        }
    }

    @Test
    fun collectionListsCollectedBooksAndUncollectRemovesThem() {
        val home = home()
        click(home.aFragment.view!!.findViewById(R.id.space_read))
        val read = follow(home, PublishReadActivity::class.java)
        // The book is collected from PublishReadActivity's row, and the teacher's collection
        // screen then lists it.
        click(row(read.window.decorView, R.id.fabu_recyclerView, "软件测试读本").findViewById<View>(R.id.fabu_shoucang))
        click(home.dFragment.view!!.findViewById(R.id.rl7))
        val collect = follow(home, TeacherCollectActivity::class.java)
        val box = row(collect.window.decorView, R.id.tcollect_recyclerView, "软件测试读本").findViewById<View>(R.id.fabu_shoucang)
        // The stored row is book 2 in course 1 for user 1, the teacher.
        assertEquals(listOf(listOf("2", "1")), rows("SELECT book_id, choiceclass_id FROM book_collect WHERE user_id=1"))
        click(box)
        assertTrue(rowViews(collect.window.decorView, R.id.tcollect_recyclerView).none { "软件测试读本" in texts(it) })
        // SELECT 1 counts every row in book_collect whoever owns it, so no collection of any user
        // is left.
        assertEquals(0, rows("SELECT 1 FROM book_collect").size)
    }

    /** The me tab's other rows are in HomeJobTest (timetable, password, avatar). */
    @Test
    fun logoutFromTheMeTabReturnsToLogin() {
        val home = home()
        click(home.dFragment.view!!.findViewById(R.id.tlogout_btn))
        assertEquals("退出成功", toast())
        follow(home, LoginActivity::class.java)
        assertTrue(home.isFinishing)
    }
}
