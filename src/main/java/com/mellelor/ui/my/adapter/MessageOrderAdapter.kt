/*
 * Binds one order message to a row: the goods image loaded by Glide, the time, the description,
 * and an unread marker visible only while is_read equals 0.
 */
package com.mellelor.ui.my.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.NewsListOrderBean

class MessageOrderAdapter : BaseQuickAdapter<NewsListOrderBean.ListBean, BaseViewHolder>(R.layout.adapter_message_order) {


    override fun convert(helper: BaseViewHolder, item: NewsListOrderBean.ListBean) {
        val iconImage = helper.getView<ImageView>(R.id.icon_image)
        // Glide.with on the view ties the request to that view's lifecycle, and into replaces any
        // earlier load on a recycled view.
        Glide.with(iconImage).load(item.goods_img).into(iconImage)

        helper.setText(com.jiaAnJu.property.R.id.time_tv, item.create_time)
        helper.setText(R.id.content_tv, item.msg_desc)
        helper.setVisible(com.jiaAnJu.property.R.id.tabRed, item.is_read == 0)
    }
}
