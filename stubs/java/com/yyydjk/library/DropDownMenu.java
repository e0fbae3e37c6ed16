// Stand-in for DropDownMenu (com.yyydjk.library), not served by any registry: a row of tabs over the content, each tab toggling its popup view.
package com.yyydjk.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<>();
    private final List<View> popups = new ArrayList<>();
    private int current = -1;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        removeAllViews();
        tabs.clear();
        popups.clear();
        current = -1;
        LinearLayout tabRow = new LinearLayout(getContext());
        addView(tabRow, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        FrameLayout container = new FrameLayout(getContext());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        container.addView(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The library throws IllegalArgumentException when the two list sizes differ; this stub
        // does not check, so extra tab texts fail at popupViews.get and extra popups are never
        // added.
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setOnClickListener(v -> {
                if (current == index) closeMenu();
                else open(index);
            });
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabs.add(tab);
            View popup = popupViews.get(i);
            popup.setVisibility(GONE);
            container.addView(popup, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            popups.add(popup);
        }
    }

    private void open(int index) {
        closeMenu();
        popups.get(index).setVisibility(VISIBLE);
        current = index;
    }

    /** Sets the text of the open tab. */
    public void setTabText(String text) {
        if (current >= 0) tabs.get(current).setText(text);
    }

    public void closeMenu() {
        for (View popup : popups) popup.setVisibility(GONE);
        current = -1;
    }
}
