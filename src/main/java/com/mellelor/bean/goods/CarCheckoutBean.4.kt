package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * Data and Good are nested declarations, not inner classes, so neither holds a reference to a
 * CarCheckoutBean instance.
 */
class CarCheckoutBean : BaseBean() {


    /**
     * Every field is private and nullable with no default, so a parser that sets fields directly
     * can leave any of them null when the response omits the key; code reading them must handle
     * null.
     */
    data class Data(
        private var address: AddressBean?,
        private var bue_use_score: String?,
        private var buy_type: String?,
        private var can_yupay: String?,
        private var cha_reduce_money: String?,
        private var delivery_diy_sort: String?,
        private var delivery_express_name: String?,
        private var delivery_tuanz_money: String?,
        private var delivery_tuanzshipping_name: String?,
        private var delivery_type_express: String?,
        private var delivery_type_localtown: String?,
        private var delivery_type_tuanz: String?,
        private var delivery_type_ziti: String?,
        private var delivery_ziti_name: String?,
        private var fare_man_delivery_tuanz_fare_money: String?,
        private var fare_man_shipping_fare_money: String?,
        private var index_hide_headdetail_address: String?,
        private var is_limit_distance_buy: String?,
        private var is_man_delivery_tuanz_fare: String?,
        private var is_man_shipping_fare: String?,
        private var is_member_level_buy: String?,
        private var is_need_subscript: String?,
        private var is_open_fullreduction: String?,
        private var is_open_order_message: String?,
        private var is_open_vipcard_buy: String?,
        private var is_vip_card_member: String?,
        private var is_yue_open: String?,
        private var is_zero_opentuan: String?,
        private var is_ziti: String?,
        private var level_save_money: String?,
        private var limit_distance: String?,
        private var localtown_dispatchtime: String?,
        private var localtown_shipping_fare: String?,
        private var localtown_shipping_fare_arr: List<Any>?,
        private var man_free_shipping: String?,
        private var man_free_tuanzshipping: String?,
        private var need_subscript_template: List<Any>?,
        private var open_score_buy_score: String?,
        private var order_note_content: String?,
        private var order_note_name: String?,
        private var order_note_open: String?,
        private var pick_up_time: String?,
        private var pick_up_type: String?,
        private var pick_up_weekday: String?,
        private var picking_fare_arr: List<Any>?,
        private var pickingup_fare: String?,
        private var reduce_money: String?,
        private var score: String?,
        private var score_for_money: String?,
        private var supply_list: List<Supply>?,
        private var total_free: String?,
        private var trans_free_toal: String?,
        private var tuan_send_address: String?,
        private var tuan_send_address_info: List<Any>?,
        private var vipcard_save_money: String?,
        private var yu_money: String?,
        private var ziti_mobile: String?,
        private var ziti_name: String?
    ) {

    }

    /**
     * Good declares no constructor parameters and defaults every field to null, so it can be
     * created empty and filled field by field; a missing key stays null rather than failing.
     */
    class Good {
        private var can_man_jian: String? = null
        private var card_price: String? = null
        private var card_total: String? = null
        private var goods_freight: String? = null
        private var goods_id: String? = null
        private var goods_start_count: String? = null
        private var header_disc: String? = null
        private var image: String? = null
        private var is_mb_level_buy: String? = null
        /**
         * is_new_buy is typed Any? rather than String?, so its value may arrive as any JSON type
         * and must be type-checked before use.
         */
        private var is_new_buy: Any? = null
        private var is_only_express: String? = null
        private var is_take_vipcard: String? = null
        private var key: String? = null
        private var level_name: String? = null
        private var level_total: String? = null
        private var levelprice: String? = null
        private var max_quantity: String? = null
        private var member_disc: String? = null
        private var model: String? = null
        private var name: String? = null
        private var option: List<Any>? = null
        private var packing_free: String? = null
        private var pick_up_modify: String? = null
        private var pick_up_type: String? = null
        private var pin_id: String? = null
        private var price: String? = null
        /**
         * quantity, price and the other amounts are kept as strings, so any arithmetic needs an
         * explicit conversion that copes with null or non-numeric text.
         */
        private var quantity: String? = null
        private var seller_logo: String? = null
        private var seller_name: String? = null
        private var shipping: String? = null
        private var shop_price: String? = null
        private var singledel: String? = null
        private var sku_str: String? = null
        private var soli_id: String? = null
        private var total: String? = null
        private var trans_free: String? = null
        private var transport_id: String? = null
        private var weight: String? = null
    }
}
