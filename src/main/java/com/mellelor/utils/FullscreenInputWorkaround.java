/*
 * Keeps content above the soft keyboard. On each global layout pass it measures how far the bottom
 * of the visible frame sits above the screen height. It applies that gap as bottom padding on the
 * content view, and clears the padding when the gap is zero.
 */
package com.mellelor.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class FullscreenInputWorkaround {
    /**
     * 解决EditText首次弹起时不推送布局
     *
     * @param activity
     */
    public static void assistActivity(Activity activity) {
        View contentContainer = activity.getWindow().getDecorView();
        View contentView = activity.findViewById(android.R.id.content);
        contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(getGlobalLayoutListener(contentContainer, contentView));
    }

    private static ViewTreeObserver.OnGlobalLayoutListener getGlobalLayoutListener(final View contentContainer, final View contentView) {
        return () -> {
            Rect r = new Rect();
            //contentContainer是最外层布局，
            contentContainer.getWindowVisibleDisplayFrame(r);
            int screenHeight = contentContainer.getContext().getResources().getDisplayMetrics().heightPixels;
            //r.bottom是键盘顶部到屏幕顶部的距离，屏幕高度 - r.bottom就是键盘高度，
            int heightDifference = screenHeight - r.bottom;
            if (heightDifference != 0) {
                //设置底部栏高度
                if (contentView.getPaddingBottom() != heightDifference) {
                    contentView.setPadding(0, 0, 0, heightDifference);
                }
            } else {
                //键盘隐藏时，把底部距离设为0；
                if (contentView.getPaddingBottom() != 0)
                    contentView.setPadding(0, 0, 0, 0);
            }
        };
    }

}
