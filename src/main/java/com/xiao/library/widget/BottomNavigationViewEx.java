package com.xiao.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;
import com.xiao.library.R;

/**
 * BottomNavigationView with switches for its shifting behaviour and selection by position.
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without animation the selected item's label keeps the size of the others.
     */
    public void enableAnimation(boolean enable) {
        // Only false has an effect: active and inactive labels both get the Caption appearance.
        if (!enable) {
            setItemTextAppearanceActive(R.style.TextAppearance_AppCompat_Caption);
            setItemTextAppearanceInactive(R.style.TextAppearance_AppCompat_Caption);
        }
    }

    /**
     * Shifting mode shows the label of the selected item only.
     */
    public void enableShiftingMode(boolean enable) {
        // LABELED shows the label of every item.
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED
                : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /**
     * Item shifting moves the selected item sideways when labels are shown for it alone.
     */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }

    /**
     * Selects the item at index as a tap would, so the selection listener runs.
     */
    public void setCurrentItem(int index) {
        // index is the menu position, not the item id; an index outside the menu throws.
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }
}
