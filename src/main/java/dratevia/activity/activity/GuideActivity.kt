/*
 * Shows the guide layout full screen, records "nofirst" under the "first" key through SPUtils on
 * each resume, and closes when the guide image is tapped.
 */
package dratevia.activity.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import android.widget.ImageView

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.Utils.SPUtils

class GuideActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_guide)
    }

    override fun onResume() {
        super.onResume()
        // Written on resume rather than on tap, so the value is stored even if the user leaves
        // without tapping the image.
        SPUtils.put(this, "first", "nofirst")
        findViewById<ImageView>(R.id.guide).setOnClickListener({
            finish()
        })

    }
}
