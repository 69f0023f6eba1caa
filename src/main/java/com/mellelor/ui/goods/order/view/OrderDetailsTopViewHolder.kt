/*
 * Fills the order-details header with the recipient's name, phone and address, either from a
 * regular goods order or from a points order. Both binData overloads hide delivery_ll. The points
 * overload uses delivery to choose between the community contact fields and the personal contact
 * fields, and it collapses ll when the chosen name or phone is empty. A phone of exactly 11
 * characters is shown with a masked middle; any other phone is replaced by asterisks.
 */
package com.mellelor.ui.goods.order.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.OrderInfoBean
import com.mellelor.bean.my.IntegralOrderBean

//订单详情头布局
class OrderDetailsTopViewHolder(context: Context) :
    BaseViewHolder(View.inflate(context, R.layout.item_order_details_top_holder, null)) {
    var name_phone_tv: TextView = getView(R.id.name_phone_tv)
    var address_tv: TextView = getView(com.jiaAnJu.property.R.id.address_tv)
    var delivery_ll: LinearLayout = getView(R.id.delivery_ll)
    var ll: LinearLayout = getView(R.id.ll)
    fun binData(data: OrderInfoBean.ListBean) {
        // Example: tel "12345678901" gives "123****901", which is the first three characters, four
        // asterisks, then indexes 8 to 10. Any length other than 11 shows twelve asterisks, so
        // substring is only called on strings long enough for it.
        name_phone_tv.text =
            data.order_info.shipping_name + "  " + (if (data.order_info.shipping_tel.length == 11) data.order_info.shipping_tel.substring(
                0,
                3
            ) + "****" + data.order_info.shipping_tel.substring(
                8,
                11
            ) else "************")
        address_tv.text = data.order_info.shipping_address
        delivery_ll.visibility = View.GONE
    }
    //积分商品订单详情头布局
    fun binData(data: IntegralOrderBean.Data?) {
        delivery_ll.visibility = View.GONE
        if (data != null) {
            // A delivery value of 4 shows the community contact and address unmasked. Every other
            // value shows the personal contact with the phone masked.
            if (4 == data.delivery) {
                if (!TextUtils.isEmpty(data.community_contact_name) && !TextUtils.isEmpty(data.community_contact_tel)) {
                    name_phone_tv.text = data.community_contact_name + "   " + data.community_contact_tel
                    address_tv.text = data.community_address
                } else {
                    // When either community field is empty the whole header block collapses, and
                    // the name and address texts keep whatever they held before.
                    ll.visibility = View.GONE
                }
            } else {
                if (!TextUtils.isEmpty(data.contact_name) && !TextUtils.isEmpty(data.contact_tel)) {
                    name_phone_tv.text = data.contact_name + "  " + (if (data.contact_tel.length == 11) data.contact_tel.substring(
                        0,
                        3
                    ) + "****" + data.contact_tel.substring(
                        8,
                        11
                    ) else "************")
                    // A delivery value of 0 still shows the name and phone but hides the address
                    // line.
                    address_tv.visibility = if(data.delivery==0) View.GONE else View.VISIBLE
                    address_tv.text = data.address
                } else {
                    ll.visibility = View.GONE
                }
            }
        } else {
            // A null points order collapses the header instead of binding empty texts.
            ll.visibility = View.GONE
        }
    }
}
