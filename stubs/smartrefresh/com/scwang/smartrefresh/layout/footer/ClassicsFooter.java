package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): the classic footer, shown while loading more
 * and when the list has no more data.
 */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> {
    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loading more, or else the end of the data has been reached. */
    public void setNoMoreData(boolean noMoreData) {
        // Two texts only; the library shows more.
        setState(noMoreData ? "没有更多数据了" : "正在加载...", !noMoreData);
    }
}
