/*
 * Holds a refund detail as immutable values: RefundDetailBean wraps one Data, which groups the
 * refunded order goods line, the refund record, its history entries and its images. The classes
 * carry no logic or shared state; every property is a read-only val set at construction.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * Besides what BaseBean adds, its only property is data, declared non-null, so construction needs
 * a Data instance.
 */
class RefundDetailBean(
    val data: Data
) : BaseBean() {
    /**
     * Both lists are declared non-null but may be empty; as a data class it gets equals, hashCode,
     * toString and copy from these four properties.
     */
    data class Data(
        val order_goods: OrderGoods,
        val order_refund: OrderRefund,
        val order_refund_historylist: List<OrderRefundHistorylist>,
        val refund_images: List<RefundImage>
    )

    /**
     * Money and quantity fields such as price and has_refund_quantity are Strings and need parsing
     * before arithmetic; total alone is a Double, and pin_id is Any, so its type must be checked
     * before use.
     */
    data class OrderGoods(
        val addtime: String,
        val changeprice: String,
        val comment: String,
        val commiss_fen_one_money: String,
        val commiss_fen_three_money: String,
        val commiss_fen_two_money: String,
        val commiss_one_money: String,
        val commiss_three_money: String,
        val commiss_two_money: String,
        val fare_shipping_free: String,
        val fenbi_li: String,
        val fullreduction_money: String,
        val goods_id: String,
        val goods_images: String,
        val goods_type: String,
        val has_refund_money: String,
        val has_refund_quantity: String,
        val head_disc: String,
        val image: String,
        val is_change_price: String,
        val is_level_buy: String,
        val is_pin: String,
        val is_refund_state: String,
        val is_statements_state: String,
        val is_vipcard_buy: String,
        val level_name: String,
        val member_disc: String,
        val model: String,
        val name: String,
        val old_total: String,
        val oldprice: String,
        val option_str: String,
        val order_goods_id: String,
        val order_id: String,
        val packing_fare: String,
        val pin_id: Any,
        val price: String,
        val quantity: String,
        val rela_goodsoption_valueid: String,
        val score_for_money: String,
        val shipping_fare: String,
        val statements_end_time: String,
        val store_id: String,
        val supply_id: String,
        val total: Double,
        val voucher_credit: String
    )

    /**
     * ref_money, real_refund_quantity and state are all Strings, so numeric comparisons need
     * conversion first.
     */
    data class OrderRefund(
        val addtime: String,
        val complaint_name: String,
        val head_id: String,
        val modify_time: String,
        val order_goods_id: String,
        val order_id: String,
        val real_refund_quantity: String,
        val ref_description: String,
        val ref_id: String,
        val ref_member_id: String,
        val ref_mobile: String,
        val ref_money: String,
        val ref_name: String,
        val ref_shipping_fare: String,
        val ref_type: String,
        val remarkrefund: String,
        val state: String,
        val state_str: String,
        val store_id: String
    )

    /**
     * Each entry points to its refund through ref_id and to the order line through order_goods_id.
     */
    data class OrderRefundHistorylist(
        val addtime: String,
        val id: String,
        val message: String,
        val order_goods_id: String,
        val order_id: String,
        val ref_id: String,
        val type: String
    )

    /**
     * Each image holds both an image and a thumb_image string, tied to its refund by ref_id.
     */
    data class RefundImage(
        val addtime: String,
        val id: String,
        val image: String,
        val ref_id: String,
        val thumb_image: String
    )
}
