package obvivan.npay.com.obvivan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (tools/start.sh): Robolectric is the app's host. It starts the manifest's launcher
 * activity as a launcher would, follows the screens the app itself opens, and shows where it lands:
 * class, title, visible texts and a screenshot. Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var screen: Activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        val support = object : AppTestSupport() {}
        while (true) {
            support.settle(1500)
            val next = shadowOf(screen).nextStartedActivity ?: break
            screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        val root = screen.window.decorView
        println("Screen: " + screen.javaClass.name)
        println("Title: " + (screen.findViewById<TextView>(R.id.title_text)?.text ?: screen.title))
        println("Texts: " + texts(root).joinToString(" | "))
        val file = File(System.getProperty("start.screenshot", "start-screen.png")).absoluteFile
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is EditText -> listOf("[" + (v.text.ifEmpty { v.hint ?: "" }) + "]")
        v is TextView && v.text.isNotEmpty() -> listOf(v.text.toString())
        else -> emptyList()
    }
}
