/*
 * Shows two statistics pages in a ViewPager under a tab strip, with the current class name in the
 * title bar and a link to LeftclassActivity. initFragmentList builds the fragment list, attaches
 * the adapter and wires the tabs and the pager to follow each other. onResume refreshes the class
 * name on return.
 */
package dratevia.activity.activity

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.flyco.tablayout.listener.OnTabSelectListener
import obvivan.npay.com.obvivan.R
import obvivan.npay.com.obvivan.activity.activity.LeftclassActivity
import obvivan.npay.com.obvivan.base.BaseActivity
import obvivan.npay.com.obvivan.base.BaseApplication
import obvivan.npay.com.obvivan.fragment.fragment.T1Fragment
import obvivan.npay.com.obvivan.fragment.fragment.T2Fragment
import kotlinx.android.synthetic.main.activity_all_info.*

class AllInfoActivity : BaseActivity() {

    // Pages in display order. The adapter serves them by index, so this order must line up with
    // mTitles.
    private val mFragments = ArrayList<Fragment>()
    // Tab titles, indexed by the same position as mFragments.
    val mTitles: Array<String> = arrayOf("得分统计", "信息统计")
    override fun setLayoutId(): Int {
        return R.layout.activity_all_info
    }

    override fun startAction() {

        showLeftBackButton()
        setTitleCenter("统计信息")

        setTitleRight2(BaseApplication.getclassname())

        findViewById<TextView>(R.id.right_text2).setOnClickListener {

           val inn = Intent(this, LeftclassActivity::class.java)
           startActivity(inn)
        }
        initFragmentList()
    }


    private fun initFragmentList() {
        val t1 = T1Fragment()
        val t2 = T2Fragment()
        // T2Fragment is added first, so it is page 0 under the first title and T1Fragment is page
        // 1.
        mFragments.add(t2)
        mFragments.add(t1)

        vp_2.adapter = MyPagerAdapter(supportFragmentManager)


        st_1.setTabData(mTitles)

        // Tab clicks move the pager and page changes move the tab, keeping both on the same index;
        // reselecting a tab does nothing.
        st_1.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                vp_2.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {}
        })


        vp_2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                st_1.currentTab = position
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        vp_2.currentItem = 0
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the class name, since BaseApplication may hold a different class after another
        // screen was shown.
        setTitleRight2(BaseApplication.getclassname())

    }




    // getCount follows the size of mFragments while getPageTitle indexes mTitles, so both lists
    // must keep the same length or a title lookup goes out of range.
    private inner class MyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence {
            return mTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }
    }
}
