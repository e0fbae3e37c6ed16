/*
 * Shows an answered question's options read-only, colouring each row from its is_answer and
 * user_answer flags and marking the user's own choice with a suffix.
 */
package obvivan.npay.com.obvivan.fragment.fragment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import obvivan.npay.com.obvivan.R;
import obvivan.npay.com.obvivan.activity.bean.TestRecordBean;
import obvivan.npay.com.obvivan.view.NoScrollListview;

/**
 * Options of an answered question: the right one in green, a wrong choice in red, and the user's
 * choice marked by a suffix.
 */
public class OptionsListAdapter2 extends BaseAdapter {
    private Context context;
    private List<TestRecordBean.DataBean.AnswerText1Bean> list;

    public OptionsListAdapter2(Context context, List<TestRecordBean.DataBean.AnswerText1Bean> list, NoScrollListview lv, int index) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.options_item2, parent, false));
        TestRecordBean.DataBean.AnswerText1Bean bean = list.get(position);
        // The suffix appears only when user_answer is 1, so an unanswered question shows none.
        tv.setText(bean.getXuan() + ". " + bean.getText() + (bean.getUser_answer() == 1 ? " (你的选择)" : ""));
        // is_answer is checked first, so a right option the user chose is green with the suffix, a
        // wrong chosen one is red, and any other is dark gray. Text and colour are both set on
        // every bind, so a recycled row keeps nothing from its last position.
        tv.setTextColor(bean.getIs_answer() == 1 ? Color.rgb(0x2E, 0x9E, 0x44)
                : bean.getUser_answer() == 1 ? Color.RED : Color.DKGRAY);
        return tv;
    }
}
