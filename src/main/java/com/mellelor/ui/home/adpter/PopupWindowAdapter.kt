/*
 * Lists year or month choices in a popup and colors the one last passed to setSelect as selected.
 */
package com.mellelor.ui.home.adpter

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R

class PopupWindowAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_popup_window_one) {


    /**
     * Starts empty, so no entry is highlighted before setSelect is called unless an entry is
     * itself empty.
     */
    private var mSelected = ""

    override fun convert(helper: BaseViewHolder, item: String) {
        val textView30 = helper.getView<TextView>(R.id.textView30)
        // Strings longer than three characters get the year suffix and shorter ones the month
        // suffix, so a four-digit value shows with 年 and "6" shows as "6 月".
        textView30.text = if (item.length > 3) "$item 年" else "$item 月"
        textView30.setTextColor(
            ContextCompat.getColor(
                textView30.context,
                if (isSelect(item)) R.color.color_00B8FF else R.color.color_333333
            )
        )

    }

    fun isSelect(item: String): Boolean {
        return if (TextUtils.equals(item, this.mSelected)) {
            true
        } else {
            false
        }
    }

    /**
     * Only stores the value; the caller must refresh the adapter for the highlight to move.
     */
    fun setSelect(item: String) {
        this.mSelected = item
    }
}
