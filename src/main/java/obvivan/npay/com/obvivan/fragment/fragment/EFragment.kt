/*
 * Runs the teacher's home panel: four tiles open student, reading, statistics and test screens,
 * and a fifth tile handles roll call. The roll-call tile does nothing until signSet is called from
 * outside with a state and a signing id. That call sets the tile's label and replaces its click
 * handler. Starting a roll call needs lat and lon, which nothing in this class assigns. A value of
 * 0.0 is read as "no location yet". addSign sends the chosen time and the coordinates, and on
 * success hands control back to the host My2Activity.
 */
package obvivan.npay.com.obvivan.fragment.fragment

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.shawnlin.numberpicker.NumberPicker

import dratevia.activity.activity.AllInfoActivity
import dratevia.activity.activity.HisTestActivity
import dratevia.activity.activity.PublishReadActivity
import dratevia.activity.activity.SignDetilActivity
import dratevia.activity.activity.StudentListActivity

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.My2Activity
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.base.BaseBean

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.TeacherMapper

class EFragment : Fragment() {
    lateinit var view_fragment: View
    /**
     * Both coordinates start at 0.0 and are checked against 0.0 before a roll call is sent, so a
     * real fix at exactly 0.0 on either axis is also refused.
     */
    internal var lat : Double = 0.0
    internal var lon : Double = 0.0
    internal var state = 1 //未点名0，点名1， 已点名2
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        this.view_fragment = inflater!!.inflate(R.layout.fragment_e, container, false)
        return view_fragment
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getView() is already non-null inside onViewCreated. These four tiles keep fixed targets
        // no matter what the roll-call state is.
        getView()!!.findViewById<FrameLayout>(R.id.space_student).setOnClickListener {
          var inn =  Intent(context,StudentListActivity::class.java)
            startActivity(inn)
        }
        getView()!!.findViewById<FrameLayout>(R.id.space_read).setOnClickListener {
            var inn =  Intent(context,PublishReadActivity::class.java)
            startActivity(inn)
        }
        getView()!!.findViewById<FrameLayout>(R.id.space_tongji).setOnClickListener {
            var inn =  Intent(context,AllInfoActivity::class.java)
            startActivity(inn)
        }
        getView()!!.findViewById<FrameLayout>(R.id.space_ceshi).setOnClickListener {
            var inn =  Intent(context,HisTestActivity::class.java)
            startActivity(inn)
        }
    }

    /**
     * The state parameter hides the field of the same name and picks the branch: 0 = not started,
     * 1 = in progress, anything else = finished. Each call overwrites the tile's earlier click
     * listener, so only the latest state takes effect.
     */
    fun signSet(state: Int, signing_id: String){
        if(state == 0){
            view!!.findViewById<TextView>(R.id.sig_state).setText("未点名")

            view!!.findViewById<FrameLayout>(R.id.space_dianming).setOnClickListener(View.OnClickListener {
                // A fresh dialog layout is inflated on every tap, and the number picker is later
                // read from this same instance.
                val vi = LayoutInflater.from(context).inflate(R.layout.dailog_view2, null)
                val list = ArrayList<String>()
                // Location permissions are requested through the host with request code 122 each
                // time the tile is tapped, before the dialog opens.
                list.add("android.permission.ACCESS_FINE_LOCATION")
                list.add("android.permission.ACCESS_COARSE_LOCATION")
                (activity as My2Activity).getPermissions(122, list)
                // 仍在定位时只提示，对话框照常弹出
                if(lat == 0.0 || lon == 0.0){
                    Toast.makeText(getContext(),"定位中，请稍后",Toast.LENGTH_SHORT).show()
                }

                // Both cancel flags are false, so the dialog can close only through Send or
                // Cancel. Cancel also stops the host's location updates.
                MaterialDialog.Builder(context!!)
                        .customView(vi, false)
                        .cancelable(false)
                        .backgroundColor(Color.WHITE)
                        .canceledOnTouchOutside(false)
                        .canceledOnTouchOutside(false)
                        .positiveText("发送")
                        .onPositive { dialog, which ->
                            if(lat == 0.0 || lon == 0.0){
                                // Location is checked again on Send because a fix may have arrived
                                // while the dialog was open. With no fix, nothing is sent.
                                Toast.makeText(getContext(),"定位中，请稍后",Toast.LENGTH_SHORT).show()

                                return@onPositive
                            }
                            val number_picker = vi.findViewById<NumberPicker>(R.id.number_picker2)
                           // The picker's integer value is sent as text. For example, a value of
                           // 10 becomes "10" and is passed to addSign as the time.
                           var i = number_picker.value.toString()
                            addSign(i)
                        }
                        .title("开始点名")
                        .titleColor(resources.getColor(R.color.textcolor))
                        .negativeText("取消")
                        .onNegative { dialog, which ->
                            (activity as My2Activity).stopMap()
                        }
                        .show()
            })
        }else if(state == 1){ //正在点名
            view!!.findViewById<TextView>(R.id.sig_state).setText("正在点名")
            view!!.findViewById<FrameLayout>(R.id.space_dianming).setOnClickListener(View.OnClickListener {
                var inn =  Intent(context,SignDetilActivity::class.java)
                // The detail screen receives the signing id under the key "signing_id". The same
                // extra is sent for in-progress and finished roll calls.
                inn.putExtra("signing_id",signing_id)
                startActivity(inn)
            })
        }else { //已点名
            view!!.findViewById<TextView>(R.id.sig_state).setText("已点名")
            view!!.findViewById<FrameLayout>(R.id.space_dianming).setOnClickListener(View.OnClickListener {
                var inn =  Intent(context,SignDetilActivity::class.java)
                inn.putExtra("signing_id",signing_id)
                startActivity(inn)
            })
        }
    }

    private fun addSign(time:String){
        // The longitude is passed before the latitude, and the class id comes from
        // BaseApplication. On success the host re-checks the class's roll-call status, stops
        // location updates and refreshes the message list in cFragment. If the request fails, none
        // of these steps run.
        TeacherMapper.addSign(BaseApplication.getUser(context!!)!!.user_id,BaseApplication.getclassid(),lon.toString(),lat.toString(),time, object : OkGoStringCallBack2<BaseBean>(context!!,BaseBean::class.java){
            override fun onSuccess2Bean(bean: BaseBean) {
                (activity as My2Activity).is_sign(BaseApplication.getclassid())
                (activity as My2Activity).stopMap()
                (activity as My2Activity).cFragment.getMessageList()//刷新消息列表
            }
        })
    }
}
