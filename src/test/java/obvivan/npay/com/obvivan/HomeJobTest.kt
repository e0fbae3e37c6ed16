/*
 * Drives the home screens that login opens against the test server: MyActivity for accounts
 * starting with S, My2Activity otherwise. It covers the first course and chat setup, switching
 * courses, avatar upload, logout, password change, the timetable, the about screen, server pushes
 * and the first-time reading guide. The private home() logs in and keeps the activity controller,
 * so tests can pause and resume the home to make it reload. Actions by other users go straight to
 * the server or chat server over HTTP, and waitFor polls while their effects arrive on other
 * threads.
 */
package obvivan.npay.com.obvivan

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.flyco.tablayout.CommonTabLayout
import com.shawnlin.numberpicker.NumberPicker
import dratevia.activity.activity.GuideActivity
import io.rong.imkit.RongExtensionManager
import io.rong.imkit.plugin.ImagePlugin
import io.rong.imlib.model.Conversation
import me.iwf.photopicker.PhotoPicker
import me.iwf.photopicker.PhotoPickerActivity
import obvivan.npay.com.obvivan.Utils.SPUtils
import obvivan.npay.com.obvivan.activity.activity.AboutActivity
import obvivan.npay.com.obvivan.activity.activity.ChangePasswordActivity
import obvivan.npay.com.obvivan.activity.activity.LeftclassActivity
import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.My2Activity
import obvivan.npay.com.obvivan.activity.activity.MyActivity
import obvivan.npay.com.obvivan.activity.activity.ReadActivity
import obvivan.npay.com.obvivan.activity.activity.TimetableActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class HomeJobTest : AppTestSupport() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun homeShowsTheFirstCourseAndConnectsTheChat() {
        // Both roles run in one test, each logging in anew and expecting its own extension module.
        for ((id, module) in listOf("S1001" to MyActivity.MyExtensionModule::class.java, "T1001" to My2Activity.MyExtensionModule::class.java)) {
            // A snapshot taken before the login lets waitFor notice when the home replaces the
            // registered modules.
            val before = RongExtensionManager.getInstance().extensionModules.toList()
            assertEquals("软件工程导论", text(home(id).get(), R.id.left_text))
            waitFor { RongExtensionManager.getInstance().extensionModules != before }
            // single() also requires the home's module to be the only one registered.
            val m = RongExtensionManager.getInstance().extensionModules.single()
            assertEquals(module, m.javaClass)
            assertTrue(m.getPluginModules(Conversation.ConversationType.GROUP).single() is ImagePlugin)
            assertEquals("0", rows("SELECT tel_type FROM user WHERE studentId=?", id)[0][0])
        }
    }

    @Test
    fun switchingTheCourseChangesWhatTheListLoads() {
        val c = home("S1001")
        val home = c.get()
        click(home, R.id.left_text)
        val left = follow(home, LeftclassActivity::class.java)
        // The second course row; clicking it stores course id 2 and closes the list.
        val r = items(left.findViewById(R.id.left_recyclerView))[1]
        assertTrue(texts(r).contains("数据结构"))
        click(r)
        assertTrue(left.isFinishing)
        assertEquals("2", BaseApplication.getclassid())
        // The pause and resume make the home reload for the stored course before the list is read.
        c.pause().resume()
        settle()
        assertEquals("数据结构", text(home, R.id.left_text))
        assertTrue(texts(items(home.findViewById(R.id.a_recyclerView))[0]).contains("软件测试读本"))
    }

    /** The host has no picker or crop app: the test answers their intents as they would. */
    @Test
    fun avatarIsPickedCroppedCompressedAndUploaded() {
        // Granted up front, so no permission request stands between the tap and the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        for ((id, head) in listOf("S1001" to R.id.head_img, "T1001" to R.id.head_img1)) {
            val home = home(id).get()
            click(home, head)
            val pick = shadowOf(home).nextStartedActivityForResult
            assertEquals(PhotoPickerActivity::class.java.name, pick.intent.component!!.className)
            val photo = File(app.cacheDir, "photo.png")
            // Writes a 64 by 64 PNG as the picked photo.
            photo.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, arrayListOf(photo.path)))
            settle()
            // The picked photo leads to a crop request whose EXTRA_OUTPUT names the file to write.
            val crop = shadowOf(home).nextStartedActivityForResult.intent
            assertEquals("com.android.camera.action.CROP", crop.action)
            // the host's crop app writes the crop where the app asked (/sdcard/temp.png)
            val out = File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!)
            // mkdirs returns true only if it created the folder, so the finally block removes only
            // what the test made.
            val made = out.parentFile!!.mkdirs()
            try {
                photo.copyTo(out, true)
                // No data intent is sent, so the app reads the crop from its output file.
                shadowOf(home).receiveResult(crop, Activity.RESULT_OK, null)
                settle()
            } finally {
                out.delete()
                if (made) out.parentFile!!.delete()
            }
            val avatar = rows("SELECT avatar FROM user WHERE studentId=?", id)[0][0]!!
            assertTrue(avatar.startsWith("/upload/avatar/"))
            // The path the server stored and the user kept on the device must agree.
            assertEquals(avatar, BaseApplication.getUser(app)!!.avatar)
        }
    }

    /** The teacher's logout (tlogout_btn) is in TeacherJobTest. */
    @Test
    fun logoutClearsTheUserAndReturnsToLogin() {
        val home = home("S1001").get()
        click(home, R.id.logout_btn)
        assertEquals("退出成功", toast())
        assertTrue(home.isFinishing)
        assertNull(BaseApplication.getUser(app))
        // Logout also clears the stored course back to -1.
        assertEquals("-1", BaseApplication.getclassid())
        // The login screen it returns to is filled in with the account that left.
        assertEquals("S1001", text(follow(home, LoginActivity::class.java), R.id.user_phone))
    }

    @Test
    fun passwordIsChangedFromTheMeTab() {
        val student = home("S1001").get()
        // The same screen sits behind rl7 for a student and rl9 for a teacher.
        click(student, R.id.rl7)
        assertEquals("重置密码", text(follow(student, ChangePasswordActivity::class.java), R.id.title_text))
        val home = home("T1001").get()
        click(home, R.id.rl9)
        val change = follow(home, ChangePasswordActivity::class.java)
        type(change, R.id.old_key, "123456")
        type(change, R.id.new_key, "654321")
        type(change, R.id.new_key2, "654321")
        click(change, R.id.pass_btn)
        assertEquals("密码修改成功", toast())
        assertTrue(change.isFinishing)
        assertEquals("654321", rows("SELECT pwd FROM user WHERE studentId=?", "T1001")[0][0])
    }

    @Test
    fun timetableIsShownByWeek() {
        val student = home("S1001").get()
        click(student, R.id.rl6)
        assertEquals("第 6 周", text(follow(student, TimetableActivity::class.java), R.id.right_text))
        val home = home("T1001").get()
        click(home, R.id.rl8)
        val table = follow(home, TimetableActivity::class.java)
        assertEquals("第 6 周", text(table, R.id.right_text))
        // Row 1 of time_table holds the class1 cell, whose lines are course, teacher and room.
        assertEquals("软件工程导论\n王老师\nA101", cell(table, 1, R.id.class1).text.toString())
        assertEquals("数据结构\n王老师\nB202", cell(table, 5, R.id.class5).text.toString())
        click(table, R.id.right_text)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // Choosing week 10 in the dialog's picker and confirming redraws the table for that week.
        dialog.customView!!.findViewById<NumberPicker>(R.id.number_picker2).value = 10
        click(dialog.getActionButton(DialogAction.POSITIVE))
        assertEquals("第 10 周", text(table, R.id.right_text))
        // The cell that showed 数据结构 in week 6 is hidden in week 10 but keeps its space.
        assertEquals(View.INVISIBLE, cell(table, 5, R.id.class5).visibility)
    }

    /** The update service (Bugly) cannot be reached from the host: the tap only asks it. */
    @Test
    fun aboutAsksForAnUpdate() {
        val student = home("S1001").get()
        click(student, R.id.rl8)
        assertEquals("关于", text(follow(student, AboutActivity::class.java), R.id.title_text))
        val home = home("T1001").get()
        click(home, R.id.rl10)
        val about = follow(home, AboutActivity::class.java)
        // The tap only starts the update query, and the screen stays as it was.
        click(about, R.id.about_2)
        assertEquals("关于", text(about, R.id.title_text))
    }

    @Test
    fun publishedReadingIsPushedToTheStudentHome() {
        val home = home("S1001").get()
        // Seconds since the epoch; the reading runs from now for one hour.
        val now = System.currentTimeMillis() / 1000
        val c = URL("http://server.example:8080/portal/index.php?s=/Home/API/addTimeBokks").openConnection() as HttpURLConnection
        c.doOutput = true
        // Published straight to the server, as the teacher would, while the student's home is
        // open.
        c.outputStream.use { it.write("user_id=1&book_id=2&choiceclass_id=1&begintime=$now&endtime=${now + 3600}".toByteArray()) }
        assertTrue(c.inputStream.reader().readText().contains("\"code\":2000"))
        val notes = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The push arrives off the main thread, so the test polls until tab 0 shows its badge,
        // then reads notification 111.
        waitFor { home.findViewById<CommonTabLayout>(R.id.sliding_tabs).getMsgView(0).visibility == View.VISIBLE }
        assertEquals("您有新的限时阅读任务", notes.getNotification(111).extras.getString(Notification.EXTRA_TEXT))
        assertTrue(texts(items(home.findViewById(R.id.a_recyclerView))[0]).contains("软件测试读本"))
    }

    @Test
    fun studentChatMessageReachesTheTeacherHome() {
        val home = home("T1001").get()
        val c = URL("http://im.example:8080/rong/send").openConnection() as HttpURLConnection
        c.doOutput = true
        // Sends a group message as S1001 through the chat server, as the student would.
        c.outputStream.use { it.write("token=token_S1001&targetId=2&conversationType=GROUP&objectName=RC:TxtMsg&content=hi".toByteArray()) }
        assertTrue(c.inputStream.reader().readText().contains("\"code\":200"))
        val notes = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Tab 2's badge and notification 111 show that the teacher's home received it.
        waitFor { home.findViewById<CommonTabLayout>(R.id.sliding_tabs).getMsgView(2).visibility == View.VISIBLE }
        assertEquals("您有新的消息", notes.getNotification(111).extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun readingGuideShowsOnlyTheFirstTime() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val c = home("S1001")
        val home = c.get()
        click(items(home.findViewById(R.id.a_recyclerView))[0])
        // The first open goes on from ReadActivity to GuideActivity, and tapping the guide stores
        // nofirst under first.
        val guide = follow(follow(home, ReadActivity::class.java), GuideActivity::class.java)
        click(guide, R.id.guide)
        assertTrue(guide.isFinishing)
        assertEquals("nofirst", SPUtils.getString(app, "first", "first"))
        click(items(home.findViewById(R.id.a_recyclerView))[0])
        // The second open starts nothing from ReadActivity, so the guide is skipped.
        assertNull(shadowOf(follow(home, ReadActivity::class.java)).nextStartedActivity)
        c.pause().resume()
        settle()
    }

    /**
     * Like logIn, but returns the controller so the caller can pause, resume or re-create the
     * home.
     */
    private fun home(id: String): ActivityController<out Activity> {
        val login = start(LoginActivity::class.java)
        type(login, R.id.user_phone, id)
        type(login, R.id.user_pwd, "123456")
        click(login, R.id.login_btn)
        val cls = if (id.startsWith("S")) MyActivity::class.java else My2Activity::class.java
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        val c = Robolectric.buildActivity(cls, intent).setup()
        settle()
        return c
    }

    /**
     * Finds the cell by id inside the given child row of time_table.
     */
    private fun cell(table: Activity, row: Int, id: Int): TextView =
        table.findViewById<ViewGroup>(R.id.time_table).getChildAt(row).findViewById(id)
}
