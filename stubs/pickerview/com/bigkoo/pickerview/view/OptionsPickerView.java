package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Android-PickerView (not served): a platform dialog with three linked NumberPickers
 * (the second level follows the first, the third the second) showing each option's
 * IPickerViewData text; the listener gets the chosen indexes when the user confirms.
 */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
    }

    public void show() {
        final LinearLayout row = new LinearLayout(context);
        final NumberPicker p1 = wheel(row), p2 = wheel(row), p3 = wheel(row);
        fill(p1, options1);
        fill(p2, at(options2, 0));
        // When options2 or options3 is null, the library hides that wheel. This stub still shows
        // it, with one blank row.
        fill(p3, at(at(options3, 0), 0));
        p1.setOnValueChangedListener((p, old, value) -> {
            fill(p2, at(options2, value));
            fill(p3, at(at(options3, value), 0));
        });
        p2.setOnValueChangedListener((p, old, value) -> fill(p3, at(at(options3, p1.getValue()), value)));
        new AlertDialog.Builder(context).setView(row)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        listener.onOptionsSelect(p1.getValue(), p2.getValue(), p3.getValue(), row))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private static NumberPicker wheel(LinearLayout row) {
        NumberPicker picker = new NumberPicker(row.getContext());
        row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return lists != null && index < lists.size() && lists.get(index) != null ? lists.get(index) : Collections.<E>emptyList();
    }

    /** An empty level shows one blank row. */
    private static void fill(NumberPicker picker, List<?> items) {
        String[] texts = new String[Math.max(1, items == null ? 0 : items.size())];
        texts[0] = "";
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(0);
    }
}
