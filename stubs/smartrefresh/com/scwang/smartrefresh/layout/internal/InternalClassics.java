package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for SmartRefreshLayout 1.x (not served): the classic header and footer, a spinner
 * beside a line of text that tells the layout's state.
 */
public abstract class InternalClassics<T extends InternalClassics<T>> extends LinearLayout {
    private final ProgressBar progress;
    private final TextView title;

    public InternalClassics(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progress = new ProgressBar(context);
        title = new TextView(context);
        addView(progress);
        addView(title);
        setDrawableSize(20);
        setVisibility(GONE);
    }

    /** The spinner's side, in dp. */
    @SuppressWarnings("unchecked")
    public T setDrawableSize(float size) {
        int px = (int) (size * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(px, px);
        params.rightMargin = px / 2;
        progress.setLayoutParams(params);
        return (T) this;
    }

    /** Background colour first, then text colour. */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) title.setTextColor(colors[1]);
    }

    /** Shows the text, with the spinner while the layout is working. */
    public void setState(CharSequence text, boolean working) {
        title.setText(text);
        progress.setVisibility(working ? VISIBLE : GONE);
    }
}
