/*
 * Runs the forgot-password screen in two steps. The send button asks UserMapper.getVertify for a
 * verification code for the entered phone number. On success it disables itself and starts a
 * Timer. Each second the Timer posts a message to handler, which shows the remaining seconds on
 * the button and re-enables it once the count runs out. The submit button checks its fields and
 * then calls UserMapper.forgetpwd. The timer and time fields are shared by the send listener,
 * handler and onDestroy.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast
import java.util.Timer
import java.util.TimerTask
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseBean2
import kotlinx.android.synthetic.main.activity_find.*
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.UserMapper

class FindActivity : BaseActivity() {
    override fun startAction() {
        setTitleCenter("忘记密码")
        showLeftBackButton()
        setClick()
    }
    private fun setClick() {
        fasong.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Only an empty phone field is rejected here; any other text is sent to getVertify
                // unchanged.
                if (find_phone.text.toString().length==0){
                    Toast.makeText(this@FindActivity,"请输入手机号",Toast.LENGTH_SHORT).show()
                }else{
                    UserMapper.getVertify(find_phone.text.toString(),object : OkGoStringCallBack2<BaseBean2>(this@FindActivity,
                        BaseBean2::class.java) {
                        override fun onSuccess2Bean(bean: BaseBean2) {
                            Toast.makeText(context,"验证码已发送",Toast.LENGTH_SHORT).show()
                            // Keeping the button disabled blocks repeat code requests until
                            // handler re-enables it when the countdown ends.
                            fasong.setEnabled(false)
                            // Cancelling any earlier timer before replacing it keeps a second
                            // timer from ticking too, which would count time down twice per
                            // second.
                            timer?.cancel()
                            timer = Timer()
                            // With delay 0 and period 1000 ms, the first tick fires at once and
                            // each later one a second apart.
                            timer?.schedule(object : TimerTask() {
                                override fun run() {
                                    // The TimerTask runs on the timer's own thread, so it only
                                    // sends a message and leaves the view changes to handler.
                                    handler.sendEmptyMessage(1)
                                }
                            }, 0, 1000)
                        }
                    })
                }
            }

        })
        tijiao_btn.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Checks run in a fixed order and stop at the first failure: phone, then code,
                // then both passwords filled, then the passwords equal.
                if (find_phone.text.toString().length == 0) {
                    Toast.makeText(this@FindActivity, "请输入手机号", Toast.LENGTH_SHORT).show()
                } else if (find_code.text.toString().length == 0) {
                    Toast.makeText(this@FindActivity, "请输入验证码", Toast.LENGTH_SHORT).show()
                } else if (find_key.text.toString().length == 0 || find_key2.text.toString().length == 0) {
                    Toast.makeText(this@FindActivity, "请输入密码", Toast.LENGTH_SHORT).show()
                } else if (find_key.text.toString() != find_key2.text.toString()) {
                    Toast.makeText(this@FindActivity, "两次输入密码不一致", Toast.LENGTH_SHORT).show()
                } else {
                    // Both password fields are sent, and they are known to be equal by this point.
                    UserMapper.forgetpwd(
                        find_phone.text.toString(),
                        find_code.text.toString(),
                        find_key.text.toString(),
                        find_key2.text.toString(),
                        object : OkGoStringCallBack2<BaseBean2>(this@FindActivity, BaseBean2::class.java) {
                            override fun onSuccess2Bean(bean: BaseBean2) {
                                Toast.makeText(context, "密码修改成功", Toast.LENGTH_SHORT).show()
                                // The screen closes only after the server reports success; on
                                // failure the entered values stay in place.
                                this@FindActivity.finish()
                            }
                        })
                }
            }

        })
    }

    var timer:Timer?=null
    /**
     * Holds the seconds left in the countdown. It is reset to 60 when it reaches zero, so the next
     * request counts from the start.
     */
    private var time = 60
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // The label is set before the decrement. The first tick shows 60秒 and leaves 59. The
            // tick showing 1秒 drops time to 0 and triggers the reset below, so there are 60 ticks
            // in all.
            fasong.setText("${time}秒")
            time--
            if (time <= 0) {
                if (timer != null) {
                    timer?.cancel()
                }
                // Restores the button's idle label, resets the counter and re-enables the button
                // so a new code can be requested.
                fasong.setText("免费获取")
                time = 60
                fasong.setEnabled(true)
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_find
    }

    override fun onDestroy() {
        // Cancelling here stops the timer from posting more messages after the screen's views are
        // gone.
        timer?.cancel()
        super.onDestroy()
    }
}
