/*
 * Describes one integral order as a BaseBean subclass whose only own property is a nested Data
 * record. That record holds the order's goods, contact, community, price, payment and refund
 * fields.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/**
 * data is a read-only, non-null val, so every instance carries exactly one Data record.
 */
class IntegralOrderBean(val data: Data) : BaseBean() {
    /**
     * The coupon, payment and refund fields typed Any must be cast or converted before use. Most
     * prices, such as goods_price and total_price, are Strings, while add_time is an Int.
     */
    data class Data(
        val add_time: Int,
        val address: String,
        val community_address: String,
        val community_contact_name: String,
        val community_contact_tel: String,
        val buy_count: Int,
        val buy_user_id: Int,
        val community_id: Int,
        val contact_name: String,
        val contact_tel: String,
        val coup_price: Any,
        val create_time: String,
        val del_status: Int,
        val delivery: Int,
        val goods_img: String,
        val goods_name: String,
        val goods_price: String,
        val order_desc: String,
        val order_id: Int,
        val order_no: String,
        val order_price: String,
        val order_status: Int,
        val order_status_desc: String,
        val pay_no: Any,
        val pay_price: Any,
        val pay_status: Int,
        val pay_time: String,
        val pay_type: Int,
        val refund_no: Any,
        val refund_price: Any,
        val refund_time: Any,
        val total_price: String,
        val ucoup_id: Any,
        val update_time: String
    )
}
