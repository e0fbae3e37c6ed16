/*
 * Supplies a ViewPager with one QuestionItemFragment2 per question in QuestionActivity2's shared
 * list, so page N shows question N.
 */
package obvivan.npay.com.obvivan.fragment.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import obvivan.npay.com.obvivan.activity.activity.QuestionActivity2;
import obvivan.npay.com.obvivan.activity.bean.TestDetilBean;
import obvivan.npay.com.obvivan.fragment.fragment.QuestionItemFragment2;

public class ItemAdapter2 extends FragmentStatePagerAdapter {
    private ArrayList<TestDetilBean.DataBean> questionList = new ArrayList<>();
    /**
     * Holds the list QuestionActivity2 returns at construction; an empty list gives a pager with
     * zero pages.
     */
    public ItemAdapter2(FragmentManager fm){
        super(fm);
        questionList = QuestionActivity2.Companion.getQuestionlist();

    }

    /**
     * Each call builds a new fragment from the page index and its question.
     */
    @Override
    public Fragment getItem(int position) {
        return new QuestionItemFragment2(position,questionList.get(position));
    }


    @Override
    public int getCount() {
        return questionList.size();
    }
}
