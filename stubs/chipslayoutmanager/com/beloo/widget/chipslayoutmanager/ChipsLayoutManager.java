package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ChipsLayoutManager (not served): lays the items out left to right in rows, starting
 * a new row when the next item does not fit or the row holds its most; within a row each item
 * takes its vertical gravity, and the row strategy shares out the row's free width. It scrolls
 * vertically when scrolling is enabled.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;
    /** The free width goes to the items, evenly. */
    public static final int STRATEGY_FILL_VIEW = 2;
    /** The free width goes to the gaps around the items, evenly. */
    public static final int STRATEGY_FILL_SPACE = 4;

    private int childGravity = Gravity.CENTER_VERTICAL;
    private IChildGravityResolver gravityResolver;
    private boolean scrollingEnabled = true;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private int rowStrategy;
    private boolean withLastRow;
    private int scrollOffset;
    private int contentHeight;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int used = 0;
        // Every item is laid out and stays attached, and scrolling only moves them; the library
        // lays out just the rows in view and recycles the rest.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = outerWidth(view);
            if (!row.isEmpty() && (used + w > width || row.size() >= maxViewsInRow)) {
                top += layoutRow(row, top, width - used, false);
                row.clear();
                used = 0;
            }
            row.add(view);
            used += w;
        }
        if (!row.isEmpty()) top += layoutRow(row, top, width - used, true);
        contentHeight = top + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    private int outerWidth(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    /** Places one row at top, sharing out its free width; returns the row's height. */
    private int layoutRow(List<View> row, int top, int free, boolean last) {
        boolean share = free > 0 && (!last || withLastRow);
        // Any other strategy leaves the free width at the row's right end; the library's centring
        // strategies get the same treatment here.
        int gap = share && rowStrategy == STRATEGY_FILL_SPACE ? free / (row.size() + 1) : 0;
        int grow = share && rowStrategy == STRATEGY_FILL_VIEW ? free / row.size() : 0;
        int height = 0;
        for (View view : row) {
            if (grow > 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth() + grow, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            height = Math.max(height, getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin);
        }
        int left = getPaddingLeft() + gap;
        for (View view : row) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int h = getDecoratedMeasuredHeight(view);
            int space = height - h - lp.topMargin - lp.bottomMargin;
            int gravity = (gravityResolver != null ? gravityResolver.getItemGravity(getPosition(view)) : childGravity)
                    & Gravity.VERTICAL_GRAVITY_MASK;
            int y = top + lp.topMargin + (gravity == Gravity.BOTTOM ? space : gravity == Gravity.CENTER_VERTICAL ? space / 2 : 0);
            int x = left + lp.leftMargin;
            layoutDecorated(view, x, y, x + getDecoratedMeasuredWidth(view), y + h);
            left += outerWidth(view) + gap;
        }
        return height;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollOffset + dy, contentHeight - getHeight()));
        int delta = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-delta);
        return delta;
    }

    /** Sets up a ChipsLayoutManager step by step. */
    public static class Builder {
        private final ChipsLayoutManager manager = new ChipsLayoutManager();

        /** Vertical gravity of every item in its row. */
        public Builder setChildGravity(int gravity) {
            manager.childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            manager.scrollingEnabled = enabled;
            return this;
        }

        public Builder setMaxViewsInRow(int max) {
            manager.maxViewsInRow = max;
            return this;
        }

        /** Vertical gravity by position; it wins over setChildGravity. */
        public Builder setGravityResolver(IChildGravityResolver resolver) {
            manager.gravityResolver = resolver;
            return this;
        }

        /** Only HORIZONTAL rows are laid out, the one orientation the app asks for. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            manager.rowStrategy = strategy;
            return this;
        }

        /** Whether the last row's free width is shared out too. */
        public Builder withLastRow(boolean withLastRow) {
            manager.withLastRow = withLastRow;
            return this;
        }

        public ChipsLayoutManager build() {
            return manager;
        }
    }
}
