/*
 * Runs a quiz screen: it loads a book's questions, pages through them in a ViewPager, then posts
 * the collected answers and shows the score. loadData fills the companion lists questionlist and
 * resultlist. initPager then attaches the adapter, and page changes update the counter and the
 * next-button label. A local broadcast can also advance the pager. When the upload succeeds, the
 * pager is hidden and the result layout is shown, with buttons to view the record or retake the
 * test.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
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
import obvivan.npay.com.obvivan.fragment.fragment.adapter.ItemAdapter2

import kotlinx.android.synthetic.main.activity_question.*

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.FragmentMapper

class QuestionActivity2 : BaseActivity(), View.OnClickListener {
    /**
     * Percentage score set after a successful upload, e.g. grade 7 of sum 10 gives 100f * 7 / 10 =
     * 70.0; with a sum of zero the float division yields infinity or NaN instead of throwing.
     */
    var fenshu: Float = 0f

    private var pagerAdapter: ItemAdapter2? = null
    lateinit var lbm: LocalBroadcastManager


    /**
     * Filled from the launching intent in startAction, sent with both requests and passed on to
     * whichever screen opens next.
     */
    var book_id = ""


    public override fun setLayoutId(): Int {

        return R.layout.activity_question
    }

    override fun onClick(v: View?) {

    }


    public override fun startAction() {
        setTitleCenter("测评")
        showLeftBackButton()
        // Inflated once and reused as the custom view of every submit dialog built by the next
        // button.
        val vi = LayoutInflater.from(this)
                .inflate(R.layout.dailog_view5, null)
        // Must be set before loadData, because that request reads book_id.
        book_id = intent.getStringExtra("book_id")
        loadData()

        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        lbm = LocalBroadcastManager.getInstance(this@QuestionActivity2)
        val filter = IntentFilter()
        filter.addAction("com.leyikao.jumptonext")
        lbm.registerReceiver(mMessageReceiver, filter)




        shangyiti.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        val position = vp.currentItem
                        // Keeps the pager from moving before the first page.
                        if (position - 1 >= 0) {
                            vp.currentItem = position - 1

                        }
                    }
                })

        xiayiti.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val position = vp.currentItem
                // Only the last page reaches the else branch, e.g. with 5 questions position 4
                // gives 5 < 5 false; with no questions position 0 also falls through, so the
                // dialog still appears.
                if (position + 1 < questionlist.size) {
                    vp.currentItem = position + 1

                } else {

                    // Serialized when the button is pressed, so the dialog's confirm uploads this
                    // snapshot of the answers.
                    val jsonString2 = JSONArray.toJSONString(resultlist)
                    Log.e("asd", jsonString2)

                    MaterialDialog.Builder(this@QuestionActivity2)
                            .customView(vi, false)
                            .cancelable(false)
                            .backgroundColor(Color.WHITE)
                            .canceledOnTouchOutside(false)
                            .canceledOnTouchOutside(true)
                            .positiveText("确认")
                            .title("提交答案")
                            .onPositive(object :MaterialDialog.SingleButtonCallback{
                                override fun onClick(p0: MaterialDialog, p1: DialogAction) {
                                    upLoad(jsonString2)
                                }
                            })
                            .titleColor(resources.getColor(R.color.textcolor))
                            .negativeText("取消")
                            .onNegative(object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, which: DialogAction) {

                                }
                            })
                            .show()


                }
            }
        })

    }

    fun initPager() {
        // An empty list hides the counter, but the text below is still set to " 1 / 0".
        if ((questionlist.size  == 0)) {
            tv_sequence.visibility = View.INVISIBLE
        }
        // Shows a 1-based position, e.g. " 1 / 12" for the first of twelve questions.
        tv_sequence.text = String.format(" %s / %s", 1, questionlist.size)
        vp.currentItem = 0
        pagerAdapter =
                ItemAdapter2(supportFragmentManager)

        vp.adapter = pagerAdapter
        vp.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                    position: Int, positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Stops any playing video and sends a local broadcast on that action for receivers
                // that play audio, so media does not carry over to the new page.
                JCVideoPlayer.releaseAllVideos()
                val intent = Intent("com.mp3.stop")
                lbm.sendBroadcast(intent)
                tv_sequence.text = String.format(" %s / %s", position + 1, questionlist.size)
                // On the last page the button label switches, matching the next button's submit
                // branch.
                if ((position + 1) == questionlist.size) {
                    next_text.text = "提交答案"
                } else {
                    next_text.text = "下一题"
                }

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Has no upper bound check; ViewPager clamps an index past the last page to the last page.
     */
    fun jumpToNext() {
        val position = vp.currentItem

        vp.currentItem = position + 1

    }


    fun upLoad(jsonString2: String) {
        // The !! throws if BaseApplication holds no user.
        var user_id = BaseApplication.getUser(applicationContext)!!.user_id
        FragmentMapper.updateSpend(
                user_id,
                book_id, jsonString2,
                object : OkGoStringCallBack2<ChengJiBean>(this@QuestionActivity2, ChengJiBean::class.java) {

                    override fun onSuccess2Bean(bean: ChengJiBean) {
                        // The result buttons get their listeners only after a successful upload,
                        // so before that they do nothing.
                        test_chakan.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(p0: View?) {
                                var intent = Intent(context,QuestionRecordActivity::class.java)
                                intent.putExtra("from","1")
                                intent.putExtra("book_id",book_id)
                                startActivity(intent)
                                finish()
                            }
                        })
                        test_zaici.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(p0: View?) {
                                // Retaking starts a fresh instance for the same book and finishes
                                // this one.
                                var intent = Intent(context,QuestionActivity2::class.java)
                                intent.putExtra("book_id",book_id)
                                startActivity(intent)
                                finish()
                            }
                        })
                        setTitleCenter("得分")
                        val sum = bean.data.sum
                        val testing_grade = bean.data.testing_grade
                        // Computed before the views switch, from the grade and sum the server
                        // returned.
                        fenshu = 100f * testing_grade / sum
                        vp.visibility = View.GONE
                        result_layout.visibility = View.VISIBLE
                        line1.visibility = View.GONE
                        bar.visibility = View.GONE
                        setTitleCenter("得分")
                        val progress = testing_grade.toString()+"分"
                        zhengquelv.setText(bean.data.testing_grade.toString()+"/"+bean.data.sum.toString())

                        val sp = SpannableString(progress)
                        // For grade 85 the text is "85分": the first two characters are sized 40dp
                        // and the remaining character 20dp.
                        sp.setSpan(AbsoluteSizeSpan(40, true), 0, testing_grade.toString().length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        sp.setSpan(AbsoluteSizeSpan(20, true), testing_grade.toString().length, progress.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                        progressbar1.text = sp
                        Toast.makeText(context, "成绩提交成功", Toast.LENGTH_SHORT).show()
                    }
                })
    }
    private fun loadData() {
        FragmentMapper.getBookInfo(
                book_id,BaseApplication.getclassid(),
                object : OkGoStringCallBack2<TestDetilBean>(this@QuestionActivity2, TestDetilBean::class.java) {

                    override fun onSuccess2Bean(bean: TestDetilBean) {
                        // Clearing first keeps a repeated load from appending duplicates.
                        questionlist.clear()
                        resultlist.clear()
                        questionlist.addAll(bean.getData()
                        )
                        // One AnswerBean per question in the same order, so index i of resultlist
                        // matches index i of questionlist.
                        for (i in bean.getData()) {
                            resultlist.add(AnswerBean(
                                    i.exam_id.toInt()))

                            Log.e("asd", i.exam_id.toInt().toString())
                        }



                        // Must run before the notify call, because initPager is what creates
                        // pagerAdapter; the !! would throw otherwise.
                        initPager()
                        pagerAdapter!!.notifyDataSetChanged()


                    }
                })
    }

    /**
     * Checks the action itself, then moves to the next page through jumpToNext.
     */
    private val mMessageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.leyikao.jumptonext")
                jumpToNext()

        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
        // The companion lists outlive the activity, so they are emptied here to stop stale
        // questions from lingering in the process.
        questionlist.clear()
        resultlist.clear()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // backPress returns true when the video player handled the press, e.g. by leaving full
        // screen, and the activity then stays open.
        if (JCVideoPlayer.backPress()){
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Releases video whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos()
    }

    /**
     * Process-wide lists, so every instance of this screen shares a single question set and answer
     * set.
     */
    companion object {

        var questionlist = ArrayList<TestDetilBean.DataBean>()
        var resultlist = ArrayList<AnswerBean>()
    }
}
