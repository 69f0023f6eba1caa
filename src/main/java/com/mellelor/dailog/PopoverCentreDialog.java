/*
 * Shows a non-cancelable prompt dialog, full width and as tall as its content, with a title, a
 * message, a confirm button (button3) and a cancel button (button2). Cancel dismisses by default
 * until a caller replaces its listener. Confirm has no action of its own. setVisibilityGone and
 * setVisibilityVisible switch between the one-button and two-button forms. The two text setters
 * return the dialog so calls can be chained.
 */
package com.mellelor.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mellelor.R;

/**
 * 温馨提示 弹框
 */
public class PopoverCentreDialog extends Dialog {

    private TextView title_tv;
    private Button button3;
    private Button button2;
    private TextView tv_content;
    private View line2;

    public PopoverCentreDialog(@NonNull Context context) {
        super(context, R.style.MyDialogAnimation);
        View view = View.inflate(context, R.layout.dialog_centre_popover, null);
        intiView(view);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // MATCH_PARENT width makes the dialog as wide as its window allows; the layout decides the
        // inner margins.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    private void intiView(View view) {
        line2 = view.findViewById(R.id.line2);
        tv_content = view.findViewById(R.id.tv_content);
        title_tv = view.findViewById(com.jiaAnJu.property.R.id.title_tv);
        button3 = view.findViewById(R.id.button3);
        button2 = view.findViewById(R.id.button2);
        // The default cancel action only dismisses. setOnCancelClickListener replaces it, so a
        // replacement listener must call dismiss itself if the dialog should close.
        button2.setOnClickListener(v -> dismiss());
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // button3 starts with no listener, and back presses are disabled. Without a listener,
        // confirm never closes the dialog.
        button3.setOnClickListener(listener);
    }

    public void setOnClickListener(String content, View.OnClickListener listener) {
        button3.setOnClickListener(listener);
        button3.setText(content);
    }

    public void setVisibilityGone() {
        // The title becomes INVISIBLE, so it keeps its space, while the divider and the cancel
        // button become GONE and collapse.
        title_tv.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
    }

    public void setVisibilityVisible() {
        title_tv.setVisibility(View.VISIBLE);
        button2.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String s) {
        // Forces the title visible, which undoes the title part of setVisibilityGone if called
        // afterwards.
        title_tv.setVisibility(View.VISIBLE);
        title_tv.setText(s);
    }

    public void setMassage(String s) {
        tv_content.setText(s);
    }

    /**
     * The CharSequence overload lets callers pass styled text, such as spans, for the message.
     */
    public void setMassage(CharSequence s) {
        tv_content.setText(s);
    }


    public PopoverCentreDialog setSureText(String text) {
        button3.setText(text);
        return this;
    }

    public PopoverCentreDialog setCancelText(String s) {
        button2.setText(s);
        return this;
    }

    /**
     * Exposes the message view so callers can change it beyond plain setText.
     */
    public TextView getTv_content() {
        return tv_content;
    }
}
