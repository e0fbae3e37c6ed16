/*
 * Shows the signed-in user's profile page and sends taps on its rows to other screens.
 * onCreateView keeps the inflated layout, and onViewCreated then calls initView, which reads
 * getView(), so the two must run in that order. The avatar, student id, name and phone all come
 * from the user stored in BaseApplication, and a missing user throws. Logout waits for the server
 * to answer, then clears the stored session, keeps the SaveId preference and opens the login
 * screen.
 */
package obvivan.npay.com.obvivan.fragment.fragment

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

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.Utils.SPUtils
import obvivan.npay.com.obvivan.activity.activity.AboutActivity
import obvivan.npay.com.obvivan.activity.activity.ChangePasswordActivity
import obvivan.npay.com.obvivan.activity.activity.CollectionActivity
import obvivan.npay.com.obvivan.activity.activity.LoginActivity
import obvivan.npay.com.obvivan.activity.activity.MyActivity
import obvivan.npay.com.obvivan.activity.activity.MyRecordActivity
import obvivan.npay.com.obvivan.activity.activity.TimetableActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.UserMapper

class DFragment : Fragment(), View.OnClickListener {
    lateinit var view_fragment: View

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        this.view_fragment = inflater!!.inflate(R.layout.fragment_d, container, false)
        return view_fragment
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is non-null only after onCreateView has returned, so initView cannot run
        // earlier than here.
        initView()
    }

    fun initView() {
        // The stored avatar path is appended to a fixed base URL. Each getUser call ends in !!, so
        // the screen crashes if no user is saved.
        view!!.findViewById<SimpleDraweeView>(R.id.head_img).setImageURI("http://backend.example:8080/app" +  BaseApplication.getUser(context!!)!!.avatar)
        view!!.findViewById<TextView>(R.id.student_id).text = BaseApplication.getUser(context!!)!!.studentId
        view!!.findViewById<TextView>(R.id.user_name).text = BaseApplication.getUser(context!!)!!.user_name
        view!!.findViewById<TextView>(R.id.user_id).text = BaseApplication.getUser(context!!)!!.telephone

        // Every row, the avatar and the logout button share this fragment as their listener, and
        // onClick tells them apart by view id.
        view!!.findViewById<RelativeLayout>(R.id.rl1).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl2).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl3).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl4).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl5).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl6).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl7).setOnClickListener(this)
        view!!.findViewById<RelativeLayout>(R.id.rl8).setOnClickListener(this)
        view!!.findViewById<SimpleDraweeView>(R.id.head_img).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.logout_btn).setOnClickListener(this)

    }

    /**
     * A null view gives a null id, which matches no branch. Any id without a branch here is
     * ignored.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.head_img){
            val list = ArrayList<String>()
            // The host is cast to MyActivity to ask for camera and storage permissions with
            // request code 111. Any other host activity throws ClassCastException.
            list.add("android.permission.CAMERA") //相机
            list.add("android.permission.READ_EXTERNAL_STORAGE") //读取存储
            (activity as MyActivity).getPermissions(111, list)
        }else if (v?.id == R.id.rl1){//学习记录
              val inn = Intent(context, MyRecordActivity::class.java)
                startActivity(inn)
        }else if (v?.id == R.id.rl5){//收藏
            val inn = Intent(context, CollectionActivity::class.java)
            startActivity(inn)
        }else if (v?.id == R.id.rl6){//课表
            val inn = Intent(context, TimetableActivity::class.java)
            startActivity(inn)
        }else if (v?.id == R.id.rl7){//修改密码
            val inn = Intent(context, ChangePasswordActivity::class.java)
            startActivity(inn)
        }else if (v?.id == R.id.rl8){//关于
            val inn = Intent(context, AboutActivity::class.java)
            startActivity(inn)
        }else if (v?.id == R.id.logout_btn){
            // The local session is cleared only inside onSuccess2Bean, so a failed logout request
            // leaves the user signed in.
            UserMapper.loginout(BaseApplication.getUser(context!!)!!.user_id, object : OkGoStringCallBack2<BaseBean>(context!!,BaseBean::class.java,false){
                override fun onSuccess2Bean(bean: BaseBean) {
                    Toast.makeText(context,"退出成功",Toast.LENGTH_SHORT).show()
                    // SaveId is read before the user is cleared and written back afterwards.
                    // Whatever the reset does to preferences, the same SaveId value stays stored.
                    val SaveId= SPUtils.getString(context,"SaveId","")
                    BaseApplication.setUser(context,null)
                    // The current class is reset to an empty value with the id "-1".
                    BaseApplication.setClass("","-1")
                    SPUtils.put(context,"SaveId",SaveId)
                    // The host MyActivity is finished after LoginActivity starts, so Back cannot
                    // return to the logged-out profile.
                    val inn = Intent(context, LoginActivity::class.java)
                    startActivity(inn)
                    (activity as MyActivity).finish()
                }
            })
        }
    }

}
