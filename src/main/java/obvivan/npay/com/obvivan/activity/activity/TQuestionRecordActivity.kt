/*
 * Shows a student's answered questions from the teacher's history screen, one question per page in
 * a ViewPager. startAction reads the "from" extra and starts one of three loaders: reading,
 * practice test or timed test. Each loader's success callback replaces the shared questionlist,
 * builds the pager in initPager and refreshes it. The previous and next buttons move the pager
 * inside questionlist's bounds. Each page change stops any playing video and broadcasts an mp3
 * stop. questionlist and user_id sit in the companion object, so every instance of this activity
 * shares them and they outlive it.
 */
package obvivan.npay.com.obvivan.activity.activity

import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.view.ViewPager
import android.widget.Toast


import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer

import dratevia.activity.adapter.TRecordItemAdapter

import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.bean.TestRecordBean
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication

import kotlinx.android.synthetic.main.activity_question.*

import npay.npay.yinmengyuan.Utils.httpcomponent.OkGoStringCallBack2
import npay.npay.yinmengyuan.mapper.FragmentMapper

/**
 * 教师段 历史记录 查看详情 任务测评 试查看页面
 */
class TQuestionRecordActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_question
    }

    companion object {
        /**
         * Shared by all instances and replaced whole on each load by clear then addAll; the next
         * button's bound and the "n / total" label both read its size.
         */
        var questionlist = ArrayList<TestRecordBean.DataBean>()
        var user_id = "" //学生id
    }

    lateinit var lbm: LocalBroadcastManager
    private var pagerAdapter: TRecordItemAdapter? = null
    var from = ""
    var test_id = ""  //试考id
    var timetest_id = ""
    var book_id = ""

    override fun startAction() {
        setTitleCenter("测评记录")
        showLeftBackButton()
        // "1" loads reading records, "2" loads practice-test records, and any other value, "3" for
        // example, falls through to the timed-test branch. Each branch reads only its own extras.
        from = intent.getStringExtra("from")
        if (from.equals("1")){//阅读
            book_id = intent.getStringExtra("book_id")
            user_id = intent.getStringExtra("user_id")
            loadData()
        }else if(from.equals("2")){//试考
            test_id = intent.getStringExtra("test_id")
            loadData2()
        }else {//真考
            timetest_id = intent.getStringExtra("timetest_id")
            user_id = intent.getStringExtra("user_id")
            loadData3()
        }
        // Must be set before any page change, since onPageSelected sends through lbm.
        lbm = LocalBroadcastManager.getInstance(this)

        //上一题
        shangyiti.setOnClickListener {
            val position = vp.currentItem
            // On the first item the target is -1, so the click does nothing and no message is
            // shown.
            if (position-1>=0){
                vp.setCurrentItem(position-1)
            }
        }
        //下一题
        xiayiti.setOnClickListener {
            val position = vp.currentItem
            // With 5 questions on item 4, 5 < 5 fails and the "last question" toast is shown
            // instead of moving.
            if (position+1<questionlist.size){
                vp.setCurrentItem(position+1)
            }else
                Toast.makeText(applicationContext,"最后一题了",Toast.LENGTH_SHORT).show()
        }

    }

    //初始化ViewPager
    fun initPager(){
        // The label starts at 1 because the pager is reset to the first item; later pages update
        // it in onPageSelected.
        tv_sequence.text=String.format(" %s / %s",1,questionlist.size)
        vp.setCurrentItem(0)
        pagerAdapter = TRecordItemAdapter(supportFragmentManager)
        vp.adapter = pagerAdapter

        // Each call to initPager installs a new listener in place of the old one.
        vp.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {}
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
            override fun onPageSelected(arg0: Int) {
                //一个题目播放视频后，选择另外一题，第二题号听自己的，这时候会出现第一个视频还在播放
                JCVideoPlayer.releaseAllVideos();
                //停止播放mp3
                var intent = Intent("com.mp3.stop");
                // Sent only through this app's LocalBroadcastManager, so only receivers registered
                // there for this action get it.
                lbm.sendBroadcast(intent);

                // arg0 counts from zero, so page 0 of 10 shows " 1 / 10".
                tv_sequence.text=String.format(" %s / %s",arg0+1,questionlist.size)
            }
        })
    }
    //阅读
    private fun loadData(){
        FragmentMapper.getReadingList(user_id,book_id,object : OkGoStringCallBack2<TestRecordBean>(this,TestRecordBean::class.java) {
            override fun onSuccess2Bean(bean: TestRecordBean) {
                questionlist.clear()
                questionlist.addAll(bean.data)

                initPager()
                // initPager has just created pagerAdapter, so the !! does not fail here.
                pagerAdapter!!.notifyDataSetChanged()
            }
        })
    }

    //试考
    private fun loadData2(){
        // Uses the logged-in user's id, not the companion user_id, which this branch leaves
        // unchanged.
        FragmentMapper.getTestingList(BaseApplication.getUser(applicationContext)!!.user_id,test_id,object :
                OkGoStringCallBack2<TestRecordBean>(this,TestRecordBean::class.java) {
            override fun onSuccess2Bean(bean: TestRecordBean) {
                questionlist.clear()
                questionlist.addAll(bean.data)

                initPager()
                pagerAdapter!!.notifyDataSetChanged()
            }
        })
   }
    //真考
    private fun loadData3(){
        FragmentMapper.getTimeTestingList(user_id,timetest_id,object :
                OkGoStringCallBack2<TestRecordBean>(this,TestRecordBean::class.java) {
            override fun onSuccess2Bean(bean: TestRecordBean) {
                questionlist.clear()
                questionlist.addAll(bean.data)

                initPager()
                pagerAdapter!!.notifyDataSetChanged()
            }
        })
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The activity closes normally only when the video player reports it did not handle the
        // back press.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Releases the players on pause so video does not keep playing while the activity is not
        // in front.
        JCVideoPlayer.releaseAllVideos()
    }
}
