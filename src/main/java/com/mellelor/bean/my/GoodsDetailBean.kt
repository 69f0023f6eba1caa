/*
 * Holds one goods detail record as a Data payload wrapped in a BaseBean subclass, with no logic of
 * its own, so every value is fixed at construction.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class GoodsDetailBean(
    val data: Data
) : BaseBean() {
    /**
     * Only goods_stock is an Int and images a mutable list; prices, counts and flags are Strings,
     * so callers must parse them before doing arithmetic or comparisons.
     */
    data class Data(
        val create_time: String,
        val delivery: String,
        val goods_desc: String,
        val goods_id: String,
        val goods_img: String,
        val goods_ints: String,
        val goods_max_buy_count: String,
        val goods_name: String,
        val goods_price: String,
        val goods_sort: String,
        val goods_status: String,
        val goods_stock: Int,//库存
        val is_can_buy: String,
        val goods_type: String,
        val h5_url: String,
        val is_best: String,
        val list_img: String,
        val images: MutableList<String>,
        val user_can_buy_count: String,//你还能购买N次
        val orig_price: String,
        val poster: String,
        val qrcode: String,
        val virtual_sales: String,
        val sale: String,
        val share_img: String
    )

}
