package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): makes the header of each new layout.
 */
public interface DefaultRefreshHeaderCreator {
    /**
     * Returns ClassicsHeader; the library's returns any RefreshHeader.
     */
    ClassicsHeader createRefreshHeader(Context context, RefreshLayout layout);
}
