/*
 * Shows a non-cancelable prompt dialog, full width and as tall as its content, built from the
 * dialog_popover layout with a title, a message, a confirm button (button3) and a cancel button
 * (button2). Cancel dismisses by default until one of the setOnColClickListener overloads replaces
 * it. Confirm only does what its listener does. Unlike the centred variant, hiding the cancel side
 * leaves the title alone.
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
public class PopoverDialog extends Dialog {

    private TextView title_tv;
    private Button button3;
    private Button button2;
    private TextView textView4;
    private View len_view;

    public PopoverDialog(@NonNull Context context) {
        super(context, R.style.MyDialogAnimation);
        View view = View.inflate(context, R.layout.dialog_popover, null);
        intiView(view);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // MATCH_PARENT width, WRAP_CONTENT height: the layout controls the visible size.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(R.color.transparent);
    }

    private void intiView(View view) {
        textView4 = view.findViewById(R.id.textView4);
        title_tv = view.findViewById(com.jiaAnJu.property.R.id.title_tv);
        len_view = view.findViewById(R.id.len_view);
        button3 = view.findViewById(R.id.button3);
        button2 = view.findViewById(R.id.button2);
        // The default cancel action only dismisses; either setOnColClickListener overload replaces
        // it, and the new listener must dismiss the dialog itself if needed.
        button2.setOnClickListener(v -> dismiss());
    }

    public void setOnColClickListener(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        button3.setOnClickListener(listener);
    }

    /**
     * Sets the cancel button's label together with its listener in one call.
     */
    public void setOnColClickListener(String content, View.OnClickListener listener) {
        button2.setOnClickListener(listener);
        button2.setText(content);
    }

    /**
     * Same for the confirm button: label and listener together.
     */
    public void setOnClickListener(String content, View.OnClickListener listener) {
        button3.setOnClickListener(listener);
        button3.setText(content);
    }

    public void setVisibilityGone() {
        // Collapses the divider and the cancel button for a single-button prompt; the title is not
        // touched.
        len_view.setVisibility(View.GONE);
        button2.setVisibility(View.GONE);
    }

    public void setVisibilityVisible() {
        len_view.setVisibility(View.VISIBLE);
        button2.setVisibility(View.VISIBLE);
    }

    public void setTitleText(String s) {
        // Shows the title, so it must be set to visible here.
        title_tv.setVisibility(View.VISIBLE);
        title_tv.setText(s);
    }

    public void setMassage(String s) {
        textView4.setText(s);
    }

}
