/*
 * Robolectric tests that drive the teacher's home screen through its task tiles and check what
 * each screen shows, the toasts raised and the database rows that result. Each test logs in
 * through teacher() or student(), clicks a tile, takes the activity that click started with
 * follow() or open(), and reads views back as text with shown() and text(). Several tests then log
 * in as the student S1001 to see the teacher's action arrive on the other side. Queries filter on
 * ids above the seeded ones, such as signing_id>1 or timebook_id>2, so only rows the test itself
 * created are compared.
 */
package obvivan.npay.com.obvivan

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.amap.api.location.AMapLocation
import com.shawnlin.numberpicker.NumberPicker
import com.yyydjk.library.DropDownMenu
import dratevia.activity.activity.AddBookActivity
import dratevia.activity.activity.EditQuestionActivity
import dratevia.activity.activity.HisTestActivity
import dratevia.activity.activity.PublishReadActivity
import dratevia.activity.activity.SignDetilActivity
import dratevia.activity.activity.StudentListActivity
import dratevia.activity.activity.TBookRecordActivity
import dratevia.activity.activity.TTestRecordActivity
import obvivan.npay.com.obvivan.activity.activity.My2Activity
import obvivan.npay.com.obvivan.activity.activity.MyActivity
import obvivan.npay.com.obvivan.activity.activity.ReadActivity2
import obvivan.npay.com.obvivan.activity.activity.TQuestionActivity2
import obvivan.npay.com.obvivan.activity.activity.TQuestionActivity3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.net.HttpURLConnection
import java.net.URL

/** The teacher's task tab (roll call, roster, readings, timed tests), as T1001. */
class TeacherTaskJobTest : AppTestSupport() {

    @Test
    fun startRollCall() {
        // The home screen opens with no roll call running for the seeded course, so the tile reads
        // "未点名".
        val home = teacher()
        assertEquals("未点名", text(home, R.id.sig_state))
        // Both location permissions are granted on the shadow application before the tile is
        // clicked, because the roll call below waits on a position fix.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        click(home, R.id.space_dianming)
        assertEquals("定位中，请稍后", toast())
        // The click leaves a MaterialDialog open that asks for a duration; the latest dialog is
        // taken before the fix is delivered.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // no GPS on the host: the fix goes to the listener My2Activity gave its AMapLocationClient
        home.mLocationListener!!.onLocationChanged(AMapLocation("gps").apply { latitude = 30.51; longitude = 114.41 })
        // The picker value is in minutes: 10 is stored as endtime - createtime = 600 seconds in
        // the row checked below, next to the coordinates fed to the listener.
        dialog.customView!!.findViewById<NumberPicker>(R.id.number_picker2).value = 10
        click(dialog.getActionButton(DialogAction.POSITIVE))
        assertEquals(listOf(listOf("1", "30.51", "114.41", "600")),
            rows("SELECT teacher_id, lat, lng, endtime-createtime FROM sign_session WHERE signing_id>1 AND choiceclass_id=1"))
        assertEquals("正在点名", text(home, R.id.sig_state))
        // On the student's home the sign message must be the first item; newest is also passed as
        // the assertion message, so a failure prints the text actually shown.
        val newest = shown(items(student().findViewById(R.id.message_recyclerView))[0])
        assertTrue(newest, newest.startsWith("签到消息 ") && newest.contains(" 软件工程导论 点名签到"))
    }

    @Test
    fun makeUpSign() {
        // A session already running on the server makes the tile open the sign detail instead of
        // the duration dialog seen in startRollCall.
        addSign()
        val home = teacher()
        click(home, R.id.space_dianming)
        val detail = follow(home, SignDetilActivity::class.java)
        assertEquals("软件工程导论", text(detail, R.id.keming))
        // None of the class's two students has signed yet.
        assertEquals(" 0 / 2 人", text(detail, R.id.daokeqingkuang))
        val row = items(detail.findViewById(R.id.sigdetil_recyclerView))[0]
        // The row view is kept and read again after the click, so the make-up sign must change it
        // in place from "暂未签到 补签" to "签到成功".
        assertEquals("S1001 张三 暂未签到 补签", shown(row))
        click(row.findViewById<View>(R.id.sign_btn))
        assertEquals("补签成功", toast())
        assertEquals("S1001 张三 签到成功", shown(row))
        // The header count goes from 0 to 1 of 2 with the single make-up sign.
        assertEquals(" 1 / 2 人", text(detail, R.id.daokeqingkuang))
        // user_id 2 is the S1001 student of the first row, and is_success 1 records the sign as
        // made.
        assertEquals(listOf(listOf("1")), rows("SELECT is_success FROM sign_record WHERE signing_id>1 AND user_id=2"))
    }

