/*
 * Runs a test screen: it fetches the questions for timetest_id, shows them one per page in a
 * ViewPager, and submits the collected answers, then shows the score. Questions and answers live
 * in companion-object lists, so they are shared statically across instances until onDestroy clears
 * them. loadData fills both lists in the same order, with one AnswerBean per question, and then
 * calls initPager, which attaches the adapter. Paging comes from the two buttons or from a local
 * "com.leyikao.jumptonext" broadcast, and each page change stops media. On the last page the next
 * button serializes resultlist, confirms in a dialog and calls upLoad, whose success callback
 * swaps the pager for the result layout.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.fastjson.JSONArray

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.AnswerBean
import obvivan.npay.com.obvivan.activity.bean.ChengJiBean
import obvivan.npay.com.obvivan.activity.bean.TestDetilBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.fragment.fragment.adapter.ItemAdapter3

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.FragmentMapper

/**
 *考试页面
 */

class QuestionActivity3 : BaseActivity(), View.OnClickListener {
    /**
     * Left empty because the previous and next buttons get their own listeners in startAction.
     */
    override fun onClick(v: View?) {
    }

    companion object {
        /**
         * Filled only by loadData and cleared in onDestroy; as a companion member it is shared by
         * every instance of this screen.
         */
        var questionlist = ArrayList<TestDetilBean.DataBean>()
        /**
         * Kept in the same order and length as questionlist, one entry per question built from its
         * exam_id; its content at submit time is what gets serialized.
         */
        var resultlist = ArrayList<AnswerBean>()
    }




    /**
     * Set by upLoad as 100 * grade / sum, so 8 correct of 10 gives 80.0; because the math is
     * floating point, a sum of 0 yields Infinity or NaN rather than throwing.
     */
    var fenshu = 0f
    /**
     * Assigned in startAction; onPageSelected sends through it.
     */
    lateinit var lbm: LocalBroadcastManager

    private var pagerAdapter: ItemAdapter3? = null

