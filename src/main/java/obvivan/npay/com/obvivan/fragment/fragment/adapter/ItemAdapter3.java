/*
 * Supplies a ViewPager with one QuestionItemFragment3 per question in QuestionActivity3's shared
 * list, so page N shows question N.
 */
package obvivan.npay.com.obvivan.fragment.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import obvivan.npay.com.obvivan.activity.activity.QuestionActivity3;
import obvivan.npay.com.obvivan.activity.bean.TestDetilBean;
import obvivan.npay.com.obvivan.fragment.fragment.QuestionItemFragment3;

public class ItemAdapter3 extends FragmentStatePagerAdapter {
    private ArrayList<TestDetilBean.DataBean> questionList = new ArrayList<>();
    /**
     * Keeps the list QuestionActivity3 returns at this moment; an empty list yields zero pages.
     */
    public ItemAdapter3(FragmentManager fm){
        super(fm);
        questionList = QuestionActivity3.Companion.getQuestionlist();

    }

    /**
     * Pager asks only for positions below getCount; each gets a new fragment.
     */
    @Override
    public Fragment getItem(int position) {
        return new QuestionItemFragment3(position,questionList.get(position));
    }


    @Override
    public int getCount() {
        return questionList.size();
    }
}
