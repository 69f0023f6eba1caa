package com.contrarywind.interfaces;

/**
 * Stand-in for Android-PickerView (not served): an option that shows its own text in a picker.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
