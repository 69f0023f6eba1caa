/*
 * Binds one group entry to a row: the title text with the item's icon drawn above it, and a dot
 * view shown only when isType is true.
 */
package com.mellelor.ui.my.adapter

import android.os.Build
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.MyGroupListBean

class MyGroupAdapter : BaseQuickAdapter<MyGroupListBean, BaseViewHolder>(R.layout.adapter_my_group_layout) {

    override fun convert(helper: BaseViewHolder, item: MyGroupListBean) {
        val car_tv = helper.getView<TextView>(R.id.car_tv)
        val dian_tv = helper.getView<TextView>(com.jiaAnJu.property.R.id.dian_tv)

        helper.setText(R.id.car_tv, "" + item.titel)
        dian_tv.setVisibility(if (item.isType) View.VISIBLE else View.GONE)

        // Relative compound drawables exist from API 17 onward. Both calls put icon in the top
        // slot, and 0 leaves the other three sides empty.
        if (Build.VERSION.SDK_INT >= 17) {
            car_tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, item.icon, 0, 0)

        } else {
            car_tv.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)

        }
    }
}
