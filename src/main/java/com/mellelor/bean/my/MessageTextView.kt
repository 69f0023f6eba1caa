/*
 * Holds two nullable TextView references, the tab title and tabRed, both null until assigned.
 */
package com.mellelor.bean.my

import android.widget.TextView

class MessageTextView {

    var tvTabTitle: TextView? = null;//我的消息BUTTON
    var tabRed: TextView? = null;
}
