/*
 * Drives the student side of the app end to end under Robolectric. Each test logs in through
 * AppTestSupport and walks from the home screen's tabs into the reading, timed-test, practice,
 * collection and search screens. It checks both what those screens show and the rows the app
 * writes to the test database. Most job tests start from S1001, whose reading row is in the
 * untested state; others start from S1002, who has a scored reading attempt. The rules tests pin
 * down marking and the button each row state offers. Private helpers at the end find rows by
 * visible text, answer a question pager page by page and read back stored answers.
 */
package obvivan.npay.com.obvivan

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.alibaba.fastjson.JSON
import com.afollestad.materialdialogs.MaterialDialog
import com.github.barteksc.pdfviewer.PDFView
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import dratevia.activity.activity.GuideActivity
import obvivan.npay.com.obvivan.activity.activity.CollectionActivity
import obvivan.npay.com.obvivan.activity.activity.MyActivity
import obvivan.npay.com.obvivan.activity.activity.QuestionActivity
import obvivan.npay.com.obvivan.activity.activity.QuestionActivity2
import obvivan.npay.com.obvivan.activity.activity.QuestionActivity3
import obvivan.npay.com.obvivan.activity.activity.QuestionRecordActivity
import obvivan.npay.com.obvivan.activity.activity.ReadActivity
import obvivan.npay.com.obvivan.activity.activity.ReadActivity2
import obvivan.npay.com.obvivan.activity.activity.SResultActivity
import obvivan.npay.com.obvivan.activity.activity.SearchActivity
import obvivan.npay.com.obvivan.activity.activity.TestListActivity
import obvivan.npay.com.obvivan.activity.bean.EbookListBean
import obvivan.npay.com.obvivan.activity.bean.TimeTestBean
import obvivan.npay.com.obvivan.activity.holder.EbookViewHolder
import obvivan.npay.com.obvivan.activity.holder.TimeTestViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/** Student task-tab jobs as S1001, or S1002 who has taken the first reading's test. */
class StudentTasksJobTest : AppTestSupport() {

    /**
     * Any test here may reach a question page with an audio player, so each one first makes every
     * MediaPlayer report a playable clip (see playableAudio).
     */
    @Before
    fun audio() = playableAudio()

    @Test
    fun readingListShowsTheCourseBooks() {
        // The asserted texts and the hidden btn_b and space_score match the is_end 0, read 0 case
        // in rowStatesDecideTheButtons.
        val r = row(tasks(home()), "软件工程读本")
        assertTrue(text(r, R.id.start_time).startsWith("发布时间: "))
        assertTrue(text(r, R.id.end_time).startsWith("截止时间: "))
        assertEquals("开始测评", text(r, R.id.btn_r))
        assertEquals(View.INVISIBLE, r.findViewById<View>(R.id.btn_b).visibility)
        assertEquals(View.INVISIBLE, r.findViewById<View>(R.id.space_score).visibility)
    }

    @Test
    fun readingToTheLastPageOffersTheTest() {
        // The grant is made on the application shadow before any screen starts, so the reader
        // finds READ_EXTERNAL_STORAGE already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = home()
        click(row(tasks(home), "软件工程读本"))
        val read = follow(home, ReadActivity::class.java)
        // The reader in turn starts GuideActivity; following that start leaves the reader as the
        // screen under test.
        follow(read, GuideActivity::class.java)
        assertEquals(" 1 / 3", text(read, R.id.tv_num))
        assertEquals(View.GONE, read.findViewById<View>(R.id.right_text).visibility)
        // jumpTo takes a zero-based page index, so 2 is the last of three pages and the counter
        // reads 3 / 3; only on that page does right_text show the test button.
        read.findViewById<PDFView>(R.id.pdfView).jumpTo(2)
        assertEquals(" 3 / 3", text(read, R.id.tv_num))
        assertEquals("开始测试", text(read, R.id.right_text))
        click(read, R.id.right_text)
        follow(read, QuestionActivity2::class.java)
        // Opening the test also finishes the reader, so leaving the test does not return to the
        // book.
        assertTrue(read.isFinishing)
    }

