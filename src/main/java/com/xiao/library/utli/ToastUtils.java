/*
 * Wraps Toast.makeText so each call builds and shows a toast in one step.
 */
package com.xiao.library.utli;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Plain toasts: long, short, or short in the middle of the screen.
 */
public class ToastUtils {

    public static void showLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastCenter(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Moves the toast from its default bottom place to the screen centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastCenter(Context context, int resId) {
        // Resolves the resource first so the centring lives in one overload.
        showToastCenter(context, context.getString(resId));
    }
}
