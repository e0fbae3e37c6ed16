/*
 * Supplies a ViewPager with one QuestionRecordItemFragment per record entry in
 * QuestionRecordActivity's shared list, so page N shows entry N.
 */
package obvivan.npay.com.obvivan.fragment.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import obvivan.npay.com.obvivan.activity.activity.QuestionRecordActivity;
import obvivan.npay.com.obvivan.activity.bean.TestRecordBean;
import obvivan.npay.com.obvivan.fragment.fragment.QuestionRecordItemFragment;

public class RecordItemAdapter extends FragmentStatePagerAdapter {
    private ArrayList<TestRecordBean.DataBean> questionList = new ArrayList<>();
    /**
     * Keeps the list QuestionRecordActivity returns at this point; when it is empty the pager
     * shows no pages.
     */
    public RecordItemAdapter(FragmentManager fm){
        super(fm);
        questionList = QuestionRecordActivity.Companion.getQuestionlist();

    }

    /**
     * Builds a new fragment from the page index and that entry.
     */
    @Override
    public Fragment getItem(int position) {
        return new QuestionRecordItemFragment(position,questionList.get(position));
    }


    @Override
    public int getCount() {
        return questionList.size();
    }
}
