/*
 * Feeds a pager one TQuestionItemFragment3 page per question, with the question list taken once at
 * construction from TQuestionActivity3's companion; page count and page beans come from that one
 * list.
 */
package dratevia.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import dratevia.activity.teacher.TQuestionItemFragment3;

import obvivan.npay.com.obvivan.activity.activity.TQuestionActivity3;
import obvivan.npay.com.obvivan.activity.bean.TestDetilBean;

public class TItemAdapter3 extends FragmentStatePagerAdapter {
    private ArrayList<TestDetilBean.DataBean> questionList = new ArrayList<>();

    public TItemAdapter3(FragmentManager fm) {
        super(fm);
        questionList = TQuestionActivity3.Companion.getQuestionlist();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a fresh fragment whose position is also its slot in
        // TQuestionActivity3's result list, where its option clicks are stored.
        return new TQuestionItemFragment3(position, questionList.get(position));
    }

    @Override
    public int getCount() {
        return questionList.size();
    }
}
