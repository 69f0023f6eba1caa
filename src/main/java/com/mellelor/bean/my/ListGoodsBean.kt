/*
 * Holds a list of goods records on top of what BaseBean provides; each record is an immutable Data
 * value.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class ListGoodsBean(
    val data: List<Data>
) : BaseBean() {

    /**
     * All fields are non-null Strings except goods_stock, an Int, so prices and counts stay as
     * text.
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
        val goods_stock: Int,
        val goods_type: String,
        val h5_url: String,
        val is_best: String,
        val list_img: String,
        val orig_price: String,
        val poster: String,
        val qrcode: String,
        val share_img: String
    )
}
