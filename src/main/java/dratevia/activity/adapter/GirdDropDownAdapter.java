/*
 * Turns each string of the list into a TextView row, reusing convertView when the host view passes
 * one and inflating gird_dropdown_item otherwise. setCheckItem stores one index and calls
 * notifyDataSetChanged, which makes the host view call getView again so the rows are recolored.
 */
package dratevia.activity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import obvivan.npay.com.obvivan.R;

/**
 * Rows of one drop-down filter list; the row given to setCheckItem is highlighted.
 */
public class GirdDropDownAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * -1 matches no position, so no row is highlighted until setCheckItem is called.
     */
    private int checkItemPosition = -1;

    public GirdDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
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
                : LayoutInflater.from(context).inflate(R.layout.gird_dropdown_item, parent, false));
        tv.setText(list.get(position));
        boolean checked = position == checkItemPosition;
        // Both colors are set on every call, not only for the checked row, because a recycled
        // convertView would otherwise keep the colors of the row it last showed.
        tv.setTextColor(checked ? Color.rgb(0x1E, 0x88, 0xE5) : Color.DKGRAY);
        tv.setBackgroundColor(checked ? Color.rgb(0xF2, 0xF2, 0xF2) : Color.WHITE);
        return tv;
    }
}
