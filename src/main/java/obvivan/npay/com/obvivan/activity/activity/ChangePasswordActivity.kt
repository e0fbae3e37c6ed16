/*
 * Lets the logged-in user change their password. On tapping pass_btn, the code checks the old
 * password, the new password and its confirmation, then whether the two new entries match. The
 * first failed check shows a toast and stops the handler. Only when every check passes does it
 * send the user id, the old password and both new entries through UserMapper.changepwd. The screen
 * closes after a successful reply.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean2
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.UserMapper

class ChangePasswordActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_change_password
    }

    override fun startAction() {
        showLeftBackButton()
        setTitleCenter("重置密码")
        findViewById<TextView>(R.id.pass_btn).setOnClickListener {
            // Only an empty field fails here; a field holding just spaces has nonzero length and
            // passes.
            if (findViewById<EditText>(R.id.old_key).getText().toString().length == 0) {
                Toast.makeText(this, "请填写旧密码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.new_key).getText().toString().length == 0) {
                Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.new_key2).getText().toString().length == 0) {
                Toast.makeText(this, "请填写新密码", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // In Kotlin, != on strings compares text: for example, abc and abc pass, while abc and
            // abd show the mismatch toast.
            if (findViewById<EditText>(R.id.new_key2).getText().toString() != findViewById<EditText>(R.id.new_key).getText().toString()) {
                Toast.makeText(this, "请确认两次新密码相同", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val user = BaseApplication.getUser(applicationContext)
            // getUser must return a stored user, otherwise the !! throws before any request is
            // sent.
            val user_id = user!!.user_id
            UserMapper.changepwd(user_id, findViewById<EditText>(R.id.old_key).getText().toString(), findViewById<EditText>(R.id.new_key).getText().toString(), findViewById<EditText>(R.id.new_key2).getText().toString(), object : OkGoStringCallBack2<BaseBean2>(this, BaseBean2::class.java) {
                override fun onSuccess2Bean(bean: BaseBean2) {
                    Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show()
                    // finish runs only inside onSuccess2Bean, so the screen closes only after a
                    // successful reply.
                    finish()
                }
            })
        }
    }
}
