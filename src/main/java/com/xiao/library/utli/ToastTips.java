package com.xiao.library.utli;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.xiao.library.R;

/**
 * A toast in the middle of the screen with an icon above its text, on a coloured panel.
 */
public class ToastTips {
    private final Context context;
    private final Toast toast;
    private final View view;
    private final ImageView icon;
    private final TextView text;

    private ToastTips(Context context, int duration) {
        this.context = context;
        // Inflated without a parent, so the layout root's size attributes are not applied.
        view = View.inflate(context, R.layout.toast_tips_layout, null);
        icon = view.findViewById(R.id.tips_icon);
        text = view.findViewById(R.id.tips_text);
        // For apps in the background on Android 11 and later, toasts with a custom view are not
        // shown.
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    /**
     * color is a colour resource for the panel; duration is Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    public static ToastTips makeText(Context context, String text, int color, int duration) {
        // The icon stays as the layout gives it until setIcon is called.
        ToastTips tips = new ToastTips(context, duration);
        tips.setText(text);
        tips.setBackground(color);
        return tips;
    }

    public void setBackground(int color) {
        // color must be a colour resource id, not a colour value; an unknown id throws.
        view.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    public void setIcon(int resId) {
        icon.setImageResource(resId);
    }

    public void setText(String msg) {
        text.setText(msg);
    }

    public void show() {
        toast.show();
    }
}
