/*
 * Shows the signed-in user's avatar, ID, name and phone, and routes taps on its rows to other
 * screens, to a permission request for the avatar, or to logout. initView runs from onViewCreated
 * because it reads the fragment's view, which is only set once onCreateView has returned the
 * inflated root. Every tap lands in onClick, which switches on the view id. Logout calls the
 * server first, clears the stored user and class in the success callback, then opens the login
 * screen and closes the host activity.
 */
package obvivan.npay.com.obvivan.fragment.fragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView

import dratevia.activity.activity.TeacherCollectActivity

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.Utils.SPUtils
import obvivan.npay.com.obvivan.activity.activity.AboutActivity
import obvivan.npay.com.obvivan.activity.activity.ChangePasswordActivity
import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.My2Activity
import obvivan.npay.com.obvivan.activity.activity.TimetableActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.UserMapper

class HFragment: Fragment(), View.OnClickListener {
    lateinit var view_fragment: View
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The inflated root is kept in view_fragment and also returned, so the framework exposes
        // it as this fragment's view.
        view_fragment=inflater!!.inflate(R.layout.fragment_h,container,false)
        return view_fragment
    }
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    fun initView(){
        // Each field reads the stored user again with !!, so this screen requires a logged-in
        // user, and a null user throws here. The avatar path is appended to a fixed host prefix to
        // form the image URL.
        view.findViewById<SimpleDraweeView>(R.id.head_img1).setImageURI("http://media.example:8080/portal"+BaseApplication.getUser(context)!!.avatar)
        view.findViewById<TextView>(R.id.teacher_id1).setText(BaseApplication.getUser(context)!!.studentId)
        view.findViewById<TextView>(R.id.user_name1).setText(BaseApplication.getUser(context)!!.user_name)
        view.findViewById<TextView>(R.id.phone1).setText(BaseApplication.getUser(context)!!.telephone)
        view.findViewById<RelativeLayout>(R.id.rl6).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl7).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl8).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl9).setOnClickListener(this)
        view.findViewById<RelativeLayout>(R.id.rl10).setOnClickListener(this)
        view.findViewById<SimpleDraweeView>(R.id.head_img1).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tlogout_btn).setOnClickListener(this)

    }

    /**
     * A null view gives a null id, which matches no branch, so the tap is ignored.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.head_img1->{
              //跳转头像更换
                        var permissions:MutableList<String> =mutableListOf()
                        // Both permissions go to the host's getPermissions with request code 111,
                        // and the cast below throws if the host is not a My2Activity.
                        permissions.add(Manifest.permission.CAMERA)
                        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                        (activity as My2Activity ).getPermissions(111,permissions)
            }
            R.id.rl7 -> {
                val inn = Intent(context, TeacherCollectActivity::class.java)
                startActivity(inn)
            }
            R.id.rl8 -> {
                //课程日历
                val inn = Intent(context, TimetableActivity::class.java)
                startActivity(inn)
            }

            R.id.rl9 -> {
                //密码修改
                val inn =Intent(context,ChangePasswordActivity::class.java)
                startActivity(inn)
            }
            R.id.rl10 -> {
                //跳转关于
                val inn =Intent(context,AboutActivity::class.java)
                startActivity(inn)
            }
            R.id.tlogout_btn -> {
                //退出登录
                UserMapper.loginout(BaseApplication.getUser(context)!!.user_id,object :OkGoStringCallBack2<BaseBean>(context, BaseBean::class.java,false){
                    // Runs only on a successful response, so the local user and class are cleared
                    // only after the server has accepted the logout.
                    override fun onSuccess2Bean(bean: BaseBean){
                        Toast.makeText(context,"退出成功",Toast.LENGTH_SHORT).show()
                        // SaveId is read and put back with its current value, or "" if none was
                        // stored.
                        val SaveId = SPUtils.getString(context, "SaveId", "")
                        SPUtils.put(context, "SaveId", SaveId)
                        //删除用户
                        BaseApplication.setUser(context ,null)
                        //删除课程
                        BaseApplication.setClass("","-1")
                        // The login screen is started before the host activity is finished, so
                        // Back does not return to the finished host.
                        val inn =Intent(context,LoginActivity::class.java)
                        startActivity(inn)
                        (activity as My2Activity).finish()
                    }
                })
            }
        }
    }


}
