/*
 * Lists point records; each row shows trade_desc, create_time and integral as given, so any
 * formatting of amounts or dates must already be in the data.
 */
package com.mellelor.ui.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.MyRewardBean

class IntegralAdapter constructor() :
    BaseQuickAdapter<MyRewardBean.Data, BaseViewHolder>(R.layout.adapter_integral) {

    override fun convert(helper: BaseViewHolder, item: MyRewardBean.Data) {
        helper.setText(R.id.textView22,item.trade_desc)
        helper.setText(R.id.textView23,item.create_time)
        helper.setText(R.id.textView24,item.integral)
    }
}