    @Test
    fun classStudents() {
        val home = teacher()
        click(home, R.id.space_student)
        val list = follow(home, StudentListActivity::class.java)
        // The roster header counts the class's two students; each row shows class, name, student
        // number and phone.
        assertEquals("学生总数:2人", text(list, R.id.zongrenshu))
        assertEquals("计科1801班 张三 S1001 13800000002", shown(items(list.findViewById(R.id.slist_recyclerView))[0]))
    }

    @Test
    fun readingList() {
        val list = readings()
        val rows = items(list.findViewById(R.id.fabu_recyclerView))
        // A published reading shows its publish and deadline times, matched with .+ so their exact
        // values don't matter, plus the question and record buttons.
        assertTrue(shown(rows[0]).matches(Regex("软件工程读本 收藏 发布时间: .+ 截止时间: .+ 查看题目 测试记录")))
        // An unpublished reading shows no times and offers 发布 in place of the record button.
        assertEquals("软件测试读本 收藏 查看题目 发布", shown(rows[1]))
        click(rows[1].findViewById<View>(R.id.fabu_shoucang))
        // Exactly one collect row is expected for user 1, book 2 for course 1, so the teacher must
        // have had no collected book before this click.
        assertEquals(listOf(listOf("2", "1")), rows("SELECT book_id, choiceclass_id FROM book_collect WHERE user_id=1"))
        // Storage read permission is granted before the reading is opened in ReadActivity2.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE)
        click(rows[0])
        assertEquals("软件工程读本", text(follow(list, ReadActivity2::class.java), R.id.title_text))
    }

    @Test
    fun publishReading() {
        val list = readings()
        click(items(list.findViewById(R.id.fabu_recyclerView))[1].findViewById<View>(R.id.fabu_btn))
        val add = follow(list, AddBookActivity::class.java)
        // Begin is today at 08:00 and end seven days later at 20:00, so end lies after begin and
        // passes the window rule checked in TeacherTaskRulesTest; both values are unix seconds,
        // the unit of begintime and endtime.
        val begin = pick(add, R.id.show_s, 0, 8)
        val end = pick(add, R.id.show_e, 7, 20)
        click(add, R.id.book_btn)
        assertEquals("发布成功", toast())
        // A successful publish closes AddBookActivity.
        assertTrue(add.isFinishing)
        assertEquals(listOf(listOf("2", "1", "$begin", "$end")),
            rows("SELECT book_id, teacher_id, begintime, endtime FROM timebook WHERE timebook_id>2 AND choiceclass_id=1"))
        // The new reading then reaches the student's home list.
        assertTrue(shown(student().findViewById(R.id.a_recyclerView)).contains("软件测试读本"))
    }

