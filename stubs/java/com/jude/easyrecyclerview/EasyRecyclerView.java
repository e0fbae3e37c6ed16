// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview), not served by any registry: a RecyclerView in a SwipeRefreshLayout.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class EasyRecyclerView extends FrameLayout {
    private final SwipeRefreshLayout refresh;
    private final RecyclerView recycler;
    private View emptyView;
    /**
     * Only onChanged is handled, so in this stub item insert or remove notifications don't refresh
     * the empty view, unlike the library, whose observer reacts to those too.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }
    };

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new RecyclerView(context);
        refresh = new SwipeRefreshLayout(context);
        refresh.setEnabled(false);
        refresh.addView(recycler, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(refresh, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = recycler.getAdapter();
        if (old != null) old.unregisterAdapterDataObserver(observer);
        recycler.setAdapter(adapter);
        if (adapter != null) adapter.registerAdapterDataObserver(observer);
        update();
    }

    public RecyclerView.Adapter getAdapter() {
        return recycler.getAdapter();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recycler.setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recycler.getLayoutManager();
    }

    public void setRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refresh.setEnabled(true);
        refresh.setOnRefreshListener(listener);
    }

    public void setRefreshingColorResources(int... colorResIds) {
        refresh.setColorSchemeResources(colorResIds);
    }

    /** Shown over the list while the adapter has no data. */
    public void setEmptyView(View view) {
        if (emptyView != null) removeView(emptyView);
        emptyView = view;
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        update();
    }

    /** Data changes end a pull-to-refresh and toggle the empty view. */
    private void update() {
        refresh.setRefreshing(false);
        if (emptyView == null) return;
        RecyclerView.Adapter a = recycler.getAdapter();
        int n = a == null ? 0 : ((RecyclerArrayAdapter) a).getCount();
        emptyView.setVisibility(n == 0 ? VISIBLE : GONE);
    }
}
