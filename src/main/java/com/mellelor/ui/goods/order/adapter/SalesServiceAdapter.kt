/*
 * Fills one refund-order row: picture, name, current and struck-through original price and
 * quantity from the first goods entry, followed by the creation time, status name, shipping fare
 * and refund total from the order itself.
 */
package com.mellelor.ui.goods.order.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.RefundOrderListBean
import com.mellelor.utils.glide.GlideUtils

class SalesServiceAdapter : BaseQuickAdapter<RefundOrderListBean.Data, BaseViewHolder>(R.layout.adapter_sales_service) {
    override fun convert(helper: BaseViewHolder, item: RefundOrderListBean.Data) {
        val pic_iv = helper.getView<ImageView>(R.id.pic_iv)
        val content_tv = helper.getView<TextView>(R.id.content_tv)
        val price_tv = helper.getView<TextView>(R.id.price_tv)
        // Only the first goods entry is shown; with none, the picture, name, prices and quantity
        // are not set.
        if (!item.goods_list.isNullOrEmpty()) {
            val goods = item.goods_list[0]
            GlideUtils.loadUrl(goods.goods_images, pic_iv)
            helper.setText(R.id.name_tv, goods.name)
            content_tv.text = "￥ " + goods.price
            // Assigning the flag replaces any other paint flags on this view and strikes through
            // the original price.
            price_tv.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
            helper.setText(R.id.quantity_tv, "x " + goods.quantity)
            price_tv.text = "￥ " + goods.orign_price
        }

        helper.setText(R.id.zitishijian_tv, item.createTime)
        helper.setText(R.id.status_name_tv, item.status_name)
        // Both labels are prefixed, so a null fare or total appears as the text "null".
        helper.setText(R.id.total_tv, "运费：" + item.shipping_fare)
        helper.setText(R.id.total_status_tv, "退款总金额：￥ " + item.total)
        // Taps on shop_iv go to the adapter's child click listener rather than the row click.
        helper.addOnClickListener(R.id.shop_iv)
    }
}