    @Test
    fun bookQuestions() {
        // Called before the question screen is opened, so the provider is in place for any clip
        // that screen loads.
        noAudioDevice()
        val list = readings()
        click(items(list.findViewById(R.id.fabu_recyclerView))[0].findViewById<View>(R.id.btn_b))
        // open() returns the ActivityController rather than the activity, so it can be handed to
        // audioPlaysOnceReady later.
        val ctl = open(list, TQuestionActivity2::class.java)
        val q = ctl.get()
        // The counter starts at the first of the reading's three questions, and two next clicks
        // reach 3 / 3.
        assertEquals(" 1 / 3", text(q, R.id.tv_sequence))
        assertTrue(shown(q.findViewById(R.id.vp)), shown(q.findViewById(R.id.vp)).contains("软件生命周期的第一个阶段是？ 单选题"))
        click(q, R.id.xiayiti)
        click(q, R.id.xiayiti)
        assertEquals(" 3 / 3", text(q, R.id.tv_sequence))
        // A third next click at the last question only raises the toast.
        click(q, R.id.xiayiti)
        assertEquals("已经是最后一题了", toast())
        audioPlaysOnceReady(ctl)
        // The button is clicked again to start a second question screen; the lambda lets
        // pagesOutliveTheScreen open it itself, with the first question's text to look for.
        click(items(list.findViewById(R.id.fabu_recyclerView))[0].findViewById<View>(R.id.btn_b))
        pagesOutliveTheScreen("软件生命周期的第一个阶段是？") { open(list, TQuestionActivity2::class.java) }
    }

    @Test
    fun bookResults() {
        val list = readings()
        click(items(list.findViewById(R.id.fabu_recyclerView))[0].findViewById<View>(R.id.fabu_btn))
        val rec = follow(list, TBookRecordActivity::class.java)
        assertEquals("软件工程读本", text(rec, R.id.text_title))
        // One row per student in roster order: 张三 has not finished and ends in 0, while 李四 has
        // finished and ends in 2.
        assertEquals(listOf("张三 未完成 0", "李四 已完成 2"), items(rec.findViewById(R.id.testing_recyclerView)).map { shown(it) })
    }

    @Test
    fun timedTestList() {
        val rows = items(tests().findViewById(R.id.histest_recyclerView))
        // Only one test is listed, though timetest holds two rows before any publish, as
        // TeacherTaskRulesTest counts.
        assertEquals(1, rows.size)
        assertTrue(shown(rows[0]).matches(Regex("第一次随堂测试 发布时间: .+ 截止时间: .+ 限时: 30分钟 测试记录 查看题目")))
    }

    @Test
    fun composeTimedTest() {
        val list = tests()
        click(list, R.id.tv_newtest)
        val edit = follow(list, EditQuestionActivity::class.java)
        // Entry 1 is picked in each of the five filter tabs, which narrows the list to a single
        // question.
        for (tab in 0..4) filter(edit, tab, 1)
        val rows = items(edit.findViewById(R.id.dropDownMenu))
        // The list numbers its rows, whereas the cart in TeacherTaskRulesTest shows bare titles.
        assertEquals(listOf("1. 软件生命周期的第一个阶段是？"), rows.map { shown(it) })
        click(rows[0].findViewById<View>(R.id.q_check))
        assertEquals("已选1题", text(edit, R.id.timushu))
        click(edit, R.id.fabu)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.customView!!.findViewById<TextView>(R.id.q_title).text = "第二次随堂测试"
        // The picker value 15 is stored in the test's time column below.
        dialog.customView!!.findViewById<NumberPicker>(R.id.number_picker).value = 15
        click(dialog.getActionButton(DialogAction.POSITIVE))
        assertEquals("发布成功", toast())
        assertTrue(edit.isFinishing)
        // Entry 1 of the tabs is stored as chapter 1, profession 10, difficulty 6 and type 8, so
        // menu positions are not the stored ids; the join with timetest_exam gives one row per
        // chosen question, here exam 1.
        assertEquals(listOf(listOf("第二次随堂测试", "15", "1", "10", "6", "8", "1")),
            rows("SELECT timetest_name, time, chapter_id, profession_id, difficult_id, type_id, exam_id FROM timetest JOIN timetest_exam USING(timetest_id) WHERE timetest_id>2"))
        val student = student()
        // The new test appears on the student's home once radio3 is selected.
        click(student, R.id.radio3)
        assertTrue(shown(student.findViewById(R.id.a_recyclerView)).contains("第二次随堂测试"))
    }

