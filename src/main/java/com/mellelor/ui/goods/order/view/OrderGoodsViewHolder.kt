/*
 * Binds one goods line (image, name, unit price with quantity, and line total) for two screens, an
 * order-money view and a refund-detail view. The OrderMoneyBean overload shows the refund text,
 * checkbox and divider. The RefundDetailBean overload hides those three, yet still writes the
 * refund state into tuikuan_tv. Callers learn about checkbox toggles by attaching a listener
 * through setOnCheckedChangeListener.
 */
package com.mellelor.ui.goods.order.view

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.jiaAnJu.property.R
import com.mellelor.bean.goods.RefundDetailBean
import com.mellelor.presenter.goods.OrderMoneyBean
import com.mellelor.utils.glide.GlideUtils

//订单商品信息
class OrderGoodsViewHolder(context: Context) :
    BaseViewHolder(View.inflate(context, com.mellelor.R.layout.view_holder_order_goods, null)) {
    var picIv: ImageView = getView(R.id.pic_iv)
    var nameTv: TextView = getView(R.id.name_tv)
    var price_st_tv: TextView = getView(com.mellelor.R.id.price_st_tv)
    var price_tv: TextView = getView(com.mellelor.R.id.price_tv)
    var tuikuan_tv: TextView = getView(com.mellelor.R.id.tuikuan_tv)
    var len_view: View = getView(com.mellelor.R.id.len_view)
    var checkBox2: CheckBox = getView(com.mellelor.R.id.checkBox2)

    fun binData(data: OrderMoneyBean.Data) {
        // Both overloads set these three visibilities on every bind, so a holder reused from the
        // other overload gets the right layout.
        tuikuan_tv.visibility = View.VISIBLE
        checkBox2.visibility = View.VISIBLE
        len_view.visibility = View.VISIBLE
        // When order_goods is null, the image and texts keep whatever the holder showed before.
        if (data?.order_goods != null) {
            GlideUtils.loadCornerHttpUrl(data?.order_goods?.goods_images,5f,picIv)
            nameTv.text = data?.order_goods?.name
            // Example: oldprice 12.5 and quantity 2 give "￥12.5  x2". A null field is joined in as
            // the text "null".
            price_st_tv.text = "￥" + data?.order_goods?.oldprice + "  x" + data?.order_goods?.quantity
            price_tv.text = "￥" + data?.order_goods?.total
            // The leading spaces pad the goods name away from the checkbox's box.
            checkBox2.text = "   " + data?.order_goods?.name
        }
    }

    fun binData(data: RefundDetailBean.Data) {
        tuikuan_tv.visibility = View.GONE
        checkBox2.visibility = View.GONE
        len_view.visibility = View.GONE
        if (data.order_refund != null) {
            // The state text is only written when order_refund exists; otherwise the earlier text
            // stays.
            tuikuan_tv.text = data?.order_refund?.state_str
        }
        if (data?.order_goods != null) {
            GlideUtils.loadCornerHttpUrl(data?.order_goods?.goods_images,5f,picIv)
            nameTv.text = data?.order_goods?.name
            price_st_tv.text = "￥" + data?.order_goods?.oldprice + "  x" + data?.order_goods?.quantity
            price_tv.text = "￥" + data?.order_goods?.total
            checkBox2.text = "   " + data?.order_goods?.name
        }
    }

    fun setOnCheckedChangeListener(mOnCheckedChangeListener: CompoundButton.OnCheckedChangeListener) {
        // Each call replaces the earlier listener. CompoundButton also fires the listener when the
        // checked state is changed in code.
        checkBox2.setOnCheckedChangeListener(mOnCheckedChangeListener)
    }
}
