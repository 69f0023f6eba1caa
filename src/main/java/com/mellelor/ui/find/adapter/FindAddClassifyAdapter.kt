/*
 * Shows category choices as a single-select list. Each row shows a category name and uses its
 * select flag to pick a highlighted or plain background and text colour. setSelect clears the flag
 * on every item, sets it on the chosen one and redraws all rows.
 */
package com.mellelor.ui.find.adapter

import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.find.ListCateBean

class FindAddClassifyAdapter : BaseQuickAdapter<ListCateBean.Data, BaseViewHolder>(R.layout.adapter_find_add_classify_layout) {
    override fun convert(helper: BaseViewHolder, item: ListCateBean.Data) {
        val label = helper.getView<TextView>(R.id.label_tv)
        val labelLl = helper.getView<LinearLayout>(R.id.label_ll)
        label.text = item.dyna_cate_name
        labelLl.setBackgroundResource(if (item.select) R.drawable.shape_bg_gray_eec_5 else R.drawable.shape_bg_gray_5)
        label.setTextColor(ContextCompat.getColor(label.context, if (item.select) R.color.color_FF5545 else R.color.color_333333))
    }

    /**
     * At most one item stays selected, as long as the passed item belongs to the list. A full
     * redraw is needed because the previously selected row must change as well.
     */
    fun setSelect(item: ListCateBean.Data) {
        data.forEach { data->
            data.select = false
        }
        item.select = true
        notifyDataSetChanged()
    }
}
