/*
 * Shows the activity_version layout, and startAction sets nothing up.
 */
package obvivan.npay.com.obvivan.activity.activity

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.base.BaseActivity

class VersionActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_version
    }

    override fun startAction() {



    }
}
