/*
 * Shows the about screen with a centered title and back button; tapping the about_2 row asks the
 * Bugly Beta module to check for an app upgrade.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.widget.RelativeLayout
import com.tencent.bugly.beta.Beta
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.base.BaseActivity

class AboutActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_about

    }

    override fun startAction() {
        setTitleCenter("关于")
        showLeftBackButton()
        findViewById<RelativeLayout>(R.id.about_2).setOnClickListener {
            Beta.checkUpgrade()
        }
    }
}
