// Stand-in for EasyRecyclerView (com.jude.easyrecyclerview), not served by any registry: list adapter with headers and a "no more" footer.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int FOOTER = -1;
    private static final int HEADER = -2;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private int noMoreRes;
    private OnItemClickListener onItemClickListener;

    /**
     * The context is ignored in this stub, while the library's adapter keeps it and hands it back
     * through its own getContext.
     */
    public RecyclerArrayAdapter(Context context) {
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public void addAll(Collection<? extends T> collection) {
        objects.addAll(collection);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        objects.remove(position);
        notifyDataSetChanged();
    }

    public void remove(T object) {
        objects.remove(object);
        notifyDataSetChanged();
    }

    public void clear() {
        objects.clear();
        notifyDataSetChanged();
    }

    public void removeAll() {
        clear();
    }

    public int getCount() {
        return objects.size();
    }

    /** The layout is shown as a footer while there are data. */
    public void setNoMore(int layoutRes) {
        noMoreRes = layoutRes;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void removeAllHeader() {
        headers.clear();
        notifyDataSetChanged();
    }

    private boolean footerShown() {
        return noMoreRes != 0 && !objects.isEmpty();
    }

    @Override
    public int getItemCount() {
        return headers.size() + objects.size() + (footerShown() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return HEADER - position;
        return position - headers.size() < objects.size() ? 0 : FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER) return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(noMoreRes, parent, false));
        if (viewType <= HEADER) {
            // a header takes the list's full width
            View header = headers.get(HEADER - viewType).onCreateView(parent);
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(header);
        }
        BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.owner = this;
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type <= HEADER) {
            headers.get(position).onBindView(holder.itemView);
        } else if (type != FOOTER) {
            holder.itemView.setOnClickListener(v -> {
                int p = holder.getAdapterPosition() - headers.size();
                if (onItemClickListener != null && p >= 0 && p < objects.size()) onItemClickListener.onItemClick(p);
            });
            holder.setData(objects.get(position - headers.size()));
        }
    }
}
