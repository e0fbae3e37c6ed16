/*
 * Supplies a ViewPager with one QuestionItemFragment per question in QuestionActivity's shared
 * list, page N showing question N.
 */
package obvivan.npay.com.obvivan.fragment.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import obvivan.npay.com.obvivan.activity.activity.QuestionActivity;
import obvivan.npay.com.obvivan.activity.bean.TestDetilBean;
import obvivan.npay.com.obvivan.fragment.fragment.QuestionItemFragment;

public class ItemAdapter extends FragmentStatePagerAdapter {
    private ArrayList<TestDetilBean.DataBean> questionList = new ArrayList<>();
    /**
     * Takes the list reference once; if it is empty when the pager asks, no pages appear.
     */
    public ItemAdapter(FragmentManager fm){
        super(fm);
        questionList = QuestionActivity.Companion.getQuestionlist();

    }

    /**
     * Each call builds a fresh fragment with its index and question.
     */
    @Override
    public Fragment getItem(int position) {
        return new QuestionItemFragment(position,questionList.get(position));
    }


    @Override
    public int getCount() {
        return questionList.size();
    }
}
