/*
 * Handles the login screen. The account field is pre-filled with the studentId saved under
 * "SaveId" after the last successful login, and links open FindActivity and RegisterActivity.
 * Login checks that both fields are filled, then calls UserMapper.userLogin. On success it saves
 * the studentId, stores the user in BaseApplication and opens a home screen picked by the user's
 * role.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.Utils.SPUtils
import obvivan.npay.com.obvivan.activity.bean.LoginBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import kotlinx.android.synthetic.main.activity_login.*
import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.UserMapper

class LoginActivity : BaseActivity()  {

    override fun setLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun startAction() {
        setTitleCenter("登录")
        setClick()
    }

    private fun setClick() {
        Log.e("asd",SPUtils.getString(getApplicationContext(), "SaveId", ""))
        // Fills the account field from SharedPreferences-backed SPUtils so a returning user need
        // not retype the id.
        user_phone.setText(SPUtils.getString(getApplicationContext(), "SaveId", ""))
        zhaohui.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                val inn = Intent(applicationContext, FindActivity::class.java)
                startActivity(inn)
            }

        })
        zhuce.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View) {
                val inn = Intent(applicationContext, RegisterActivity::class.java)
                startActivity(inn)
            }

        })
        login_btn.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View) {
                // Only emptiness is checked; account and password are otherwise passed to
                // userLogin as typed.
                if (user_phone.text.toString().length==0){
                    Toast.makeText(this@LoginActivity,"请输入账号",Toast.LENGTH_SHORT).show()
                }else if (user_pwd.text.toString().length==0){
                    Toast.makeText(this@LoginActivity,"请输入密码",Toast.LENGTH_SHORT).show()
                }else{
                    UserMapper.userLogin(user_phone.text.toString(),user_pwd.text.toString(),object : OkGoStringCallBack2<LoginBean>(this@LoginActivity,LoginBean::class.java){
                        override fun onSuccess2Bean(bean: LoginBean) {
                            Toast.makeText(context,"登录成功",Toast.LENGTH_SHORT).show()

                            // Storing studentId under "SaveId" is what lets setClick pre-fill the
                            // account field on the next launch.
                            SPUtils.put(context, "SaveId", bean.data.studentId)
                            // Keeps the logged-in user in BaseApplication, where screens such as
                            // LeftclassActivity read user_id.
                            BaseApplication.setUser(context,bean.data)
                            // Only a role of exactly "0" leads to MyActivity; any other value,
                            // such as "1", leads to My2Activity.
                            if (bean.data.role.equals("0")){
                                val inn = Intent(applicationContext, MyActivity::class.java)
                                startActivity(inn)
                                // Finishing after startActivity removes the login screen from the
                                // back stack, so pressing back from the home screen does not
                                // return here.
                                this@LoginActivity.finish()
                            }else{
                                val inn = Intent(applicationContext, My2Activity::class.java)
                                startActivity(inn)
                                this@LoginActivity.finish()
                            }

                        }
                    })
                }
            }

        })
    }
}
