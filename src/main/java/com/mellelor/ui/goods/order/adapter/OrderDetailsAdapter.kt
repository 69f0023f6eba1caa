/*
 * Fills one row per ordered item on the order detail screen with picture, name, prices and
 * quantity. The evaluate and after-sales button taps go to the adapter's child click listener. The
 * order status passed to setStatus decides whether the after-sales button shows, so it must be set
 * before rows are bound.
 */
package com.mellelor.ui.goods.order.adapter

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.OrderInfoBean
import com.mellelor.utils.glide.GlideUtils

class OrderDetailsAdapter :
    BaseQuickAdapter<OrderInfoBean.OrderGoods, BaseViewHolder>(R.layout.adapter_order_details) {

    /**
     * Starts at 0, which hides the after-sales button until setStatus supplies a real status.
     */
    private var orderStatus: Int = 0

    override fun convert(helper: BaseViewHolder, item: OrderInfoBean.OrderGoods) {
        val pic_iv = helper.getView<ImageView>(R.id.pic_iv)
        val evaluate_bt = helper.getView<Button>(R.id.evaluate_bt)
        val sales_bt = helper.getView<Button>(R.id.sales_bt)
        GlideUtils.loadUrl(item.goods_images, pic_iv)
        helper.setText(R.id.name_tv, item.name)
        helper.setText(R.id.money_tv, "￥" + item.oldprice)
        helper.setText(R.id.old_total_tv, "￥" + item.old_total)
        helper.setText(R.id.textView10, "x " + item.quantity)
        // Taps on these buttons go to the adapter's child click listener, not to the row click.
        helper.addOnClickListener(R.id.evaluate_bt)
        helper.addOnClickListener(R.id.sales_bt)
        // After-sales is offered only for statuses 6 and 11, on goods with no refund yet
        // (is_refund_state "0").
        if (orderStatus == 6 || orderStatus == 11) {
            if (TextUtils.equals("0", item.is_refund_state)) {
                sales_bt.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the button's space, so the row layout does not shift between
                // items.
                sales_bt.visibility = View.INVISIBLE
            }
        } else {
            sales_bt.visibility = View.INVISIBLE
        }
    }

    /**
     * A null status leaves the current value. Nothing is redrawn here, so rows already on screen
     * change only when they are bound again.
     */
    fun setStatus(orderStatusInfo: OrderInfoBean.OrderStatusInfo?) {
        orderStatusInfo?.let {
            orderStatus = it.order_status_id
        }
    }

}
