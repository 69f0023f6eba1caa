package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * Checkout response bean extending BaseBean. Any envelope fields come from that base class, and
 * the checkout payload sits in data.
 */
class CarCheckoutBean : BaseBean() {

    /**
     * Holds the parsed payload and stays null when the response carries no data. It is private
     * with no accessor here, so reads have to go through this class.
     */
    private var data: Data? = null

    /**
     * Every field is a private val, so values are fixed once built and only code inside Data can
     * read them. Flags, amounts and counts are all strings, so money sums and comparisons need
     * parsing first. A non-numeric string cannot be summed. Only localtown_shipping_fare_arr is
     * declared nullable. The other lists are typed non-null, so code here treats them as always
     * present.
     */
    data class Data(
        private val address: AddressBean,
        private val bue_use_score: String,
        private val buy_type: String,
        private val can_yupay: String,//是否可以钱包支付
        private val cha_reduce_money: String,
        private val delivery_diy_sort: String,
        private val delivery_express_name: String,
        private val delivery_tuanz_money: String,
        private val delivery_tuanzshipping_name: String,
        private val delivery_type_express: String,
        private val delivery_type_localtown: String,
        private val delivery_type_tuanz: String,
        private val delivery_type_ziti: String,
        private val delivery_ziti_name: String,
        private val fare_man_delivery_tuanz_fare_money: String,
        private val fare_man_shipping_fare_money: String,
        private val index_hide_headdetail_address: String,
        private val is_limit_distance_buy: String,
        private val is_man_delivery_tuanz_fare: String,
        private val is_man_shipping_fare: String,
        private val is_member_level_buy: String,
        private val is_need_subscript: String,
        private val is_open_fullreduction: String,
        private val is_open_order_message: String,
        private val is_open_vipcard_buy: String,
        private val is_vip_card_member: String,
        private val is_yue_open: String,
        private val is_zero_opentuan: String,
        private val is_ziti: String,
        private val level_save_money: String,
        private val limit_distance: String,
        private val localtown_dispatchtime: String,
        private val localtown_shipping_fare: String,
        private val localtown_shipping_fare_arr: List<Any>?,
        private val man_free_shipping: String,
        private val man_free_tuanzshipping: String,
        private val need_subscript_template: List<Any>,
        private val open_score_buy_score: String,
        private val order_note_content: String,
        private val order_note_name: String,
        private val order_note_open: String,
        private val pick_up_time: String,
        private val pick_up_type: String,
        private val pick_up_weekday: String,
        private val picking_fare_arr: List<Any>,
        private val pickingup_fare: String, //自提费
        private val reduce_money: String,
        private val score: String,
        private val score_for_money: String,
        private val supply_list: List<Supply>,
        private val total_free: String,
        private val trans_free_toal: String,
        private val tuan_send_address: String,
        private val tuan_send_address_info: List<Any>,
        private val vipcard_save_money: String,
        private val yu_money: String,//余额
        private val ziti_mobile: String,
        private val ziti_name: String
    )

}
