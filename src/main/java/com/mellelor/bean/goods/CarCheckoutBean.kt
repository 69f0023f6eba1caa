package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * Checkout response model; all shop data sits under data, and BaseBean is the supertype it
 * extends.
 */
class CarCheckoutBean(var data: Data) : BaseBean() {

    /**
     * Nearly every field is a String, flags and money amounts included, so callers must parse
     * numbers and compare flag values as text. Only localtown_shipping_fare_arr is nullable; the
     * other lists and the address are declared non-null, so a payload leaving them out breaks
     * Kotlin's null guarantee at the point of use. Names such as bue_use_score and trans_free_toal
     * must stay as written, since the property names themselves are the keys being mapped.
     */
    class Data(var address: AddressBean, var bue_use_score: String, var buy_type: String,
               var can_yupay: String, var cha_reduce_money: String, var delivery_diy_sort: String,
               var delivery_express_name: String, var delivery_tuanz_money: String,
               var delivery_tuanzshipping_name: String, var delivery_type_express: String,
               var delivery_type_localtown: String, var delivery_type_tuanz: String, var delivery_type_ziti: String,
               var delivery_ziti_name: String, var fare_man_delivery_tuanz_fare_money: String,
               var fare_man_shipping_fare_money: String, var index_hide_headdetail_address: String,
               var is_limit_distance_buy: String, var is_man_delivery_tuanz_fare: String,
               var is_man_shipping_fare: String, var is_member_level_buy: String, var is_need_subscript: String,
               var is_open_fullreduction: String, var is_open_order_message: String,
               var is_open_vipcard_buy: String, var is_vip_card_member: String, var is_yue_open: String,
               var is_zero_opentuan: String, var is_ziti: String, var level_save_money: String,
               var limit_distance: String, var localtown_dispatchtime: String, var localtown_shipping_fare: String,
               var localtown_shipping_fare_arr: List<Any>?, var man_free_shipping: String,
               var man_free_tuanzshipping: String, var need_subscript_template: List<Any>,
               var open_score_buy_score: String, var order_note_content: String, var order_note_name: String,
               var order_note_open: String, var pick_up_time: String, var pick_up_type: String,
               var pick_up_weekday: String, var picking_fare_arr: List<Any>, var pickingup_fare: String,
               var reduce_money: String, var score: String, var score_for_money: String,
               var supply_list: List<Supply>, var total_free: String, var trans_free_toal: String,
               var tuan_send_address: String, var tuan_send_address_info: List<Any>,
               var vipcard_save_money: String, var yu_money: String, var ziti_mobile: String,
               var ziti_name: String)

}