    @Test
    fun readingTestIsMarkedAndStored() {
        val home = home()
        // Tapping btn_r in the row skips the reader and opens the test pager directly.
        click(row(tasks(home), "软件工程读本").findViewById(R.id.btn_r))
        val q = follow(home, QuestionActivity2::class.java)
        // All three picks are right: A, the exact set ABD, and A. The result screen therefore
        // shows 3分 and 3/3.
        val pages = answer(q, "A", "ABD", "A")
        assertEquals(listOf("单选题", "多选题", "判断题"), pages.map { text(it, R.id.tv_tixing) })
        // Pages come back in order, so zipping pairs page 1 with its image, page 2 with the video
        // player and page 3 with the audio player.
        assertTrue(pages.zip(listOf(R.id.timu_img, R.id.videoplayer, R.id.mp3_player)).all { (p, id) -> p.findViewById<View>(id).visibility == View.VISIBLE })
        assertEquals("成绩提交成功", toast())
        assertEquals("3分", text(q, R.id.progressbar1))
        assertEquals("3/3", text(q, R.id.zhengquelv))
        // Letters are stored comma-joined in the order picked, so ABD becomes A,B,D; each answer
        // has is_right 1.
        assertEquals(listOf(listOf("A", "1"), listOf("A,B,D", "1"), listOf("A", "1")), answers("book"))
    }

    @Test
    fun readingRecordShowsRightAndChosenAnswers() {
        // S1002 starts with one reading attempt worth 2分, so the row offers the retry text and a
        // working record button btn_b.
        val home = home("S1002")
        val r = row(tasks(home), "软件工程读本")
        assertEquals("再次测评", text(r, R.id.btn_r))
        assertEquals("2分", text(r, R.id.text_fenshu))
        click(r.findViewById(R.id.btn_b))
        val rec = follow(home, QuestionRecordActivity::class.java)
        // mark() reads which drawable the page's cuowu image was built from: zhengque on the first
        // page, cuowu on the second.
        assertEquals(R.drawable.zhengque, mark(page(rec)))
        click(rec, R.id.xiayiti)
        val p = page(rec)
        assertEquals(R.drawable.cuowu, mark(p))
        // S1002 picked only A and B on the multiple-choice page whose right set is A, B, D. The
        // answer counts as wrong even though both picks are right options; each picked option
        // carries the suffix.
        assertEquals(listOf("A. 黑盒测试 (你的选择)", "B. 白盒测试 (你的选择)", "C. 瀑布模型", "D. 灰盒测试"), options(p).map { it.text.toString() })
        val right = Color.rgb(0x2E, 0x9E, 0x44)
        // Colour follows correctness, not the pick: A, B and D are green, while C, which is wrong
        // and unpicked, is dark grey.
        assertEquals(listOf(right, right, Color.DKGRAY, right), options(p).map { it.currentTextColor })
    }

    @Test
    fun collectingABookIsStoredAndUndone() {
        // shoucang is a CheckBox on the row itself; each toggle writes or deletes a book_collect
        // row.
        val box = row(tasks(home()), "软件工程读本").findViewById<CheckBox>(R.id.shoucang)
        click(box)
        assertTrue(box.isChecked)
        // The stored row ties book 1 to course 1 for S1001, who is user_id 2.
        assertEquals(listOf(listOf("1", "1")), rows("SELECT book_id, choiceclass_id FROM book_collect WHERE user_id=2"))
        click(box)
        assertFalse(box.isChecked)
        // The second tap deletes the row rather than adding a duplicate, which leaves the table
        // empty.
        assertEquals(0, rows("SELECT * FROM book_collect").size)
    }

    @Test
    fun timedTestListShowsTheCourseTests() {
        // radio3 switches the task tab's list from readings to timed tests.
        val r = row(tasks(home(), R.id.radio3), "第一次随堂测试")
        assertEquals("限时: 30分钟", text(r, R.id.time_total_time))
        assertTrue(text(r, R.id.time_end_time).startsWith("截止时间: "))
        assertEquals("开始测评", text(r, R.id.time_btn_r))
    }

