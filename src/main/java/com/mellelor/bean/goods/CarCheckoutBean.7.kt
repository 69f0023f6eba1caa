package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * Extends BaseBean, so this response type gets whatever shared fields BaseBean declares. The
 * nested types below hold the address and goods shapes of the checkout data.
 */
class CarCheckoutBean : BaseBean() {
    /**
     * Every field defaults to an empty string, so a missing key yields "" rather than null. Code
     * reading these values cannot tell "absent" from "sent empty".
     */
    data class AddressBean(
        var address_id: String = "",
        var member_id: String = "",
        var name: String = "",
        var telephone: String = "",
        var address: String = "",
        var address_name: String = "",
        var lon_lat: String = "",
        var lou_meng_hao: String = "",
        var is_default: String = "",
        var city_id: String = "",
        var country_id: String = "",
        var province_id: String = "",
        var source_type: String = "",
        var province_name: String = "",
        var city_name: String = "",
        var country_name: String = "",
        var store_id: String = ""
    )

    /**
     * All fields are private with no accessors, so Kotlin code cannot read them directly. Any
     * access has to go through reflection, for example a JSON mapper.
     */
    class GoodX {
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
         * Typed Any? rather than String?, so this field accepts whatever JSON type the response
         * carries.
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
        /**
         * The elements are untyped (Any), so each option entry has to be cast before use.
         */
        private var option: List<Any>? = null
        private var packing_free: String? = null
        private var pick_up_modify: String? = null
        private var pick_up_type: String? = null
        private var pin_id: String? = null
        private var price: String? = null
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
