/*
 * Lets the user pick a college and then a class from two child screens, and returns the choice to
 * its caller. Each row starts its picker for a result, and onActivityResult stores the returned
 * names and ids. Confirming sends xueyuan, banji and banji_id back with result code 100 and closes
 * the screen. The class picker receives the chosen xueyuan_id, so the college has to be picked
 * first and the class second.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.Intent
import android.view.View
import android.widget.Toast
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.base.BaseActivity
import kotlinx.android.synthetic.main.activity_select_class.*

class SelectClassActivity : BaseActivity() {


    override fun setLayoutId(): Int {
        return R.layout.activity_select_class
    }

    override fun startAction() {

        showLeftBackButton()
        setTitleCenter("选择班级")

        queren.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Confirming is refused while banji_id is null or empty, which includes the state
                // right after a college change.
                if (banji_id.isNullOrEmpty()) {
                    Toast.makeText(this@SelectClassActivity, "请选择班级", 1000).show()
                } else {
                    val mIntent = Intent()
                    mIntent.putExtra("xueyuan", xueyuan);
                    mIntent.putExtra("banji", banji);
                    mIntent.putExtra("banji_id", banji_id);
                    setResult(100, mIntent);
                    finish()
                }
            }
        })

        tr_xueyuan.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val inn = Intent(this@SelectClassActivity.applicationContext, XueYuanActivity::class.java)
                startActivityForResult(inn, 101)

            }
        })

        tr_banji.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val inn = Intent(this@SelectClassActivity.applicationContext, BanJiActivity::class.java)
                // a class can only be picked once a college is chosen
                if (!xueyuan_id.isNullOrEmpty()) {
                    inn.putExtra("xueyuan_id", xueyuan_id)
                    startActivityForResult(inn, 102)
                }
            }
        })
    }


    // These start empty, but the results can set them to null when an extra is missing;
    // isNullOrEmpty treats both cases alike.
    var xueyuan: String? = ""
    var xueyuan_id: String? = ""
    var banji: String? = ""
    var banji_id: String? = ""

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The branch is chosen by resultCode, not requestCode, so XueYuanActivity must finish with
        // 101 and BanJiActivity with 102. Any other code, such as a cancel, changes nothing.
        when (resultCode) {
            101 -> {
                xueyuan = data?.getStringExtra("xueyuan")
                xueyuan_id = data?.getStringExtra("xueyuan_id")
                text_xueyuan.text = xueyuan
                text_xueyuan.setTextColor(resources.getColor(R.color.color1))
                // A new college clears the class name, id and label, so a class belonging to a
                // different college cannot be confirmed.
                text_banji.text = ""
                banji = ""
                banji_id = ""
            }
            102 -> {
                banji = data?.getStringExtra("banji")
                banji_id = data?.getStringExtra("banji_id")
                text_banji.text = banji
                text_banji.setTextColor(resources.getColor(R.color.color1))
            }
        }
    }

}
