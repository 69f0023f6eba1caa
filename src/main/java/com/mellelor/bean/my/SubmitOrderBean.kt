/*
 * Models a submit-order payload as plain immutable data: SubmitOrderBean wraps one Data, which
 * groups an address, contact details, one Goods, a buy count, an integral value and a list of
 * Community entries. The nested classes only hold values and carry no logic.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/**
 * Inherits from BaseBean and adds only the data field.
 */
class SubmitOrderBean(val data: Data):BaseBean() {
    data class Data(
        val address: Address,
        val buy_count: Int,
        val community: List<Community>,
        val contact_name: String,
        val contact_tel: String,
        val goods: Goods,
        val integral: Int
    )

    /**
     * select is the only mutable field here, so it can be flipped after construction; because it
     * sits before longitude, positional construction must either pass it or name longitude.
     */
    data class Community(
        val community_id: Int,
        val community_name: String,
        val distance: String,
        val latitude: String,
        var select: Boolean = false,
        val longitude: String
    )

    /**
     * Coordinates are kept as String, the same as in Community.
     */
    data class Address(
        val addr_desc: String,
        val addr_id: Int,
        val addr_status: Int,
        val city_id: Int,
        val city_name: String,
        val contact_name: String,
        val contact_tel: String,
        val create_time: String,
        val def_flag: Int,
        val district_id: Int,
        val district_name: String,
        val latitude: String,
        val longitude: String,
        val province_id: Int,
        val province_name: String,
        val full_address: String,
        val update_time: String,
        val user_id: Int
    )

    /**
     * Times are typed inconsistently: start_time and end_time are Int while create_time is String,
     * and goods_price is Int while orig_price is String.
     */
    data class Goods(
        val community_id_list: String,
        val create_time: String,
        val delivery: Int,
        val end_time: Int,
        val goods_desc: String,
        val goods_id: Int,
        val goods_img: String,
        val goods_ints: String,
        val goods_max_buy_count: Int,
        val goods_name: String,
        val goods_price: Int,
        val goods_sort: Int,
        val goods_status: Int,
        val goods_stock: Int,
        val goods_type: Int,
        val goods_xx_img: String,
        val h5_url: String,
        val is_best: Int,
        val list_img: String,
        val orig_price: String,
        val poster: String,
        val qrcode: String,
        val sale_time_type: Int,
        val share_img: String,
        val start_time: Int,
        val virtual_sales: Int
    )
}