    var timetest_id = ""
    var result_s =""
    /**
     * Moves forward one page for each "com.leyikao.jumptonext" local broadcast; it is registered
     * in startAction and unregistered in onDestroy.
     */
    private val mMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.leyikao.jumptonext") {
                jumpToNext()
            }
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_question
    }

    override fun startAction() {
        setTitleCenter("测评")
        showLeftBackButton()
        // Inflated once and reused as the dialog body each time submission is offered.
        val vi = LayoutInflater.from(this@QuestionActivity3).inflate(R.layout.dailog_view5, null)
        // The launching intent must carry this extra: a null result cannot be stored in this
        // non-null String and throws here.
        timetest_id = intent.getStringExtra("timetest_id")
        // Runs after timetest_id is read, because the request depends on it.
        loadData()
        lbm = LocalBroadcastManager.getInstance(this@QuestionActivity3)
        val filter = IntentFilter()
        filter.addAction("com.leyikao.jumptonext")
        lbm.registerReceiver(mMessageReceiver, filter)
        //上一题点击事件
        findViewById<LinearLayout>(R.id.shangyiti).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val position = findViewById<ViewPager>(R.id.vp).getCurrentItem()
                // Does nothing on the first page.
                if (position - 1 >= 0) {
                    findViewById<ViewPager>(R.id.vp).setCurrentItem(position - 1)
                }
            }
        })
        //下一题点击事件
        findViewById<LinearLayout>(R.id.xiayiti).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val position = findViewById<ViewPager>(R.id.vp).getCurrentItem()
                // Advances until the last page; there the same button turns into submit.
                if (position + 1 < questionlist.size) {
                    findViewById<ViewPager>(R.id.vp).setCurrentItem(position + 1)
                } else {
                    //此处开始做数据交互   提交题目
                    val jsonString2: String = JSONArray.toJSONString(resultlist)
                    Log.e("asd", jsonString2)
                    MaterialDialog.Builder(this@QuestionActivity3).customView(vi,false)
                            .cancelable(false)
                            .backgroundColor(Color.WHITE)
                            .canceledOnTouchOutside(false)
                            .canceledOnTouchOutside(true).positiveText("确认")
                            .onPositive(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                                    // Only the positive button uploads; cancel just closes the
                                    // dialog.
                                    upLoad(jsonString2)
                                }
                            })
                            .title("提交答案").titleColor(getResources().getColor(R.color.textcolor))
                            .negativeText("取消").onNegative(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                                }
                            }).show()
                }
            }
        })
    }

    fun initPager() {
        // With no questions the counter is hidden, but its text is still set to " 1 / 0".
        if (questionlist.size == 0)
            findViewById<TextView>(R.id.tv_sequence).setVisibility(View.INVISIBLE)
        // For 5 questions this shows " 1 / 5".
        findViewById<TextView>(R.id.tv_sequence).setText(String.format(" %s / %s", 1, questionlist.size))
        findViewById<ViewPager>(R.id.vp).currentItem = 0
        pagerAdapter = ItemAdapter3(supportFragmentManager)
        findViewById<ViewPager>(R.id.vp).adapter = pagerAdapter
        findViewById<ViewPager>(R.id.vp).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(position: Int) {

            }

            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

            }

            // arg0 is zero-based: with 5 questions, arg0 4 shows " 5 / 5" and relabels the button
            // to submit.
            override fun onPageSelected(arg0: Int) {
                // Stops any video and broadcasts "com.mp3.stop" so media from the page being left
                // does not keep playing.
                JCVideoPlayer.releaseAllVideos()
                val intent = Intent(
                        "com.mp3.stop")
                lbm.sendBroadcast(intent)
                findViewById<TextView>(R.id.tv_sequence).setText(String.format(" %s / %s", arg0 + 1, questionlist.size))
                if (arg0 + 1 == questionlist.size) {
                    findViewById<TextView>(R.id.next_text).setText("提交答案")
                } else {
                    findViewById<TextView>(R.id.next_text).setText("下一题")
                }

            }
        })
    }

    /**
     * 通知跳转下一页
     */
    fun jumpToNext() {
        val position = findViewById<ViewPager>(R.id.vp).getCurrentItem()
        // There is no bound check; ViewPager clamps an index past the end to the last page, so on
        // the last page the view stays put and no submission starts.
        findViewById<ViewPager>(R.id.vp).setCurrentItem(position + 1)
    }

    fun upLoad(jsonString2: String) {

        // Requires a logged-in user: the !! throws if getUser returns null.
        val user_id = BaseApplication.getUser(applicationContext)!!.user_id
        FragmentMapper.endTimeTesting(user_id, timetest_id, jsonString2,
                object : OkGoStringCallBack2<ChengJiBean>(this@QuestionActivity3,ChengJiBean::class.java) {
            override fun onSuccess2Bean(bean: ChengJiBean) {

                findViewById<TextView>(R.id.test_chakan2).visibility = View.VISIBLE

                findViewById<TextView>(R.id.test_chakan2).setOnClickListener {
                    // Opens the record screen with from "3" and the same test id, then closes this
                    // screen.
                    val intent = Intent(context, QuestionRecordActivity::class.java)
                    intent.putExtra("from", "3")
                    intent.putExtra("timetest_id", timetest_id)
                    startActivity(intent)
                    finish()
                }

                setTitleCenter("得分")

                findViewById<TextView>(R.id.test_chakan).setVisibility(View.GONE)
                findViewById<TextView>(R.id.test_zaici).setVisibility(View.GONE)

                // With sum 10 and testing_grade 8, zhengquelv shows "8/10" and fenshu becomes
                // 80.0.
                val num =  bean.data.sum
                val grade =  bean.data.testing_grade
                fenshu = 100f * grade / num
                findViewById<ViewPager>(R.id.vp).setVisibility(View.GONE)
                findViewById<RelativeLayout>(R.id.result_layout).setVisibility(View.VISIBLE)
                findViewById<View>(R.id.line1).setVisibility(View.GONE)
                findViewById<LinearLayout>(R.id.bar).setVisibility(View.GONE)
                findViewById<TextView>(R.id.zhengquelv).setText(bean.data.testing_grade.toString() + "/" + bean.data.sum.toString())
                var chengji = grade.toString() + "分"
                var sp = SpannableString(chengji)
                // For grade 85, the text "85分" gets the digits (0..2) at 30dp and the unit
                // character (2..3) at 20dp.
                sp.setSpan(AbsoluteSizeSpan(30, true), 0, grade.toString().length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                sp.setSpan(AbsoluteSizeSpan(20, true), grade.toString().length, chengji.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                findViewById<TextView>(R.id.progressbar1).setText(sp)
                Toast.makeText(context, "成绩提交成功", Toast.LENGTH_SHORT).show()

            }
        })


    }

    /**
    * 获取试题
    * */
    private fun loadData(){
        FragmentMapper.getTimeTestInfo(timetest_id,
                object : OkGoStringCallBack2<TestDetilBean>(this@QuestionActivity3,TestDetilBean::class.java) {
            override fun onSuccess2Bean(bean: TestDetilBean) {
                // Clears both lists before refilling, so a repeated load does not duplicate
                // entries.
                questionlist.clear()
                resultlist.clear()
                questionlist.addAll(bean.data)

                for (item in bean.data) {
                    // Builds one answer slot per question in question order, keeping indexes
                    // aligned with the pages.
                    resultlist.add(AnswerBean(item.exam_id.toInt()))
                    Log.e("asd",item.exam_id.toInt().toString())
                }
                initPager()
                // initPager has just created pagerAdapter, so the !! cannot fail here.
                pagerAdapter!!.notifyDataSetChanged()
            }
        })
    }


    override fun onDestroy() {
        // Pairs with the registration in startAction; without it the receiver would outlive the
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        // Clears the shared static lists so the next test starts empty.
        questionlist.clear()
        resultlist.clear()
        super.onDestroy()
    }

    override fun onBackPressed() {


        // The player returns true when it handled back itself, for example by leaving fullscreen,
        // and normal back handling is then skipped.
        if (JCVideoPlayer.backPress()) {
            // 如果返回值是true 说明已经被jcplayer拦截了 否则系统会自动调用
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases video players whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

}
