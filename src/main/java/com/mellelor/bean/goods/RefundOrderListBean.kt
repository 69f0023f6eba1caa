/*
 * Holds a list of refund orders, each carrying its goods lines and a store summary as nested data
 * classes. Every scalar field is a String, so amounts, quantities and flags must be parsed by
 * callers before any arithmetic or comparison.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * Extends BaseBean; unlike the nested types it is not a data class, so it gets no generated equals
 * or copy.
 */
class RefundOrderListBean(val data: List<Data>):BaseBean() {

    /**
     * One refund order; goods_list and store_info are non-null.
     */
    data class Data(
        val createTime: String,
        val date_added: String,
        val delivery: String,
        val fullreduction_money: String,
        val goods_list: List<Goods>,
        val is_pin: String,
        val is_zhuli: String,
        val lottery_win: String,
        val order_goods_id: String,
        val order_id: String,
        val order_num_alias: String,
        val order_status_id: String,
        val quantity: String,
        val r_order_goods_id: String,
        val ref_id: String,
        val refund_state: String,
        val shipping_fare: String,
        val shipping_name: String,
        val shipping_tel: String,
        val state: String,
        val status_name: String,
        val store_id: String,
        val store_info: StoreInfo,
        val total: String,
        val total_commision: String,
        val type: String,
        val voucher_credit: String
    )

    /**
     * One line item within an order; orign_price and price are kept as separate strings.
     */
    data class Goods(
        val goods_id: String,
        val goods_images: String,
        val head_disc: String,
        val is_pin: String,
        val level_name: String,
        val member_disc: String,
        val name: String,
        val option_str: String,
        val order_goods_id: String,
        val orign_price: String,
        val price: String,
        val quantity: String,
        val rela_goodsoption_valueid: String,
        val shipping_fare: String,
        val total: String
    )

    /**
     * Store logo and name shown with an order.
     */
    data class StoreInfo(
        val s_logo: String,
        val s_true_name: String
    )
}
