/*
 * Collects a phone number, SMS code, a password typed twice, a name, a student number and a class,
 * checks them, and submits them through UserMapper.register. The "huoqu" button asks
 * UserMapper.getVertify to send a code. On success it starts a one-second Timer, whose ticks reach
 * the handler and run a 60-step countdown on the button. The class is chosen in
 * SelectClassActivity, which is started for a result; its answer sets class_id and the class
 * label. onDestroy cancels the timer so that no ticks arrive after the screen is gone.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.util.Log
import android.widget.Toast

import java.util.Timer
import java.util.TimerTask

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseBean
import obvivan.npay.com.obvivan.base.BaseBean2

import kotlinx.android.synthetic.main.activity_register.*

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.UserMapper

class RegisterActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun startAction() {
        setTitleCenter("注册")
        showLeftBackButton()
        setClick()
    }

    var timer: Timer? = null
    var class_id = ""
    private var time = 60
    // counts the verification code button down once per timer tick
    var handler = object : Handler() {
        // Each tick first shows the current value and then decrements it. The first tick shows
        // "60秒". The tick that shows "1秒" leaves time at 0, which restores the label, resets time
        // to 60 and re-enables the button, so a full countdown is 60 ticks.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            huoqu.text = "${time}秒"
            time--
            if (time <= 0) {
                timer?.cancel()
                huoqu.text = "免费获取"
                time = 60
                huoqu.isEnabled = true
            }
        }
    }

    private fun setClick() {
        huoqu.setOnClickListener {
            if (text_phone.text.toString().length == 0) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            } else {
                UserMapper.getVertify(text_phone.text.toString(),
                    object :
                        OkGoStringCallBack2<BaseBean>(
                            this,
                            BaseBean::class.java
                        ) {
                        override fun onSuccess2Bean(bean: BaseBean) {
                            Toast.makeText(
                                context,
                                "验证码已发送",
                                Toast.LENGTH_SHORT
                            ).show()
                            // The button stays disabled while counting. Any earlier timer is
                            // cancelled before a new one is made, so two timers never tick at
                            // once.
                            huoqu.isEnabled = false
                            timer?.cancel()
                            timer = Timer()
                            timer?.schedule(object : TimerTask() {
                                override fun run() {
                                    // TimerTask runs on the Timer's own thread, so it only posts a
                                    // message and leaves view updates to the handler.
                                    handler.sendEmptyMessage(1)
                                }
                            }, 0, 1000)
                        }
                    })
            }
        }
        // Each check runs in order and the first failure shows its toast and stops. The register
        // call is made only when every field is non-empty, both passwords match and a class has
        // been picked.
        login.setOnClickListener {
            if (text_phone.text.toString().length == 0) {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show()
            } else if (text_code.text.toString().length == 0) {
                Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show()
            } else if (text_key.text.toString()
                    .length == 0 || text_key2.text.toString().length == 0
            ) {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show()
            } else if (text_key.text.toString() !=
                text_key2.text.toString()
            ) {
                Toast.makeText(
                    this,
                    "两次输入密码不一致",
                    Toast.LENGTH_SHORT
                ).show()
            } else if (text_name.text.toString()
                    .length == 0
            ) {
                Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show()
            } else if (text_num.text.toString().length == 0) {
                Toast.makeText(this, "请输入学号", Toast.LENGTH_SHORT).show()
            } else if (class_id.length == 0) {
                Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show()
            } else {
                // Both typed passwords are sent along with the fixed "1" argument, and the code is
                // sent last.
                UserMapper.register(text_phone.text.toString(),
                    text_key.text.toString(),
                    text_key2.text.toString(),
                    "1",
                    text_name.text.toString(),
                    text_num.text.toString(),
                    class_id,
                    text_code.text.toString(),
                    object : OkGoStringCallBack2<BaseBean2>(this, BaseBean2::class.java) {
                        override fun onSuccess2Bean(bean: BaseBean2) {
                            Toast.makeText(
                                context,
                                "注册成功",
                                Toast.LENGTH_SHORT
                            ).show()
                            // Closes the screen only after the server reply parses as BaseBean2
                            // and reaches onSuccess2Bean.
                            finish()
                        }
                    })
            }
        }
        banji.setOnClickListener {
            Intent().run {
                setClass(applicationContext, SelectClassActivity::class.java)
                // The result comes back through onActivityResult.
                startActivityForResult(this, 100)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode rather than on the request code 100, so only a result set with
        // code 100 is handled.
        when (resultCode) {
            100 -> {
                var xueyuan = data?.getStringExtra("xueyuan")
                var banji = data?.getStringExtra("banji")
                // class_id is assigned before the empty check below, so it holds the returned id
                // even when the toast is shown and the label is left unchanged.
                class_id = data!!.getStringExtra("banji_id")
                Log.e("asd",class_id)
                if (xueyuan.isNullOrEmpty() || banji.isNullOrEmpty()) {
                    Toast.makeText(applicationContext, "请选择班级", 100).show()
                    return
                }
                text_class.text = "$xueyuan-$banji"
                text_class.setTextColor(resources.getColor(R.color.color1))
            }
        }
    }

    override fun onDestroy() {
        // Cancelling here stops the countdown from posting to a handler whose views belong to a
        // finished activity.
        timer?.cancel()
        super.onDestroy()
    }
}
