/*
 * Lists card usage records, writing each item's title and addtime into the row unchanged, with no
 * click handling.
 */
package com.mellelor.ui.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.UserCordListBean

class CardBagUseAdapter constructor() :
    BaseQuickAdapter<UserCordListBean.Data, BaseViewHolder>(R.layout.adapter_card_bag_use_layout) {

    override fun convert(helper: BaseViewHolder, item: UserCordListBean.Data) {

        helper.setText(R.id.name_tv, item.title)
        helper.setText(R.id.time_tv, item.addtime)

    }
}
