/*
 * Fills one after-sales row from an Order: order number, status text in two views and refund
 * price, then the count, picture, name and unit of the first goods entry when one exists. Fields
 * are set only when their data is there; missing data leaves those views unchanged.
 */
package com.mellelor.ui.goods.order.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.Order
import com.mellelor.utils.glide.GlideUtils

class AfterSalesAdapter : BaseQuickAdapter<Order, BaseViewHolder>(R.layout.adapter_after_sales) {
    override fun convert(helper: BaseViewHolder, item: Order) {
        val pic_iv = helper.getView<ImageView>(R.id.pic_iv)
        helper.setText(R.id.tv_code, item.order_no)
        helper.setText(R.id.tv_status, item.status_text)
        helper.setText(R.id.tv_status2, item.status_text)
        helper.setText(R.id.tv_money, item.refund_price)
        // Only the first detail entry is shown; with a null or empty list the count, picture, name
        // and unit views are not set.
        if (!item.detail.isNullOrEmpty()) {
            val detail = item.detail.get(0)
            if (detail != null) {
                if (null !=detail.goods_info) {
                    helper.setText(R.id.tv_count, "x " + detail.goods_info.num)
                    val goods_info = detail.goods_info
                    // The picture is loaded only when there is a URL, so a null one leaves the
                    // image view as it is.
                    if (goods_info.pic_url != null) {
                        GlideUtils.loadUrl(goods_info.pic_url, pic_iv)
                    }
                    helper.setText(R.id.tv_name, goods_info.name ?: "")
                    // tv_unit falls back to the goods name and is overwritten below when
                    // attributes exist.
                    helper.setText(R.id.tv_unit, goods_info.name ?: "")
                    if (!goods_info.attr_list.isNullOrEmpty()) {
                        val attr = goods_info.attr_list.get(0)
                        // Shows the first attribute as group and name joined by a full-width
                        // colon, for example "Size：L".
                        helper.setText(R.id.tv_unit, attr.attr_group_name + "：" + attr.attr_name)
                    }
                }
            }
        }
    }
}
