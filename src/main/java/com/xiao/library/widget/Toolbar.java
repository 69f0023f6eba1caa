package com.xiao.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import com.xiao.library.R;

/**
 * The app bar's toolbar with its title centred across the whole bar rather than after the
 * navigation icon.
 */
public class Toolbar extends androidx.appcompat.widget.Toolbar {
    private TextView titleView;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setTitle(int) comes here too. The super constructor may call it before the fields are set,
     * so the title view is made on first use.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView == null) {
            titleView = new TextView(getContext());
            TextViewCompat.setTextAppearance(titleView, R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
            titleView.setSingleLine();
            // Gravity.CENTER in the Toolbar's own LayoutParams centres the title across the whole
            // bar rather than in the space after the navigation icon.
            addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        // super.setTitle is never called, so the title appears only in this centred view.
        titleView.setText(title);
    }
}
