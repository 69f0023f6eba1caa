/*
 * Shows a single-choice list of hospital items, where each row's check icon follows the item's
 * isClick flag and setSelect moves that flag.
 */
package com.mellelor.ui.my.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.CardInfoBean

class CardBagAdapter constructor() :
    BaseQuickAdapter<CardInfoBean.HospitalItem, BaseViewHolder>(R.layout.adapter_card_bag_layout) {

    override fun convert(helper: BaseViewHolder, item: CardInfoBean.HospitalItem) {
        val selectIv = helper.getView<ImageView>(R.id.select_iv)
        selectIv.setImageResource(if (item.isClick) R.mipmap.icon_gouxuan_ok else R.mipmap.icon_weixuan_on)
        helper.setText(R.id.name_tv, item.title)
    }

    /**
     * Clears every item's flag before setting the chosen one, so only one row ends up checked,
     * then refreshes every row.
     */
    fun setSelect(item: CardInfoBean.HospitalItem) {
        for (other in data) {
            other.isClick = false
        }
        item.isClick = true
        notifyDataSetChanged()
    }
}
