/*
 * Feeds a pager one QuestionRecordItemFragment per record entry, with the list taken once at
 * construction from TQuestionRecordActivity's companion. getCount and getItem read the same list,
 * so the position handed to each fragment is also that entry's index in the list.
 */
package dratevia.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import obvivan.npay.com.obvivan.activity.activity.TQuestionRecordActivity;
import obvivan.npay.com.obvivan.activity.bean.TestRecordBean;
import obvivan.npay.com.obvivan.fragment.fragment.QuestionRecordItemFragment;

public class TRecordItemAdapter extends FragmentStatePagerAdapter {
    private ArrayList<TestRecordBean.DataBean> questionList = new ArrayList<>();

    public TRecordItemAdapter(FragmentManager fm) {
        super(fm);
        questionList = TQuestionRecordActivity.Companion.getQuestionlist();
    }

    @Override
    public Fragment getItem(int position) {
        return new QuestionRecordItemFragment(position, questionList.get(position));
    }

    @Override
    public int getCount() {
        return questionList.size();
    }
}