    @Test
    fun timedTestQuestions() {
        noAudioDevice()
        val list = tests()
        click(items(list.findViewById(R.id.histest_recyclerView))[0].findViewById<View>(R.id.time_btn_r))
        val ctl = open(list, TQuestionActivity3::class.java)
        val q = ctl.get()
        assertEquals(" 1 / 3", text(q, R.id.tv_sequence))
        assertTrue(shown(q.findViewById(R.id.vp)), shown(q.findViewById(R.id.vp)).contains("软件生命周期的第一个阶段是？ 单选题"))
        click(q, R.id.xiayiti)
        // Only one next click comes before the audio check here, unlike the reading's
        // three-question walk.
        audioPlaysOnceReady(ctl)
        click(items(list.findViewById(R.id.histest_recyclerView))[0].findViewById<View>(R.id.time_btn_r))
        pagesOutliveTheScreen("软件生命周期的第一个阶段是？") { open(list, TQuestionActivity3::class.java) }
    }

    @Test
    fun timedTestResults() {
        val list = tests()
        click(items(list.findViewById(R.id.histest_recyclerView))[0].findViewById<View>(R.id.time_btn_b))
        val rec = follow(list, TTestRecordActivity::class.java)
        assertEquals("第一次随堂测试", text(rec, R.id.text_title))
        // Neither student has finished the seeded test, so both rows end in 0.
        assertEquals(listOf("张三 未完成 0", "李四 未完成 0"), items(rec.findViewById(R.id.testing_recyclerView)).map { shown(it) })
    }

    /**
     * The cast fails if logging in as T1001 lands on any screen other than My2Activity.
     */
    private fun teacher() = logIn("T1001") as My2Activity

    private fun student() = logIn("S1001") as MyActivity

    private fun readings(): PublishReadActivity {
        val home = teacher()
        click(home, R.id.space_read)
        return follow(home, PublishReadActivity::class.java)
    }

    private fun tests(): HisTestActivity {
        val home = teacher()
        click(home, R.id.space_ceshi)
        return follow(home, HisTestActivity::class.java)
    }

    /**
     * Grants the permissions on the Robolectric application, so the app's later permission checks
     * succeed.
     */
    private fun grant(vararg permissions: String) = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)

    /** The host plays no audio: Robolectric's MediaPlayer takes the questions' clips as playable. */
    private fun noAudioDevice() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }

    /** Opens filter [tab] of the DropDownMenu and picks its entry [pos]. */
    private fun filter(a: Activity, tab: Int, pos: Int) {
        val menu = a.findViewById<DropDownMenu>(R.id.dropDownMenu)
        // Child 0 of the DropDownMenu holds the tab headers, and clicking header tab opens its
        // popup.
        click((menu.getChildAt(0) as ViewGroup).getChildAt(tab))
        // The popups sit in child 1 at index tab + 1, since index 0 of that container comes before
        // them; tab 2, for example, uses index 3.
        val popup = (menu.getChildAt(1) as FrameLayout).getChildAt(tab + 1) as ListView
        // The item click goes through the adapter's own view and id for pos, as a real tap would.
        popup.performItemClick(popup.adapter.getView(pos, null, popup), pos, popup.adapter.getItemId(pos))
        settle()
    }

    /** Answers the date and time dialogs that [id] opens: today + [days] at [hour]:00; the unix seconds picked. */
    private fun pick(a: Activity, id: Int, days: Int, hour: Int): Long {
        click(a, id)
        // at(days, hour) gives the Calendar that pickTime enters in the dialogs; its milliseconds
        // are divided by 1000 to give seconds, so 86,400,000 ms becomes 86,400.
        return at(days, hour).also { pickTime(it) }.timeInMillis / 1000
    }

    /** A running roll call of course 1, started on the server as the teacher's home starts one. */
    private fun addSign() {
        // Posts teacher 1, course 1, the coordinates of startRollCall's fix and time 10, the same
        // value the duration picker gets there.
        val c = URL("http://campus.example:8080/app/index.php?s=/Home/API/addSign").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write("up_author=1&choiceclass_id=1&lng=114.41&lat=30.51&time=10".toByteArray()) }
        // The body must contain "code":2000, or the test fails before any screen opens.
        assertTrue(c.inputStream.reader().readText().contains("\"code\":2000"))
    }
}