    @Test
    fun timedTestIsTakenStoredAndReviewed() {
        val home = home()
        click(row(tasks(home, R.id.radio3), "第一次随堂测试").findViewById(R.id.time_btn_r))
        val q = follow(home, QuestionActivity3::class.java)
        // The picks are A (right), an empty string that selects nothing, and B (wrong). That gives
        // 1分 and 1/3, because an unanswered question counts as wrong.
        answer(q, "A", "", "B")
        assertEquals("1分", text(q, R.id.progressbar1))
        assertEquals("1/3", text(q, R.id.zhengquelv))
        // Unlike the practice pager, the timed test's result screen hides test_zaici, so the test
        // cannot be restarted from here.
        assertEquals(View.GONE, q.findViewById<View>(R.id.test_zaici).visibility)
        // A single attempt row of kind timetest holds the grade and the question count: 1 of 3.
        assertEquals(listOf(listOf("1", "3")), rows("SELECT testing_grade, sum FROM attempt WHERE user_id=2 AND kind='timetest' AND ref_id='1'"))
        // test_chakan2 is the timed test's review button; the practice result screen uses
        // test_chakan instead.
        click(q, R.id.test_chakan2)
        val rec = follow(q, QuestionRecordActivity::class.java)
        assertEquals(" 1 / 3", text(rec, R.id.tv_sequence))
        assertEquals(R.drawable.zhengque, mark(page(rec)))
        click(rec, R.id.xiayiti)
        assertEquals(R.drawable.cuowu, mark(page(rec)))
        assertEquals(listOf("A. 正确", "B. 错误"), options(page(rec)).map { it.text.toString() })
    }

    @Test
    fun questionBankListsPracticeSetsByCategory() {
        val t = bank(home())
        assertEquals("章节", text(t, R.id.title_text))
        // rowsOf drops the footer, so exactly the three sets are compared, in list order.
        assertEquals(listOf("第一章 软件过程 第1组", "第一章 软件过程 第2组", "第二章 软件测试 第1组"),
            rowsOf(t.findViewById(R.id.t_recyclerView)).map { text(it, R.id.it_name) })
    }

    @Test
    fun practiceSetIsMarkedStoredAndReviewed() {
        val t = bank(home())
        click(row(t.findViewById(R.id.t_recyclerView), "第一章 软件过程 第1组").findViewById(R.id.btn_r))
        val q = follow(t, QuestionActivity::class.java)
        // This set has two questions: A is right and B is wrong, giving 1分 and 1/2. The attempt
        // row keys the set by ref_id 1_1 and page 1.
        answer(q, "A", "B")
        assertEquals("1分", text(q, R.id.progressbar1))
        assertEquals("1/2", text(q, R.id.zhengquelv))
        assertEquals(listOf(listOf("1_1", "1", "1", "2")), rows("SELECT ref_id, page, testing_grade, sum FROM attempt WHERE user_id=2 AND kind='practice'"))
        // test_zaici starts a fresh pager on question 1 of 2 while q stays usable, and q's
        // test_chakan is tapped next.
        click(q, R.id.test_zaici)
        assertEquals(" 1 / 2", text(follow(q, QuestionActivity::class.java), R.id.tv_sequence))
        click(q, R.id.test_chakan)
        val rec = follow(q, QuestionRecordActivity::class.java)
        click(rec, R.id.xiayiti)
        assertEquals(R.drawable.cuowu, mark(page(rec)))
        // Index 1 is option B, the wrong pick, shown with the chosen suffix.
        assertEquals("B. 关联 (你的选择)", options(page(rec))[1].text.toString())
    }

    @Test
    fun practiceSetCollectTogglesBothWays() {
        // The row stored for this set has type_id 1_2, page 1 and course 1.
        val box = row(bank(home()).findViewById(R.id.t_recyclerView), "第二章 软件测试 第1组").findViewById<CheckBox>(R.id.shoucang)
        click(box)
        assertEquals(listOf(listOf("1_2", "1", "1")), rows("SELECT type_id, page, choiceclass_id FROM practice_collect WHERE user_id=2"))
        click(box)
        assertFalse(box.isChecked)
        assertEquals(0, rows("SELECT * FROM practice_collect").size)
    }

