/*
 * Binds one goods line inside an order: image, name, quantity as "x N" and price. Taps on shop_iv
 * are reported through the adapter's child-click mechanism, which OrderListAdapter forwards to its
 * ViewClickListener.
 */
package com.mellelor.ui.goods.adpater

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.OrderListBean
import com.mellelor.utils.glide.GlideUtils

class OrderListNewAdapter : BaseQuickAdapter<OrderListBean.Goods, BaseViewHolder>(R.layout.adapter_order_list_new_layout) {


    override fun convert(helper: BaseViewHolder, item: OrderListBean.Goods) {
        val picIv = helper.getView<ImageView>(R.id.pic_iv)

        GlideUtils.loadUrl(item.goods_images, picIv)
        helper.setText(R.id.name_tv, item.name)
        helper.setText(R.id.content_tv, "11月5日 16:00 提货")
        helper.setText(R.id.quantity_tv, "x " + item.quantity)
        helper.setText(R.id.price_tv, "￥ " + item.total)
        helper.addOnClickListener(R.id.shop_iv)
    }
}
