/*
 * Runs a quiz screen. It reads page and type_id from the launching intent, fetches the questions
 * through NewTestMapper, and pages through them in a ViewPager backed by ItemAdapter. Questions
 * and one answer slot per question are kept in the companion's static lists, which the load
 * callback fills and onDestroy empties. On the last page the next button turns the answer list
 * into JSON and, after a confirm dialog, upLoad posts it. The success callback then replaces the
 * pager with a score view offering a record view or a retake.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.Intent
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSONArray

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.AnswerBean
import obvivan.npay.com.obvivan.activity.bean.ChengJiBean
import obvivan.npay.com.obvivan.activity.bean.TestDetilBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.fragment.fragment.adapter.ItemAdapter

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.NewTestMapper

class QuestionActivity : BaseActivity(), View.OnClickListener {
    lateinit var lbm: LocalBroadcastManager

    /**
     * page and type_id are sent with both the load and the submit requests, and are passed on to
     * whichever activity the result screen launches.
     */
    var page = ""
    var type_id = ""
    private var pagerAdapter: ItemAdapter? = null
    var fenshu = 0f
    var result_s = ""
    override fun onClick(v: View?) {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_question
    }

    override fun startAction() {
        setTitleCenter("测评")
        showLeftBackButton()
        // The launching intent must carry both the "page" and "type_id" extras; a missing one
        // yields null, which cannot be stored in these non-null String fields.
        page = intent.getStringExtra("page")
        type_id = intent.getStringExtra("type_id")
        loadData()
        // lbm is assigned after loadData starts; it is only read by the page listener that
        // initPager installs once the question data has arrived.
        lbm = LocalBroadcastManager.getInstance(this)
        // This dialog body is inflated once and reused by every submit dialog the next button
        // builds.
        val vi = LayoutInflater.from(this).inflate(R.layout.dailog_view5, null)
        findViewById<LinearLayout>(R.id.shangyiti).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val position = findViewById<ViewPager>(R.id.vp).currentItem
                // The guard makes the previous button do nothing on the first page.
                if (position - 1 >= 0) {
                    findViewById<ViewPager>(R.id.vp).currentItem = position - 1
                }

            }
        })
        findViewById<LinearLayout>(R.id.xiayiti).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val position = findViewById<ViewPager>(R.id.vp).currentItem
                // With 5 questions, positions 0–3 move forward and position 4 takes the else
                // branch and opens the submit dialog; with no questions, every press goes straight
                // to the dialog.
                if (position + 1 < questionlist.size) {
                    findViewById<ViewPager>(R.id.vp).currentItem = position + 1
                } else {

                    // resultlist holds one AnswerBean per question, in question order, and is
                    // serialized when the button is pressed, so the JSON reflects the list as it
                    // stands at that moment.
                    val jsonString2 = JSONArray.toJSONString(resultlist)
                    Log.e("asd", jsonString2)
                    // Only the positive button calls upLoad; the negative button closes the dialog
                    // and leaves the user on the last page.
                    MaterialDialog.Builder(this@QuestionActivity)
                            .customView(vi, false).cancelable(false).backgroundColor(Color.WHITE).canceledOnTouchOutside(false).canceledOnTouchOutside(true).positiveText("确认")
                            .title("提交答案")
                            .onPositive { dialog, which -> upLoad(jsonString2) }
                            .titleColor(resources.getColor(R.color.textcolor)).negativeText("取消")
                            .onNegative { dialog, which ->
                            }
                            .show()
                }

            }
        })


    }

    override fun onResume() {
        super.onResume()
    }


    /**
     * 初始化vp
     */
    fun initPager() {

        // With an empty list the counter is hidden, although the next line still sets its text to
        // " 1 / 0".
        if (questionlist.size == 0) {
            //没题显示页数是0
            findViewById<TextView>(R.id.tv_sequence).setVisibility(View.INVISIBLE)
        }
        findViewById<TextView>(R.id.tv_sequence).setText(String.format(" %s / %s", 1, questionlist.size))

        findViewById<ViewPager>(R.id.vp).setCurrentItem(0)
        // The adapter is created here, which is why LoadDataCallback can call notifyDataSetChanged
        // on it right after initPager.
        pagerAdapter = ItemAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.vp).setAdapter(pagerAdapter)
        findViewById<ViewPager>(R.id.vp).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

            }

            override fun onPageScrollStateChanged(arg0: Int) {

            }

            override fun onPageSelected(arg0: Int) {
                // Changing page stops any video and broadcasts "com.mp3.stop", so media from the
                // previous question does not keep playing.
                JCVideoPlayer.releaseAllVideos()
                var intent = Intent("com.mp3.stop")
                lbm.sendBroadcast(intent)
                findViewById<TextView>(R.id.tv_sequence).setText(String.format(" %s / %s", arg0 + 1, questionlist.size))
                // The label becomes the submit text on the same page where the next button
                // switches to opening the submit dialog.
                if (arg0 + 1 == questionlist.size) {
                    findViewById<TextView>(R.id.next_text).setText("提交答案")
                } else {
                    findViewById<TextView>(R.id.next_text).setText("下一题")

                }
            }
        })

    }

    fun upLoad(jsonString2: String) {
        val user = BaseApplication.getUser(applicationContext)
        // The !! throws if BaseApplication has no stored user.
        val user_id = user!!.user_id
        NewTestMapper.newendTesting(user_id, type_id, BaseApplication.getclassid(), jsonString2, page, object : OkGoStringCallBack2<ChengJiBean>(this@QuestionActivity, ChengJiBean::class.java) {
            override fun onSuccess2Bean(bean: ChengJiBean) {


                // On success the pager, divider and navigation bar are hidden and the result
                // layout is shown in their place.
                findViewById<ViewPager>(R.id.vp).setVisibility(View.GONE)
                setTitleCenter("得分")
                var grade = 0
                findViewById<RelativeLayout>(R.id.result_layout).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.line1).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.bar).setVisibility(View.GONE)
                Toast.makeText(context, "成绩提交成功", Toast.LENGTH_SHORT).show()
                grade = bean.data.testing_grade
                findViewById<TextView>(R.id.test_chakan).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val intent1 = Intent(context,QuestionRecordActivity::class.java)
                        // The record screen gets from = "2" plus the same type_id and page, and
                        // this activity finishes.
                        intent1.putExtra("from", "2")
                        intent1.putExtra("type_id", type_id)
                        intent1.putExtra("page", page)
                        startActivity(intent1)
                        finish()
                    }
                })
                findViewById<TextView>(R.id.test_zaici).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        // A retake starts a fresh QuestionActivity with the same extras, which
                        // loads the questions again.
                        val intent1 = Intent(context,QuestionActivity::class.java)
                        intent1.putExtra("type_id", type_id)
                        intent1.putExtra("page", page)
                        startActivity(intent1)
                        finish()
                    }
                })

                findViewById<TextView>(R.id.zhengquelv).setText(bean.data.testing_grade.toString() + "/" + bean.data.sum.toString())
                val chengji = grade.toString() + "分"
                val sp = SpannableString(chengji)
                // For grade 85 the text is "85分": characters 0–2 (the digits) get 30dip and
                // characters 2–3 (the unit) get 20dip.
                sp.setSpan(AbsoluteSizeSpan(30, true), 0, grade.toString().length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                sp.setSpan(AbsoluteSizeSpan(20, true), grade.toString().length, chengji.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                findViewById<TextView>(R.id.progressbar1).setText(sp)


            }
        })
    }

    private fun loadData() {
        NewTestMapper.getNewTestInfo(type_id, BaseApplication.getclassid(), page, LoadDataCallback())
    }

    /**
     * Declared inner so it can reach initPager and the activity's adapter.
     */
    private inner class LoadDataCallback : OkGoStringCallBack2<TestDetilBean>(this@QuestionActivity, TestDetilBean::class.java) {

        override fun onSuccess2Bean(bean: TestDetilBean) {

            // Both lists are cleared first so that a repeated load does not append duplicates.
            questionlist.clear()
            resultlist.clear()
            questionlist.addAll(bean.data)
            for (item in bean.data) {
                // exam_id must parse as an Int, or toInt throws before the pager is built.
                var answer = AnswerBean(item.exam_id.toInt())
                resultlist.add(answer)
                val exam_id = item.exam_id.toInt()
                Log.e("asd", exam_id.toString())
            }
            initPager()
            pagerAdapter!!.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Being in the companion, these lists are shared by every QuestionActivity instance and
         * last as long as the process.
         */
        var questionlist: ArrayList<TestDetilBean.DataBean> = ArrayList()
        var resultlist: ArrayList<AnswerBean> = ArrayList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Emptying the lists here keeps questions from a finished quiz out of the next one.
        questionlist.clear()
        resultlist.clear()

    }

    override fun onBackPressed() {
        // The default back action runs only when JCVideoPlayer does not handle the press itself.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Releasing all videos here stops playback whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos()
    }

}