    @Test
    fun collectionsShowBooksAndPracticeSets() {
        val home = home()
        // One book and one practice set are collected from their own screens, so each collection
        // tab holds exactly one row.
        click(row(tasks(home), "软件工程读本").findViewById(R.id.shoucang))
        click(row(bank(home).findViewById(R.id.t_recyclerView), "第二章 软件测试 第1组").findViewById(R.id.shoucang))
        click(home.dFragment.view!!.findViewById(R.id.rl5))
        val c = follow(home, CollectionActivity::class.java)
        val list = c.findViewById<View>(R.id.collect_recyclerView)
        assertEquals(listOf("软件工程读本"), rowsOf(list).map { text(it, R.id.it_name) })
        // The tabs under tl_1 are found by tag: 0 lists books, which is the tab shown first, and 1
        // lists practice sets.
        click(c.findViewById<View>(R.id.tl_1).findViewWithTag<View>(1))
        assertEquals(listOf("第二章 软件测试 第1组"), rowsOf(list).map { text(it, R.id.it_name) })
        // Uncollecting inside the collection list removes the row at once, and its
        // practice_collect row with it.
        click(rowsOf(list)[0].findViewById(R.id.shoucang))
        assertEquals(0, rowsOf(list).size)
        assertEquals(0, rows("SELECT * FROM practice_collect").size)
    }

    @Test
    fun uncollectingTwoRowsAtOnceRemovesBoth() {
        // The collections are seeded through api with key-value argument pairs: two books in
        // courses 1 and 2 and two practice sets, so each tab starts with two rows.
        for ((book, course) in listOf("1" to "1", "2" to "2")) api("addBookCollect", "user_id", "2", "book_id", book, "choiceclass_id", course)
        for (set in listOf("1_1", "1_2")) api("newaddTestCollect", "user_id", "2", "type_id", set, "choiceclass_id", "1", "page", "1")
        val home = home()
        click(home.dFragment.view!!.findViewById(R.id.rl5))
        val c = follow(home, CollectionActivity::class.java)
        val list = c.findViewById<View>(R.id.collect_recyclerView)
        // Tab 0 holds the books and tab 1 the practice sets.
        for (tab in 0..1) {
            click(c.findViewById<View>(R.id.tl_1).findViewWithTag<View>(tab))
            val boxes = rowsOf(list).map { it.findViewById<View>(R.id.shoucang) }
            assertEquals(2, boxes.size)
            // the second tap comes before the first answer
            boxes.forEach { it.performClick() }
            // After settling, both uncollects must have taken effect, not just the last one.
            settle()
            assertEquals(0, rowsOf(list).size)
        }
        // Both tables must end up empty, including the book seeded in course 2.
        assertEquals(0, rows("SELECT * FROM book_collect").size + rows("SELECT * FROM practice_collect").size)
    }

    @Test
    fun searchFindsBooksTimedTestsAndPosts() {
        val home = home()
        click(home, R.id.right_icon)
        val s = follow(home, SearchActivity::class.java)
        // Searching with an empty box only raises a toast and starts no result screen.
        click(s, R.id.text_search)
        assertEquals("搜索内容不能为空", toast())
        assertNull(shadowOf(s).nextStartedActivity)
        for ((kind, word, found) in listOf(Triple(0, "工程", "软件工程读本"), Triple(1, "随堂", "第一次随堂测试"), Triple(2, "复习", "期中复习怎么准备？"))) {
            // Spinner index 0 searches books, 1 timed tests and 2 forum posts; settle lets the
            // posted selection callback run before the word is typed.
            s.findViewById<Spinner>(R.id.xiala).setSelection(kind)
            settle()
            type(s, R.id.text_in, word)
            click(s, R.id.text_search)
            val r = rowsOf(follow(s, SResultActivity::class.java).findViewById(R.id.r_recyclerView))
            assertEquals(1, r.size)
            // Each word matches exactly one item, and that item's texts contain the expected
            // title.
            assertTrue(found in texts(r[0]))
        }
    }
}

/** Rules the task jobs rest on: how answers are marked, which buttons a row's state offers. */
class StudentTasksRulesTest : AppTestSupport() {

    @Before
    fun audio() = playableAudio()

    @Test
    fun markingNeedsTheExactSetAndCountsUnansweredWrong() {
        val home = home()
        click(row(tasks(home), "软件工程读本").findViewById(R.id.btn_r))
        var q: Activity = follow(home, QuestionActivity2::class.java)
        // Every pick is wrong: B instead of A, AB missing D, and nothing on the last page. That
        // gives 0/3, and every stored is_right is 0.
        answer(q, "B", "AB", "")
        assertEquals("0/3", text(q, R.id.zhengquelv))
        assertEquals(listOf(listOf("B", "0"), listOf("A,B", "0"), listOf("", "0")), answers("book"))
        click(q, R.id.test_zaici)
        q = follow(q, QuestionActivity2::class.java)
        // On the retry, ABCD adds the wrong C to the right set A, B, D and is still marked wrong,
        // giving 2/3; answers() reads only this newest attempt.
        answer(q, "A", "ABCD", "A")
        assertEquals("2/3", text(q, R.id.zhengquelv))
        assertEquals(listOf(listOf("A", "1"), listOf("A,B,C,D", "0"), listOf("A", "1")), answers("book"))
    }

