/*
 * Shows a static layout under the roll-call details title; it loads no data.
 */
package dratevia.activity.activity

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.base.BaseActivity

class SignStateActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_sign_state
    override fun startAction() {
        setTitleCenter("点名详情")
    }
}
