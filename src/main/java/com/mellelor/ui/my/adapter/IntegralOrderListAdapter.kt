/*
 * Binds each points-store order to one list row: time, status text, goods name, count, unit price
 * and totals, a picture loaded with Glide, and a bar of action buttons. Whether the bar shows at
 * all comes from orderStatus. A separate branch on order_status picks which of the pay, cancel and
 * goods buttons is visible inside the bar, so a button appears only when both agree. Taps on the
 * three buttons are registered as child clicks with the base adapter, which reports them by view
 * id.
 */
package com.mellelor.ui.my.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.IntegralListOrderBean
import com.mellelor.connector.ViewClickListener

class IntegralOrderListAdapter : BaseQuickAdapter<IntegralListOrderBean.Data, BaseViewHolder>(R.layout.adapter_integral_order_list_ayout) {

    private lateinit var mViewClickListener: ViewClickListener

    override fun convert(helper: BaseViewHolder, item: IntegralListOrderBean.Data) {
        helper.setText(com.jiaAnJu.property.R.id.time_tv, item.create_time)
        helper.setText(R.id.status_name_tv, item.order_status_desc)
        helper.setText(com.jiaAnJu.property.R.id.name_tv, item.goods_name)
        helper.setText(R.id.quantity_tv, " x" + item.buy_count)
        helper.setText(R.id.price_tv, item.goods_price + " 积分")
        helper.setText(com.jiaAnJu.property.R.id.total_tv, "总价 " + item.total_price + " 积分")
        val total_status_tv = helper.getView<TextView>(R.id.total_status_tv)
        val buttonLl = helper.getView<LinearLayout>(R.id.button_ll)
        // Both total texts show the same total_price; this one carries the label for the amount
        // actually paid.
        total_status_tv.text = "实付款 " +  item.total_price  + " 积分"

        val pic_iv = helper.getView<ImageView>(com.jiaAnJu.property.R.id.pic_iv)
        Glide.with(pic_iv).load(item.goods_img).into(pic_iv)

        val goods_tv = helper.getView<Button>(R.id.goods_tv)
        val pay_tv = helper.getView<Button>(R.id.pay_tv)
        val cancel = helper.getView<Button>(com.jiaAnJu.property.R.id.cancel_tv)

        // Status 0, 1 or 2 shows the bar. Any other status, say 3, hides the whole bar, so the
        // cancel button that the last branch makes visible stays off screen.
        if (orderStatus(item.order_status)) {
            buttonLl.setVisibility(View.VISIBLE)
        } else {
            buttonLl.setVisibility(View.GONE)
        }

        // These ids are registered on every bind so the base adapter passes taps on them to its
        // item-child click listener; a hidden button simply receives no taps.
        helper.addOnClickListener(com.jiaAnJu.property.R.id.cancel_tv)
        helper.addOnClickListener(R.id.goods_tv)
        helper.addOnClickListener(R.id.pay_tv)

        // Each branch sets all three buttons, so a recycled row keeps none from its last item.
        if (item.order_status == 0) {
            cancel.setVisibility(View.GONE)
            goods_tv.setVisibility(View.GONE)
            pay_tv.setVisibility(View.VISIBLE)
        } else if (item.order_status == 1) {
            cancel.setVisibility(View.VISIBLE)
            goods_tv.setVisibility(View.GONE)
            pay_tv.setVisibility(View.GONE)
        } else if (item.order_status == 2) {
            cancel.setVisibility(View.GONE)
            goods_tv.setVisibility(View.VISIBLE)
            pay_tv.setVisibility(View.GONE)
        } else {
            goods_tv.setVisibility(View.GONE)
            pay_tv.setVisibility(View.GONE)
            cancel.setVisibility(View.VISIBLE)
        }
    }

    fun setViewClickListener(mViewClickListener: ViewClickListener) {
        this.mViewClickListener = mViewClickListener
    }

    /**
     * True only for 0, 1 and 2, the statuses for which convert picks a single button of its own.
     */
    fun orderStatus(order_status_id: Int) : Boolean {
        return order_status_id == 0 || order_status_id == 1 || order_status_id == 2
    }
}