    @Test
    fun audioTappedWhileLoadingPlaysAndAResumeLetsTheOldPlayerGo() {
        // S1002 is logged in so that the screens built below run as that user.
        home("S1002")
        // Each entry gives a pager, its extras as key-value pairs, and how many advances reach the
        // audio page: page 3 of the reading test and page 2 of the others.
        for ((cls, extras, audioPage) in listOf(
            Triple(QuestionActivity2::class.java, listOf("book_id", "1"), 2),
            Triple(QuestionActivity3::class.java, listOf("timetest_id", "1"), 1),
            Triple(QuestionActivity::class.java, listOf("type_id", "1_2", "page", "1"), 1),
            Triple(QuestionRecordActivity::class.java, listOf("from", "1", "book_id", "1"), 2))) {
            val ctl = screen(cls, extras)
            repeat(audioPage) { click(ctl.get(), R.id.xiayiti) }
            audioPlaysOnceReady(ctl)
        }
    }

    @Test
    fun questionPagesComeBackAfterTheSystemRecreatesThem() {
        home("S1002")
        for ((cls, extras) in listOf(
            QuestionActivity2::class.java to listOf("book_id", "1"),
            QuestionActivity3::class.java to listOf("timetest_id", "1"),
            QuestionActivity::class.java to listOf("type_id", "1_1", "page", "1"),
            QuestionRecordActivity::class.java to listOf("from", "1", "book_id", "1")))
            // screen is passed as a lambda, so pagesOutliveTheScreen decides when each screen is
            // built; the first question's text is the page checked.
            pagesOutliveTheScreen("软件生命周期的第一个阶段是？") { screen(cls, extras) }
    }

    @Test
    fun readerSaysSoWhenTheBookCannotBeFetched() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The reader is started straight from an intent carrying title, book_id and a url that
        // serves no file.
        start(ReadActivity2::class.java, Intent().putExtra("title", "软件工程读本").putExtra("book_id", "1")
            .putExtra("url", "http://reader.example:8080/app/static/none.pdf"))
        assertEquals("文件下载失败", toast())
        // After the failure, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun rowStatesDecideTheButtons() {
        // A bare Activity hosts the holders, so any screen a holder's button starts is recorded on
        // this host's shadow.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Destructuring a List types every part as Any, which is why opens is cast back to Class
        // before its name is read. Each entry is one reading-row state with the button text, the
        // visibility of the record button and the screen it should open.
        for ((state, btn, record, opens) in listOf(
            listOf(""""is_end":0,"read":0""", "开始测评", View.INVISIBLE, QuestionActivity2::class.java),
            listOf(""""is_end":0,"read":1""", "再次测评", View.VISIBLE, QuestionActivity2::class.java),
            listOf(""""is_end":1,"read":1""", "查看记录", View.INVISIBLE, QuestionRecordActivity::class.java))) {
            val h = EbookViewHolder(FrameLayout(host))
            // begintime, endtime and testing_grade are left empty, so only the state fields
            // spliced in from $state decide the row.
            h.setData(JSON.parseObject("""{"book_name":"b","begintime":"","endtime":"","testing_grade":"",$state}""", EbookListBean.DataBean::class.java))
            assertEquals(btn, text(h.itemView, R.id.btn_r))
            assertEquals(record, h.itemView.findViewById<View>(R.id.btn_b).visibility)
            h.itemView.findViewById<View>(R.id.btn_r).performClick()
            assertEquals((opens as Class<*>).name, shadowOf(host).nextStartedActivity.component!!.className)
        }
        // For timed-test rows, either test 1 or is_end 1 turns the button into the record button
        // and opens QuestionRecordActivity.
        for ((state, btn, opens) in listOf(
            Triple(""""test":0,"is_end":0""", "开始测评", QuestionActivity3::class.java),
            Triple(""""test":1,"is_end":0""", "查看记录", QuestionRecordActivity::class.java),
            Triple(""""test":0,"is_end":1""", "查看记录", QuestionRecordActivity::class.java))) {
            val h = TimeTestViewHolder(FrameLayout(host))
            h.setData(JSON.parseObject("""{"timetest_name":"t","time":"30","testing_grade":"",$state}""", TimeTestBean.DataBean::class.java))
            assertEquals(btn, text(h.itemView, R.id.time_btn_r))
            h.itemView.findViewById<View>(R.id.time_btn_r).performClick()
            assertEquals(opens.name, shadowOf(host).nextStartedActivity.component!!.className)
        }
    }
}

