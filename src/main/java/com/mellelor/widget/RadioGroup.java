/*
 * Turns the checked id into the button's index among the direct children.
 */
package com.mellelor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A RadioGroup that tells its listener the checked button's place among its children.
 */
public class RadioGroup extends android.widget.RadioGroup {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroup radioGroup, int i);
    }

    public RadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener((group, checkedId) -> {
            // A cleared check (NO_ID) is not passed on; a button nested inside another layout
            // gives -1.
            if (checkedId != NO_ID) listener.onCheckedChanged(this, indexOfChild(findViewById(checkedId)));
        });
    }
}
