package com.mellelor.dailog.bean;

/**
 * An item of BottomListDialog and BottomHorizontalListDialog: its text and icon (0 for none).
 */
public interface BottomListBean {

    /**
     * Implementers such as LoginSelectBean override both methods, so the names must stay spelled
     * as they are.
     */
    String getTitelSrt();

    int getCompoundDrawables();
}
