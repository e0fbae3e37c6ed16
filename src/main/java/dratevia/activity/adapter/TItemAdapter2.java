/*
 * Feeds a pager one TQuestionItemFragment2 page per question, reading the question list once at
 * construction from TQuestionActivity2's companion; getCount and getItem both use that list.
 */
package dratevia.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import dratevia.activity.teacher.TQuestionItemFragment2;

import obvivan.npay.com.obvivan.activity.activity.TQuestionActivity2;
import obvivan.npay.com.obvivan.activity.bean.TestDetilBean;

public class TItemAdapter2 extends FragmentStatePagerAdapter {
    private ArrayList<TestDetilBean.DataBean> questionList = new ArrayList<>();

    public TItemAdapter2(FragmentManager fm) {
        super(fm);
        questionList = TQuestionActivity2.Companion.getQuestionlist();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is made on each call, and its position doubles as the index it writes
        // answers to in TQuestionActivity2's result list.
        return new TQuestionItemFragment2(position, questionList.get(position));
    }

    @Override
    public int getCount() {
        return questionList.size();
    }
}
