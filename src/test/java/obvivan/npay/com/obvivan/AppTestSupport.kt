package obvivan.npay.com.obvivan

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.media.MediaPlayer
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lzy.okgo.OkGo
import io.rong.imkit.RongIM
import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.My2Activity
import obvivan.npay.com.obvivan.activity.activity.MyActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Calendar

/**
 * Base of the job tests: the app runs in Robolectric against the replacement server (stubs/server),
 * which the test phase starts and the JVM's proxy settings reach. Each test starts from the seed data.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestSupport {

    @Before
    fun resetServer() {
        // statics outlive a test in Robolectric's sandbox: the current course and the chat connection
        BaseApplication.setClass("", "-1")
        RongIM.getInstance().logout()
        OkGo.PENDING.set(0)
        // one request at a time, answered in the order sent, as a device's slower network orders
        // a home's first list loads before the reloads for the course
        OkGo.getInstance().okHttpClient.dispatcher().maxRequests = 1
        // the host has no native library for Fresco, so a decode fails on a background thread;
        // the crash handler that Bugly installs would then end the test JVM
        Thread.setDefaultUncaughtExceptionHandler(null)
        var last: Exception? = null
        repeat(100) {
            try {
                val c = URL("http://server.example:8080/__reset").openConnection() as HttpURLConnection
                c.requestMethod = "POST"
                if (c.responseCode == 200) return
            } catch (e: Exception) {
                last = e
            }
            Thread.sleep(100)
        }
        throw IllegalStateException("replacement server not reachable", last)
    }

    /** Runs the main looper until every request and its callbacks are done. */
    fun settle(millis: Long = 0) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 15000
        do {
            looper.idle()
            if (OkGo.PENDING.get() == 0) break
            Thread.sleep(10)
        } while (System.currentTimeMillis() < end)
        if (millis > 0) looper.idleFor(java.time.Duration.ofMillis(millis))
        looper.idle()
    }

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T {
        val a = Robolectric.buildActivity(cls, intent).setup().get()
        settle()
        return a
    }

    /** As follow(), keeping the controller to pause, resume, re-create or close the screen. */
    fun <T : Activity> open(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        val ctl = Robolectric.buildActivity(cls, intent).setup()
        settle()
        return ctl
    }

    /** The question pager's page on screen. */
    fun current(a: Activity): Fragment {
        val vp = a.findViewById<ViewPager>(R.id.vp)
        return (vp.adapter as FragmentStatePagerAdapter).instantiateItem(vp, vp.currentItem) as Fragment
    }

    /**
     * On the audio question that [ctl]'s pager shows: a resume lets the last player go, and a tap
     * while the clip still loads plays it once it is ready.
     */
    fun audioPlaysOnceReady(ctl: ActivityController<out Activity>) {
        val page = current(ctl.get())
        val player = { page.javaClass.getField("mPlayer").get(page) as MediaPlayer }
        val first = player()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 500) }
        ctl.pause().resume()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
        // as on a device, a player that is still preparing refuses start()
        shadowOf(player()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        page.view!!.findViewById<View>(R.id.mp3_player).performClick()
        settle(600)
        assertTrue(player().isPlaying)
    }

    /** How many receivers wait for the question pages' "com.mp3.stop" broadcast. */
    fun stopReceivers(): Int {
        val lbm = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
        val actions = LocalBroadcastManager::class.java.getDeclaredField("mActions").apply { isAccessible = true }.get(lbm) as Map<*, *>
        return (actions["com.mp3.stop"] as List<*>?)?.size ?: 0
    }

    /**
     * Opens a question pager with [open], then re-creates it as the system does after its process
     * was stopped, and closes it: the page shows [question] again, and the pages' receivers go.
     */
    fun pagesOutliveTheScreen(question: String, open: () -> ActivityController<out Activity>) {
        val receivers = stopReceivers()
        val ctl = open()
        ctl.recreate()
        settle()
        assertTrue(shown(ctl.get().findViewById(R.id.vp)), shown(ctl.get().findViewById(R.id.vp)).contains(question))
        ctl.pause().stop().destroy()
        assertEquals(receivers, stopReceivers())
    }

    /** Starts the activity that [from] asked for, as the system would. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
            ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
        if (intent.component?.className != cls.name) throw AssertionError("started ${intent.component?.className}, not ${cls.name}")
        return start(cls, intent)
    }

    fun type(a: Activity, id: Int, text: String) { a.findViewById<EditText>(id).setText(text) }

    fun click(a: Activity, id: Int) { click(a.findViewById<View>(id)) }

    fun click(v: View) { v.performClick(); settle() }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Every text under [v], depth first. */
    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** What [v] shows: its visible texts, a nested list's rows joined by " | ". */
    fun shown(v: View): String = when {
        v.visibility != View.VISIBLE -> ""
        v is RecyclerView -> items(v).joinToString(" | ") { shown(it) }
        v is ViewGroup -> (0 until v.childCount).map { shown(v.getChildAt(it)) }.filter { it.isNotEmpty() }.joinToString(" ")
        v is TextView -> v.text.toString().trim()
        else -> ""
    }

    /** The RecyclerView inside [v] (a list stand-in wraps one). */
    fun recycler(v: View): RecyclerView? =
        v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { recycler(g.getChildAt(it)) } }

    /** The row views of the list inside [list], laid out 1080 pixels wide and tall enough to hold every row. */
    fun items(list: View): List<View> {
        val rv = recycler(list)!!
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** Logs [account] in through LoginActivity and returns the home of its role. */
    fun logIn(account: String): Activity {
        val login = start(LoginActivity::class.java)
        type(login, R.id.user_phone, account)
        type(login, R.id.user_pwd, "123456")
        click(login, R.id.login_btn)
        return follow(login, if (account[0] == 'T') My2Activity::class.java else MyActivity::class.java)
    }

    /** What another user (the teacher) does first, sent straight to the server. */
    fun api(name: String, vararg kv: String) {
        val c = URL("http://server.example:8080/app/index.php?s=/Home/API/$name").openConnection() as HttpURLConnection
        c.doOutput = true
        c.outputStream.use { out ->
            out.write(kv.toList().chunked(2).joinToString("&") { it[0] + "=" + URLEncoder.encode(it[1], "UTF-8") }.toByteArray())
        }
        assertTrue(c.inputStream.reader().readText().contains("\"code\":2000"))
    }

    /** Runs the main looper until [done] holds (chat messages travel on the chat client's own threads). */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            settle()
            Thread.sleep(20)
        }
    }

    /** Answers the platform date and time dialogs that a time picker just opened with [c]. */
    fun pickTime(c: Calendar) {
        (ShadowDialog.getLatestDialog() as DatePickerDialog).run {
            updateDate(c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
            click(getButton(DialogInterface.BUTTON_POSITIVE))
        }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
            updateTime(c[Calendar.HOUR_OF_DAY], c[Calendar.MINUTE])
            click(getButton(DialogInterface.BUTTON_POSITIVE))
        }
    }

    /** Today plus [days], at [hour]:00. */
    fun at(days: Int, hour: Int): Calendar = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, days); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }

    /** The rows of the server's database that [sql] selects, read-only, e.g. rows("SELECT pwd FROM user WHERE user_id=?", "2"). */
    fun rows(sql: String, vararg args: String): List<List<String?>> {
        val db = SQLiteDatabase.openDatabase(System.getProperty("stub.db"), null, SQLiteDatabase.OPEN_READONLY)
        try {
            db.rawQuery(sql, args).use { c ->
                val out = ArrayList<List<String?>>()
                while (c.moveToNext()) out.add((0 until c.columnCount).map { c.getString(it) })
                return out
            }
        } finally {
            db.close()
        }
    }
}
