/*
 * Carries a mutable list of order records, each a flat data class of read-only fields, on top of
 * what BaseBean provides.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/**
 * Because data is a MutableList, callers can add or remove records in place without building a new
 * bean.
 */
class IntegralListOrderBean(val data: MutableList<Data>) : BaseBean() {

    /**
     * Every field is non-nullable; prices and most times are Strings, while add_time and the
     * status and type codes are Ints.
     */
    data class Data(

        val add_time: Int,
        val address: String,
        val buy_count: Int,
        val buy_user_id: Int,
        val community_id: Int,
        val contact_name: String,
        val contact_tel: String,
        val coup_price: String,
        val create_time: String,
        val del_status: Int,
        val delivery: String,
        val goods_img: String,
        val goods_name: String,
        val goods_price: String,
        val order_desc: String,
        val order_id: String,
        val order_no: String,
        val order_price: String,
        val order_status: Int,
        val order_status_desc: String,
        val pay_no: String,
        val pay_price: String,
        val pay_status: Int,
        val pay_time: String,
        val pay_type: Int,
        val refund_no: String,
        val refund_price: String,
        val refund_time: String,
        val total_price: String,
        val ucoup_id: String,
        val update_time: String


    )


}
