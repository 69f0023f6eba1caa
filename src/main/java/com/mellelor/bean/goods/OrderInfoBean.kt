/*
 * Models one order-detail response as a read-only tree of Kotlin classes. OrderInfoBean wraps
 * Data, which carries page-level flags plus a ListBean. ListBean groups the order header
 * (OrderInfo), its status, its goods lines (OrderGoods, each with a StoreInfo) and three
 * shipping-region records. No code here computes anything, so callers read the fields directly.
 * Every nested type implements Serializable, so the Data subtree can be written with Java
 * serialization as long as each value typed Any holds a serializable object at runtime.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean
import java.io.Serializable

/**
 * Holds a single read-only Data reference. It is a plain class rather than a data class, so it
 * gets no generated copy or component functions.
 */
class OrderInfoBean(val data: Data) : BaseBean() {

    /**
     * Flags are a mix of Int and String: a check on order_can_del_cancle compares against an Int
     * literal, while one on is_show_guess_like needs a String comparison.
     */
    data class Data(
        val is_hidden_orderlist_phone: String,
        val is_show_guess_like: String,
        val list: ListBean,
        val order_can_del_cancle: Int,
        val order_can_shen_refund: Int,
        val order_note_name: String,
        val order_note_open: String,
        val order_pay_after_share: String,
        val pingtai_deal: Int
    ) : Serializable

    /**
     * Describes one order, not a collection. The goods lines live in order_goods_list, and nothing
     * in these classes ties goods_count to that list's size.
     */
    data class ListBean(
        val goods_count: Int,
        val order_goods_list: List<OrderGoods>,
        val order_info: OrderInfo,
        val order_status_info: OrderStatusInfo,
        val shipping_city: ShippingCity,
        val shipping_country: ShippingCountry,
        val shipping_province: ShippingProvince
    ) : Serializable

    /**
     * order_status_id is an Int here but a String in OrderInfo, so matching the two needs a
     * conversion, e.g. "3".toInt() == 3.
     */
    data class OrderStatusInfo(
        val name: String,
        val order_status_id: Int
    ) : Serializable

    /**
     * Province, country and city have the same four fields but are separate data classes. The
     * generated equals also checks the class, so a ShippingProvince and a ShippingCity with
     * identical values are never equal.
     */
    data class ShippingProvince(
        val code: String,
        val id: String,
        val name: String,
        val pid: String
    ) : Serializable

    data class ShippingCountry(
        val code: String,
        val id: String,
        val name: String,
        val pid: String
    ) : Serializable

    data class ShippingCity(
        val code: String,
        val id: String,
        val name: String,
        val pid: String
    ) : Serializable

    /**
     * Amounts such as price, real_total and has_refund_money are Strings and must be parsed before
     * arithmetic. shipping_fare is an Int here but a String in OrderInfo. order_goods_refund_list
     * is List<Any>, so its elements carry no static type and need casts when read.
     */
    data class OrderGoods(
        val addtime: String,
        val can_ti_refund: Int,
        val changeprice: String,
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
        val goods_share_image: String,
        val goods_type: String,
        val has_refund_money: String,
        val has_refund_quantity: String,
        val hascomment: Int, // 评论状态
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
        val name: String,
        val old_total: String,
        val oldprice: String,
        val option_str: String,
        val order_goods_id: String,
        val order_goods_refund_list: List<Any>,
        val order_id: String,
        val order_refund_goods: String,
        val packing_fare: String,
        val pin_id: String,
        val price: String,
        val quantity: String,
        val real_total: String,
        val score_for_money: String,
        val shipping_fare: Int,
        val shop_price: String,
        val statements_end_time: String,
        val store_id: String,
        val store_info: StoreInfo,
        val supply_id: String,
        val total: String,
        val voucher_credit: String
    ) : Serializable

    /**
     * Reached as store_info on each OrderGoods. The generated equals compares both strings, so two
     * lines with the same logo and name give equal StoreInfo values.
     */
    data class StoreInfo(
        val s_logo: String,
        val s_true_name: String
    ) : Serializable

    /**
     * charge_mobile, note_content and shipping_traces are typed Any, so reading them needs a cast,
     * and Java serialization needs each to hold a Serializable value. price is an Int, while the
     * other amounts, including total and goods_total, are Strings.
     */
    data class OrderInfo(
        val address_id: String,
        val canceltime: String,
        val changedshipping_fare: String,
        val changedtotal: String,
        val charge_mobile: Any,
        val comment: String,
        val date_added: String,
        val date_modified: String,
        val day_paixu: String,
        val delivery: String,
        val delivery_name: String,
        val dispatchname: String,
        val express_time: String,
        val express_tuanz_date: String,
        val express_tuanz_time: String,
        val fare_shipping_free: String,
        val finishtime: String,
        val from_type: String,
        val fullreduction_money: String,
        val head_id: String,
        val is_can_received: Int,// 是否确认收货
        val is_change_price: String,
        val is_commission: String,
        val is_delivery_flag: String,
        val is_free_shipping_fare: String,
        val is_kdn_print: String,
        val is_level_buy: String,
        val is_pin: String,
        val is_print_suc: String,
        val is_vipcard_buy: String,
        val is_zhuli: String,
        val last_refund_order_status_id: String,
        val man_e_money: String,
        val member_id: String,
        val member_youhui: String,
        val name: String,
        val note_content: Any,
        val old_price: String,
        val old_shipping_fare: String,
        val order_id: String,
        val order_num_alias: String,
        val order_status_id: String,
        val packing_fare: String,
        val pay_date: String,
        val pay_time: String,
        val payment_code: String,
        val perpay_id: String,
        val pick_up_time: String,
        val price: Int,
        val real_total: String,
        val receive_date: String,
        val receive_time: String,
        val remarksaler: String,
        val score_for_money: String,
        val shipping_address: String,
        val shipping_cha_time: String,
        val shipping_fare: String,
        val shipping_method: String,
        val shipping_name: String,
        val shipping_no: String,
        val shipping_stree_id: String,
        val shipping_tel: String,
        val shipping_traces: Any,
        val supply_id: String,
        val telephone: String,
        val total: String,
        val goods_total: String,
        val transaction_id: String,
        val tuan_send_address: String,
        val type: String,
        val voucher_credit: String,
        val ziti_mobile: String,
        val ziti_name: String
    ) : Serializable
}
