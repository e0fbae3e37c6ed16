/*
 * Shows a read-only record of test answers, one question per ViewPager page, loaded by one of
 * three server queries chosen by the "from" intent extra. startAction stores the ids that query
 * needs, starts the request and wires the previous and next buttons. Each success callback clears
 * the companion list questionlist, refills it from the response and calls initPager, which
 * installs a new RecordItemAdapter and a page listener. Because questionlist lives in the
 * companion object, one list is shared by every instance and keeps the last loaded result.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.support.v4.view.ViewPager

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.TestRecordBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.fragment.fragment.adapter.RecordItemAdapter

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.FragmentMapper
import npay.npay.yinmengyuan.mapper.NewTestMapper

class QuestionRecordActivity : BaseActivity() {
    /**
     * Null until initPager runs, so the success callbacks only reach their !! after initPager has
     * assigned it.
     */
    private var pagerAdapter: RecordItemAdapter? = null
    //题目
    override fun setLayoutId(): Int {
        return R.layout.activity_question
    }


    override fun startAction() {
        setTitleCenter("测评记录")
        showLeftBackButton()
        // "1" queries by book_id, "2" by type_id and page, and any other value falls to the
        // timed-test query by timetest_id.
        from = getIntent().getStringExtra("from")
        if (from.equals("1")) {
            book_id = getIntent().getStringExtra("book_id")
            loadData()
        } else if (from.equals("2")) {
            type_id = getIntent().getStringExtra("type_id")
            page = getIntent().getStringExtra("page")
            loadData2()
        } else {
            timetest_id = getIntent().getStringExtra("timetest_id")
            loadData3()
        }
        lbm = LocalBroadcastManager.getInstance(this)
        // Moves back only when an earlier page exists, so at position 0 a tap does nothing.
        findViewById<LinearLayout>(R.id.shangyiti).setOnClickListener {
            val position = findViewById<ViewPager>(R.id.vp).currentItem
            if (position - 1 >= 0)
                findViewById<ViewPager>(R.id.vp).currentItem = position - 1

        }
        findViewById<LinearLayout>(R.id.xiayiti).setOnClickListener {
            //判断有没有下一题
            val position = findViewById<ViewPager>(R.id.vp).currentItem
            //已经是最后一题
            if (position + 1 >= questionlist.size) {


                Toast.makeText(getApplicationContext(), "最后一题了", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else {
                findViewById<ViewPager>(R.id.vp).currentItem = position + 1
            }
        }
    }

    /**
     * Copied from intent extras in startAction and passed as query parameters by the matching
     * loader.
     */
    var from: String = ""
    var type_id: String = ""
    var timetest_id: String = ""
    var book_id: String = ""
    var page: String = ""

    /**
     * Runs after every successful load, resets the counter to " 1 / n" (for example " 1 / 12") and
     * replaces any earlier adapter with a new one.
     */
    fun initPager() {
        findViewById<TextView>(R.id.tv_sequence).setText(" %s / %s".format(1, questionlist.size))
        findViewById<ViewPager>(R.id.vp).currentItem = 0
        pagerAdapter = RecordItemAdapter(getSupportFragmentManager())
        findViewById<ViewPager>(R.id.vp).adapter = pagerAdapter

        findViewById<ViewPager>(R.id.vp).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

            }

            // Each newly selected page stops all videos and sends the local "com.mp3.stop"
            // broadcast, then shows the 1-based position, so index 2 of 12 reads " 3 / 12".
            override fun onPageSelected(arg0: Int) {
                JCVideoPlayer.releaseAllVideos()
                val stop = Intent("com.mp3.stop")
                lbm.sendBroadcast(stop)
                findViewById<TextView>(R.id.tv_sequence).setText(" %s / %s".format(arg0 + 1, questionlist.size))
            }

            override fun onPageScrollStateChanged(arg0: Int) {

            }
        })
    }

    /**
     * Assigned in startAction and used by onPageSelected to send the stop broadcast.
     */
    lateinit var lbm: LocalBroadcastManager
    /**
     * getUser is forced with !!, so this throws when BaseApplication returns no user.
     */
    private fun loadData() {
        FragmentMapper.getReadingList(BaseApplication.getUser(applicationContext)!!.user_id, book_id, object : OkGoStringCallBack2<TestRecordBean>(this, TestRecordBean::class.java) {
            override fun onSuccess2Bean(data: TestRecordBean) {
                // Clearing first makes the shared list hold only this response instead of adding
                // to an earlier one.
                questionlist.clear()
                questionlist.addAll(data.data)
                initPager()
                pagerAdapter!!.notifyDataSetChanged()
            }
        })

    }

    /**
     * Also sends the class id from BaseApplication and the page string from the intent.
     */
    private fun loadData2() {
        NewTestMapper.newgetTestingList(BaseApplication.getUser(applicationContext)!!.user_id, type_id, BaseApplication.getclassid(), page, object : OkGoStringCallBack2<TestRecordBean>(this, TestRecordBean::class.java) {
            override fun onSuccess2Bean(data: TestRecordBean) {
                questionlist.clear()
                questionlist.addAll(data.data)
                initPager()
                pagerAdapter!!.notifyDataSetChanged()
            }
        })
    }

    private fun loadData3() {
        FragmentMapper.getTimeTestingList(BaseApplication.getUser(applicationContext)!!.user_id, timetest_id, object : OkGoStringCallBack2<TestRecordBean>(this, TestRecordBean::class.java) {
            override fun onSuccess2Bean(data: TestRecordBean) {
                questionlist.clear()
                questionlist.addAll(data.data)
                initPager()
                pagerAdapter!!.notifyDataSetChanged()
            }
        })
    }

    companion object {
        /**
         * Shared across all instances and filled only by the three loaders.
         */
        var questionlist = ArrayList<TestRecordBean.DataBean>()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onBackPressed() {
        // Gives the video player the first chance to handle back, such as leaving full screen; the
        // activity closes only when the player declines.
        if (JCVideoPlayer.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        JCVideoPlayer.releaseAllVideos()
    }
}
