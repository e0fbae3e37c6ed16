/*
 * Shows a question's options as checkable rows, each the getXuan value, a dot and the option text.
 * The adapter keeps no selection: the ListView's choice mode checks the rows. With position ids
 * and stable ids, the list's checked ids are the chosen option positions.
 */
package obvivan.npay.com.obvivan.fragment.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import obvivan.npay.com.obvivan.R;
import obvivan.npay.com.obvivan.activity.bean.TestDetilBean;
import obvivan.npay.com.obvivan.view.NoScrollListview;

/**
 * One checkable row per option; the ListView's choice mode checks the rows. Ids are the positions,
 * so the list's checked ids are the chosen option indexes.
 */
public class OptionsListAdapter extends BaseAdapter {
    private Context context;
    private List<TestDetilBean.DataBean.AnswerText1Bean> list;

    public OptionsListAdapter(Context context, List<TestDetilBean.DataBean.AnswerText1Bean> list, NoScrollListview lv, int index) {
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

    /**
     * getCheckedItemIds returns nothing unless the adapter reports stable ids.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView; the root of options_item must be a CheckedTextView or the cast
        // fails.
        CheckedTextView tv = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.options_item, parent, false));
        TestDetilBean.DataBean.AnswerText1Bean bean = list.get(position);
        tv.setText(bean.getXuan() + ". " + bean.getText());
        return tv;
    }
}
