package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.internal.InternalClassics;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): the classic header, shown while refreshing.
 */
public class ClassicsHeader extends InternalClassics<ClassicsHeader> {
    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed text, unlike the library's.
        setState("正在刷新...", true);
    }
}
