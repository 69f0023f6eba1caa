/*
 * Shows feedback-type labels as a single-choice set: the selected label uses color_00B8FF and the
 * others use color_333333.
 */
package com.mellelor.ui.my.adapter

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.base.BaseApplication
import com.mellelor.R
import com.mellelor.bean.my.ListSuggestTypeBean

class FeedbackLabelAdapter constructor() :
    BaseQuickAdapter<ListSuggestTypeBean.Data, BaseViewHolder>(R.layout.adapter_feedback_label) {

    override fun convert(helper: BaseViewHolder, item: ListSuggestTypeBean.Data) {

        val labelTv = helper.getView<TextView>(R.id.label_tv)
        labelTv.text = item.sugg_name
        labelTv.setTextColor(
            ContextCompat.getColor(
                BaseApplication.getAppContext(),
                if (item.isSelect) R.color.color_00B8FF else R.color.color_333333
            )
        )
    }

    /**
     * Clears isSelect on every item and then sets it on bean, so one label stays selected; bean
     * must be an element of data for its row to show as selected.
     */
    fun isDanSelect(bean: ListSuggestTypeBean.Data) {
        for (item in data) {
            item.isSelect = false
        }
        bean.isSelect = true
        notifyDataSetChanged()
    }
}