/**
 * MediaInfo(1000, 0) makes every data source report a 1000 ms clip that prepares with no delay, so
 * the players on question pages can get ready.
 */
private fun playableAudio() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }

/**
 * The cast fails the test if the login lands anywhere but the student home.
 */
private fun AppTestSupport.home(user: String = "S1001") = logIn(user) as MyActivity

/** The task tab's list after choosing [radio], as it stands right after login. */
private fun AppTestSupport.tasks(home: MyActivity, radio: Int = R.id.radio1): View {
    val v = home.aFragment.view!!
    click(v.findViewById(radio))
    return v.findViewById(R.id.a_recyclerView)
}

/** The question bank's first category tile (章节). */
private fun AppTestSupport.bank(home: MyActivity): TestListActivity {
    val v = home.aFragment.view!!
    click(v.findViewById(R.id.radio2))
    click(v.findViewById(R.id.type1))
    return follow(home, TestListActivity::class.java)
}

/** Picks the given letters on each question page in turn, then confirms "提交答案". Returns the pages. */
private fun AppTestSupport.answer(q: Activity, vararg picks: String): List<View> {
    // Each pick string is used on the page showing at that moment, then xiayiti advances. The
    // caller passes one string per page, because the confirm dialog must be the latest dialog
    // after the last advance.
    val pages = picks.map { letters ->
        val p = page(q)
        val lv = p.findViewById<ListView>(R.id.lv_options)
        // The letter's offset from 'A' gives the list position: 'A' is 0 and 'D' is 3. An empty
        // string clicks nothing.
        letters.forEach { lv.performItemClick(null, it - 'A', (it - 'A').toLong()) }
        click(q, R.id.xiayiti)
        p
    }
    (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
    settle()
    return pages
}

/** The answers of S1001's latest attempt of [kind], with the server's marks. */
private fun AppTestSupport.answers(kind: String) = rows("SELECT answer, is_right FROM attempt_answer WHERE attempt_id=" +
        "(SELECT MAX(attempt_id) FROM attempt WHERE user_id=2 AND kind=?) ORDER BY rowid", kind)

private fun AppTestSupport.page(a: Activity): View = current(a).view!!

/** A question pager opened with the extras [kv], as a row's button opens it. */
private fun <T : Activity> AppTestSupport.screen(cls: Class<T>, kv: List<String>): ActivityController<T> {
    val intent = Intent()
    // Extras come as key, value, key, value; chunked(2) pairs them, so an odd count fails on the
    // missing value.
    kv.chunked(2).forEach { intent.putExtra(it[0], it[1]) }
    // setup() takes the activity through create, start and resume, and settle runs before the
    // controller is returned.
    return Robolectric.buildActivity(cls, intent).setup().also { settle() }
}

/**
 * createdFromResId tells which drawable resource the mark image came from, for comparison with
 * R.drawable.zhengque or R.drawable.cuowu.
 */
private fun mark(page: View) = shadowOf(page.findViewById<ImageView>(R.id.cuowu).drawable).createdFromResId

private fun options(page: View): List<TextView> {
    val lv = page.findViewById<ListView>(R.id.lv_options)
    // Each option view is built fresh from the adapter with no view to reuse, so its text and
    // colour are exactly what the adapter produces for that position.
    return (0 until lv.adapter.count).map { lv.adapter.getView(it, null, lv) as TextView }
}

/** The data rows of a list (without its "no more" footer), laid out as on screen. */
private fun AppTestSupport.rowsOf(list: View): List<View> = items(list).take((recycler(list)!!.adapter as RecyclerArrayAdapter<*>).count)

/**
 * first throws NoSuchElementException when no row contains the name, so a missing row fails the
 * test at lookup.
 */
private fun AppTestSupport.row(list: View, name: String) = rowsOf(list).first { name in texts(it) }
