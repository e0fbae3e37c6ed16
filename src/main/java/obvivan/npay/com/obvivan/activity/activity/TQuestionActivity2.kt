/*
 * Runs a paged question screen for the book named by the "book_id" extra. startAction registers a
 * local receiver, starts loadData and wires the previous and next buttons. When the response
 * parses, loadData refills the shared question and answer lists and calls initPager, which builds
 * the adapter and the page listener. From then on, page changes stop playing media and update the
 * " n / total " counter, and a "com.leyikao.jumptonext" local broadcast moves the pager forward
 * one page.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer

import dratevia.activity.adapter.TItemAdapter2

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.AnswerBean
import obvivan.npay.com.obvivan.activity.bean.TestDetilBean
import obvivan.npay.com.obvivan.activity.bean.TestDetilBean.DataBean
import obvivan.npay.com.obvivan.base.BaseActivity

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.FragmentMapper

class TQuestionActivity2 : BaseActivity(), View.OnClickListener {

    var book_id: String = ""

    override fun onClick(v: View?) {

    }

    /**
     * These lists live in the companion object, so every instance shares them and they outlive the
     * activity. Each successful load clears and refills them.
     */
    companion object {
        var questionlist = ArrayList<DataBean>()
        var resultlist = ArrayList<AnswerBean>()

    }

    var fenshu: Float = 0.toFloat()

    override fun setLayoutId(): Int {
        return R.layout.activity_question
    }

    lateinit var lbm: LocalBroadcastManager
    override fun startAction() {
        setTitleCenter("题目详情")
        showLeftBackButton()
        // This extra is passed to FragmentMapper.getBookInfo in loadData, so it must be present
        // when the activity starts.
        book_id = intent.getStringExtra("book_id")
        lbm = LocalBroadcastManager.getInstance(this)
        val filter = IntentFilter()
        filter.addAction("com.leyikao.jumptonext")
        // This registration is undone in onDestroy, which unregisters the same receiver object.
        lbm.registerReceiver(mMessageReceiver, filter)

        loadData()

        // At position 0 the check fails and nothing happens, so the pager never goes below the
        // first page.
        findViewById<LinearLayout>(R.id.shangyiti).setOnClickListener {
            val position = findViewById<ViewPager>(R.id.vp).currentItem
            if (position - 1 >= 0) {
                findViewById<ViewPager>(R.id.vp).currentItem = position - 1
            }

        }

        findViewById<LinearLayout>(R.id.xiayiti).setOnClickListener {
            val position = findViewById<ViewPager>(R.id.vp).currentItem
            // With 10 questions and position 9, 9 + 1 < 10 is false, so the toast shows instead of
            // moving.
            if (position + 1 < questionlist.size) {
                findViewById<ViewPager>(R.id.vp).currentItem = position + 1
            } else {
                Toast.makeText(this, "已经是最后一题了", Toast.LENGTH_SHORT).show()
            }

        }
    }

    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the jump action registered in startAction triggers a move. Other actions are
            // ignored.
            if (intent.action == "com.leyikao.jumptonext") {
                jumpToNext()
            }

        }
    }
    fun initPager() {
        // The counter starts at " 1 / size" because the pager is reset to item 0 just below.
        findViewById<TextView>(R.id.tv_sequence).text = String.format(" %s / %s", 1, questionlist.size)
        findViewById<ViewPager>(R.id.vp).currentItem = 0
        pagerAdapter = TItemAdapter2(supportFragmentManager)
        findViewById<ViewPager>(R.id.vp).adapter = pagerAdapter

        findViewById<ViewPager>(R.id.vp).setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

            }

            override fun onPageSelected(arg0: Int) {

                // Each page change releases all video players and sends a local "com.mp3.stop"
                // broadcast, so media from the previous page does not keep playing.
                JCVideoPlayer.releaseAllVideos()
                val intent = Intent("com.mp3.stop")
                lbm.sendBroadcast(intent)
                // The page index is zero-based and the counter is one-based. Selecting index 2 of
                // 10 shows " 3 / 10".
                findViewById<TextView>(R.id.tv_sequence).text = String.format(" %s / %s", arg0 + 1, questionlist.size)

            }

            override fun onPageScrollStateChanged(position: Int) {


            }
        })
    }
    fun jumpToNext() {
        val position = findViewById<ViewPager>(R.id.vp).currentItem
        // No bound check is done here. ViewPager clamps an index past the last page to the last
        // page.
        findViewById<ViewPager>(R.id.vp).currentItem = position + 1
    }
    private var pagerAdapter: TItemAdapter2? = null
    private fun loadData() {

        // The second argument is passed as an empty string. Nothing on screen changes unless the
        // response parses into TestDetilBean.
        FragmentMapper.getBookInfo(book_id,"", object : OkGoStringCallBack2<TestDetilBean>(this, TestDetilBean::class.java) {
            override fun onSuccess2Bean(bean: TestDetilBean) {
                questionlist.clear()
                resultlist.clear()

                questionlist.addAll(bean.data)
                for (dataBean in bean.data) {
                    // One AnswerBean is added per question, in the same order, so index i in
                    // resultlist pairs with index i in questionlist. Each exam_id must parse as an
                    // Int or parseInt throws.
                    resultlist.add(AnswerBean(Integer.parseInt(dataBean.exam_id)))
                    Log.e("asd",Integer.parseInt(dataBean.exam_id).toString())
                }


                // initPager must run first because it assigns pagerAdapter, which the next line
                // dereferences.
                initPager()
                pagerAdapter!!.notifyDataSetChanged()

            }
        })

    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver)
    }


    override fun onBackPressed() {
        // The activity only handles back itself when the video player does not consume the press.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pausing releases all video players, so playback does not continue off-screen.
        JCVideoPlayer.releaseAllVideos()
    }


}
