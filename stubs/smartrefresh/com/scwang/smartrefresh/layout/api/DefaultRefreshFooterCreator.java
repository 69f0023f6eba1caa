package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): makes the footer of each new layout.
 */
public interface DefaultRefreshFooterCreator {
    /**
     * Returns ClassicsFooter; the library's returns any RefreshFooter.
     */
    ClassicsFooter createRefreshFooter(Context context, RefreshLayout layout);
}
