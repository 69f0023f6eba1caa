/*
 * Fills the bottom summary block of an order-details list item from one of two order types: a
 * goods order or a points order. Each `binData` overload writes the order number, a multi-line
 * block of times, a label column and a matching value column, the amount paid and the payment
 * method into views that are looked up once when the holder is built. The order number is stored
 * as the copy button's tag, and the click listener set afterwards copies whatever string that tag
 * holds.
 */
package com.mellelor.ui.goods.order.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.bean.goods.OrderInfoBean
import com.mellelor.bean.my.IntegralOrderBean

/**
 * Inflates the layout with no parent, and the property initializers below look up each child view
 * by id once, at construction.
 */
class OrderDetailsBottomViewHolder(context: Context) : BaseViewHolder(View.inflate(context, R.layout.item_order_details_bottom_holder, null)) {

    var orderTv = getView<TextView>(R.id.order_tv)
    var copy_tv = getView<TextView>(R.id.copy_tv)
    var order_info_tv = getView<TextView>(R.id.order_info_tv)
    var name_tv = getView<TextView>(com.jiaAnJu.property.R.id.name_tv)
    var data_tv = getView<TextView>(com.jiaAnJu.property.R.id.data_tv)
    var amount_tv = getView<TextView>(R.id.amount_tv)
    var pay_type = getView<TextView>(R.id.pay_type)
    var goods_one_tv = getView<TextView>(R.id.goods_one_tv)

    /**
     * Binding only happens when `order_info` is non-null; otherwise the views keep their previous
     * text.
     */
    fun binData(data: OrderInfoBean.Data) {
        if (data?.list?.order_info != null) {
            amount_tv.setText("￥${data.list.order_info.total}")
            orderTv.setText(data.list.order_info.order_num_alias)
            if (!TextUtils.isEmpty(data.list.order_info.order_num_alias)) {
                copy_tv.setTag(data.list.order_info.order_num_alias)
            }
            // Each time line is added only when its field is non-empty, and receive and shipping
            // times are also skipped when they equal "0". For example, with receive_time "0" and
            // pay_date set, the text is the order-time line followed by the payment-time line.
            order_info_tv.setText(
                    (if (TextUtils.isEmpty(data?.list?.order_info?.date_added)) "" else "下单时间:    ${data.list.order_info.date_added}")
                            .plus(if (!TextUtils.isEmpty(data?.list?.order_info?.receive_time) && !TextUtils.equals("0", data?.list?.order_info?.receive_time)) "\n收货时间:     ${data.list.order_info.receive_time}" else "")
                            .plus(
                                    if (TextUtils.isEmpty(data?.list?.order_info?.canceltime)) "" else "\n取消时间:     ${data?.list?.order_info?.canceltime}"
                            )
                            .plus(
                                    if (TextUtils.isEmpty(data?.list?.order_info?.finishtime)) "" else "\n完成时间:     ${data?.list?.order_info?.finishtime}"
                            )
                            .plus(
                                    (if (!TextUtils.isEmpty(data?.list?.order_info?.express_time) && data?.list?.order_info?.express_time != "0") "\n发货时间:     ${data?.list?.order_info?.express_time}" else "")
                            )
                            .plus(
                                    if (TextUtils.isEmpty(data?.list?.order_info?.pay_date)) "" else "\n支付时间:     ${data?.list?.order_info?.pay_date}"
                            )
            )
            // The label column here and the value column in `data_tv` are read side by side, so
            // their rows must match one-to-one. The shipping row is dropped when delivery is
            // "pickup", and the voucher and points rows are dropped when empty or "0.00"; keep the
            // two conditions in sync.
            name_tv.setText(
                    (if (TextUtils.isEmpty(data?.list?.order_info?.total)) "" else "商品总金额:")
                            .plus(if (TextUtils.equals(data?.list?.order_info?.delivery, "pickup")) "" else ("\n运  费:"))
                            .plus(if (!TextUtils.isEmpty(data?.list?.order_info?.voucher_credit) && !TextUtils.equals("0.00", data?.list?.order_info?.voucher_credit)) ("\n优 惠 卷:") else "")
                            .plus(if (!TextUtils.isEmpty(data?.list?.order_info?.score_for_money) && !TextUtils.equals("0.00", data?.list?.order_info?.score_for_money)) ("\n积分抵 扣:") else "")

            )
            // Example: with delivery "pickup", goods_total "100", voucher_credit "5.00" and
            // score_for_money "0.00", the value column reads "100", then "-￥5.00".
            data_tv.setText(
                    (if (TextUtils.isEmpty(data?.list?.order_info?.goods_total)) "" else data?.list?.order_info?.goods_total)
                            .plus(if (TextUtils.equals(data?.list?.order_info?.delivery, "pickup")) "" else ("\n￥" + data.list.order_info.shipping_fare))
                            .plus(
                                    if (!TextUtils.isEmpty(data?.list?.order_info?.voucher_credit) && !TextUtils.equals("0.00", data?.list?.order_info?.voucher_credit)) ("\n-￥${data.list.order_info.voucher_credit}") else ""
                            )
                            .plus(
                                    if (!TextUtils.isEmpty(data?.list?.order_info?.score_for_money) && !TextUtils.equals("0.00", data?.list?.order_info?.score_for_money)) ("\n-￥${data.list.order_info.score_for_money}") else ""
                            )
            )
            // This replaces the `total` amount set earlier, so the paid amount shown is
            // `real_total`.
            amount_tv.setText("￥${data.list.order_info.real_total}")
            // A payment_code of "yuer" shows the balance label; any other value, including null,
            // shows the other payment label.
            pay_type.setText(if (TextUtils.equals("yuer", data?.list?.order_info?.payment_code)) "余额" else "微信")
        }
        // Copies the order number kept in the tag
        copy_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // If no string tag was ever set, the click does nothing.
                if (copy_tv.getTag() is String) {
                    Utils.copyText(copy_tv.getContext(), copy_tv.getTag() as String)
                }
            }
        })
    }

    /**
     * Binds a points order. Null data leaves the views untouched, but the copy listener is still
     * attached.
     */
    fun binData(data: IntegralOrderBean.Data?) {
        if (data != null) {
            amount_tv.setText("实付 ${data.total_price} 积分")
            orderTv.setText(data.order_no)
            if (!TextUtils.isEmpty(data.order_no)) {
                copy_tv.setTag(data.order_no)
            }
            order_info_tv.setText(
                    (if (TextUtils.isEmpty(data?.create_time)) "" else "下单时间:    ${data.create_time}")
                            .plus(if (!TextUtils.isEmpty(data?.pay_time)) "\n支付时间:    ${data?.pay_time}" else "")

            )
            // The label and value rows both depend on `total_price`, so they appear or disappear
            // together.
            name_tv.setText(
                    (if (TextUtils.isEmpty(data?.total_price)) "" else "商品总积分:")

            )
            data_tv.setText(
                    (if (TextUtils.isEmpty(data?.total_price)) "" else "${data?.total_price} 积分")
            )
            // Only this overload changes the `goods_one_tv` label; the goods overload leaves it as
            // the layout defines it.
            goods_one_tv.setText("订单实付")
            // This replaces the "实付 … 积分" text set at the start of this method.
            amount_tv.setText("${data.total_price} 积分")
            pay_type.setText("积分")
        }
        // Copies the order number kept in the tag
        copy_tv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (copy_tv.getTag() is String) {
                    Utils.copyText(copy_tv.getContext(), copy_tv.getTag() as String)
                }
            }
        })
    }

}
