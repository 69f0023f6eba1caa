/*
 * Holds one order-list result as immutable nested values: the outer bean wraps a Data, whose list
 * holds ListBean entries, and each entry carries its own goods_list of Goods and one StoreInfo. No
 * behaviour lives here; callers read the fields directly.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * Extends BaseBean, so whatever BaseBean declares sits alongside data, which is a non-null
 * constructor property.
 */
class OrderListBean(val data: Data) : BaseBean() {

    /**
     * Every field, amounts and quantities included, is a non-null String, so any arithmetic on
     * them first needs parsing.
     */
    data class Goods(
        val fullreduction_money: String,
        val goods_id: String,
        val goods_images: String,
        val has_refund_money: String,
        val has_refund_quantity: String,
        val head_disc: String,
        val is_pin: String,
        val is_refund_state: String,
        val level_name: String,
        val member_disc: String,
        val name: String,
        val old_total: String,
        val option_str: String,
        val order_goods_id: String,
        val order_id: String,
        val orign_price: String,
        val price: String,
        val quantity: String,
        val rela_goodsoption_valueid: String,
        val shipping_fare: String,
        val total: String,
        val voucher_credit: String
    )

    /**
     * order_status_id is the only Int field here; every other scalar is a String.
     */
    data class ListBean(
        val createTime: String,
        val date_added: String,
        val delivery: String,
        val fullreduction_money: String,
        val goods_list: List<Goods>,
        val is_pin: String,
        val is_zhuli: String,
        val lottery_win: String,
        val order_id: String,
        val order_num_alias: String,
        val order_status_id: Int,
        val packing_fare: String,
        val quantity: String,
        val score_for_money: String,
        val shipping_fare: String,
        val shipping_name: String,
        val shipping_tel: String,
        val status_name: String,
        val store_id: String,
        val store_info: StoreInfo,
        val total: String,
        val total_commision: String,
        val type: String,
        val voucher_credit: String,
        val ziti_mobile: String
    )

    /**
     * open_aftersale and open_aftersale_time are held once here, beside the list rather than on
     * each entry.
     */
    data class Data(
        val list: List<ListBean>,
        val open_aftersale: String,
        val open_aftersale_time: String
    )

    /**
     * Each ListBean references exactly one of these through store_info.
     */
    data class StoreInfo(
        val s_logo: String,
        val s_true_name: String
    )


}
