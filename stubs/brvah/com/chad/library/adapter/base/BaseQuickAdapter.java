/*
 * Unlike the library, this stub has no load-more row, no item animation and no long-click
 * listener, and every holder is a plain BaseViewHolder cast to K rather than an instance of the
 * adapter's own K subclass.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): a RecyclerView adapter over a data
 * list, one layout per row filled by convert, with header and footer rows, an empty view shown
 * while the list is empty, and item and child clicks reported with the position in the data list.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x111;
    private static final int FOOTER_VIEW = 0x333;
    private static final int EMPTY_VIEW = 0x555;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private final int mLayoutResId;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    /** The row at that data position, or null outside the list. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Shows this list itself from now on. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Copies the rows into the adapter's own list in place of the old ones. */
    public void replaceData(Collection<? extends T> data) {
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        inserted(mData.size() - 1, 1);
    }

    public void addData(int position, T data) {
        mData.add(position, data);
        inserted(position, 1);
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        inserted(mData.size() - newData.size(), newData.size());
    }

    private void inserted(int position, int count) {
        if (mData.size() == count) {
            notifyDataSetChanged(); // the empty view, if any, gives way to the rows
        } else {
            notifyItemRangeInserted(position + getHeaderLayoutCount(), count);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /** Adds a view at the end of the header row, above the data rows. */
    public void addHeaderView(View header) {
        addHeaderView(header, -1);
    }

    /** Puts the view at that index of the header row, in place of the one there if any. */
    public void setHeaderView(View header) {
        setHeaderView(header, 0);
    }

    public void setHeaderView(View header, int index) {
        if (mHeaderLayout != null && index < mHeaderLayout.getChildCount()) {
            mHeaderLayout.removeViewAt(index);
            mHeaderLayout.addView(header, index);
        } else {
            addHeaderView(header, index);
        }
    }

    private void addHeaderView(View header, int index) {
        if (mHeaderLayout == null) {
            mHeaderLayout = fixedLayout(header.getContext());
        }
        mHeaderLayout.addView(header, index < 0 || index > mHeaderLayout.getChildCount() ? -1 : index);
        notifyDataSetChanged();
    }

    /** Puts the view as the only one of the footer row, below the data rows. */
    public void setFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = fixedLayout(footer.getContext());
        }
        mFooterLayout.removeAllViews();
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    private static LinearLayout fixedLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /** The view shown alone in place of all rows while the data list is empty. */
    public void setEmptyView(View emptyView) {
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            // The empty row here always fills the list in both directions, unlike the library,
            // which copies the width and height from the empty view's own layout params when it
            // has them.
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showsEmptyView() {
        return mEmptyLayout != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (position - headers < mData.size()) {
            return getDefItemViewType(position - headers);
        }
        return FOOTER_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    private static boolean isFixedViewType(int type) {
        return type == HEADER_VIEW || type == FOOTER_VIEW || type == EMPTY_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (isFixedViewType(viewType)) {
            View layout = viewType == HEADER_VIEW ? mHeaderLayout : viewType == FOOTER_VIEW ? mFooterLayout : mEmptyLayout;
            ViewParent oldParent = layout.getParent();
            if (oldParent instanceof ViewGroup) {
                ((ViewGroup) oldParent).removeView(layout);
            }
            holder = (K) new BaseViewHolder(layout);
        } else {
            holder = onCreateDefViewHolder(parent, viewType);
            bindItemClick(holder);
        }
        holder.adapter = this;
        return holder;
    }

    private void bindItemClick(final K holder) {
        if (mOnItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(this, v, position - getHeaderLayoutCount());
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return (K) new BaseViewHolder(getItemView(mLayoutResId, parent));
    }

    protected View getItemView(@LayoutRes int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (!isFixedViewType(holder.getItemViewType())) {
            convert(holder, getItem(position - getHeaderLayoutCount()));
        }
    }

    /** In a grid the header, footer and empty rows take the whole width. */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only GridLayoutManager gets full-width fixed rows here; in a StaggeredGridLayoutManager
        // the header, footer and empty rows take one column, unlike the library, which makes them
        // full span when they are attached.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFixedViewType(getItemViewType(position)) ? manager.getSpanCount() : 1;
                }
            });
        }
    }
}
