/*
 * Models a shopping-cart checkout result as plain holder classes. CarCheckoutBean wraps a required
 * Data record and an optional InfoBean. Data carries the delivery address, the delivery and
 * payment settings and the money amounts, and its supply_list groups GoodX items by store_id.
 * Every flag, price and count is held as a String, so callers parse the values themselves and must
 * read the empty-string default as "not set". None of these classes has behaviour beyond Kotlin's
 * accessors and, for the data classes, the generated equals, hashCode, copy and componentN.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * The constructor requires data, and because data is a var, callers can replace the whole record
 * later. Apart from these two fields, the class adds nothing to BaseBean.
 */
class CarCheckoutBean(var data: Data) : BaseBean() {

    /**
     * info is read-only, starts as null and has no constructor parameter, so Kotlin code must
     * null-check it before reading its goods.
     */
    val info: InfoBean? = null

    class InfoBean {
        /**
         * Both the list and its elements are nullable, so reading a name takes two checks, for
         * example info?.goods?.firstOrNull()?.name, which gives null when either level is missing.
         */
        val goods: List<Good?>? = null

    }

    /**
     * Five parameters have no default: address, need_subscript_template, picking_fare_arr,
     * supply_list and tuan_send_address_info. A direct constructor call must pass all five. Every
     * other field falls back to "", except localtown_shipping_fare_arr, which falls back to null.
     * All fields are vars, and equals and hashCode use all of them, so editing a field changes the
     * hash. Do not mutate an instance while it sits in a HashSet or serves as a map key.
     */
    data class Data(
            val address: AddressBean,
            var bue_use_score: String = "",
            var buy_type: String = "",
            var can_yupay: String = "",
            var cha_reduce_money: String = "",
            var delivery_diy_sort: String = "",
            var delivery_express_name: String = "",
            var delivery_tuanz_money: String = "",
            var delivery_tuanzshipping_name: String = "",
            var delivery_type_express: String = "",
            var delivery_type_localtown: String = "",
            var delivery_type_tuanz: String = "",
            var delivery_type_ziti: String = "",
            var delivery_ziti_name: String = "",
            var fare_man_delivery_tuanz_fare_money: String="",
            var fare_man_shipping_fare_money: String = "",
            var index_hide_headdetail_address: String = "",
            var is_limit_distance_buy: String = "",
            var is_man_delivery_tuanz_fare: String = "",
            var is_man_shipping_fare: String = "",
            var is_member_level_buy: String = "",
            var is_need_subscript: String = "",
            var is_open_fullreduction: String = "",
            var is_open_order_message: String = "",
            var is_open_vipcard_buy: String = "",
            var is_vip_card_member: String = "",
            var is_yue_open: String = "",
            var is_zero_opentuan: String = "",
            var is_ziti: String = "",
            var level_save_money: String = "",
            var limit_distance: String = "",
            var localtown_dispatchtime: String = "",
            var localtown_shipping_fare: String = "",
            var localtown_shipping_fare_arr: List<Any>? = null,
            var man_free_shipping: String = "",
            var man_free_tuanzshipping: String = "",
            var need_subscript_template: List<Any>,
            var open_score_buy_score: String = "",
            var order_note_content: String = "",
            var order_note_name: String = "",
            var order_note_open: String = "",
            var pick_up_time: String = "",
            var pick_up_type: String = "",
            var pick_up_weekday: String = "",
            var picking_fare_arr: List<Any>,
            var pickingup_fare: String = "",
            var reduce_money: String = "",
            var score: String = "",
            var score_for_money: String = "",
            var supply_list: List<Supply>,
            var total_free: String = "",
            var trans_free_toal: String = "",
            var tuan_send_address: String = "",
            var tuan_send_address_info: List<Any>,
            var vipcard_save_money: String = "",
            var yu_money: String = "",
            var ziti_mobile: String = "",
            var ziti_name: String = ""
    )

    /**
     * Good declares the same fields as GoodX, but it is a separate type, so an item from
     * info.goods cannot be passed where a GoodX from supply_list is expected. Both is_new_buy
     * (typed Any) and option (List<Any>) lack defaults, so they must be supplied and cast before
     * use.
     */
    data class Good(
        var can_man_jian: String = "",
        var card_price: String = "",
        var card_total: String = "",
        var goods_freight: String = "",
        var goods_id: String = "",
        var goods_start_count: String = "",
        var header_disc: String = "",
        var image: String = "",
        var is_mb_level_buy: String = "",
        var is_new_buy: Any,
        var is_only_express: String = "",
        var is_take_vipcard: String = "",
        var key: String = "",
        var level_name: String = "",
        var level_total: String = "",
        var levelprice: String = "",
        var max_quantity: String = "",
        var member_disc: String = "",
        var model: String = "",
        var name: String = "",
        var option: List<Any>,
        var packing_free: String = "",
        var pick_up_modify: String = "",
        var pick_up_type: String = "",
        var pin_id: String = "",
        var price: String = "",
        var quantity: String = "",
        var seller_logo: String = "",
        var seller_name: String = "",
        var shipping: String = "",
        var shop_price: String = "",
        var singledel: String = "",
        var sku_str: String = "",
        var soli_id: String = "",
        var total: String = "",
        var trans_free: String = "",
        var transport_id: String = "",
        var weight: String = "")

    /**
     *  商品列表
     */
    data class Supply(
            var goods: List<GoodX>,
            var store_id: String = ""
    )

    /**
     * The seventeen fields are all strings and all default to "". Equality compares every field,
     * so two copies of one address that differ only in is_default are unequal. lon_lat packs both
     * coordinates into one string, which callers must split themselves.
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

    // A goods item of the checkout; string fields default to empty strings.
    data class GoodX(
            var can_man_jian: String = "",
            var card_price: String = "",
            var card_total: String = "",
            var goods_freight: String = "",
            var goods_id: String = "",
            var goods_start_count: String = "",
            var header_disc: String = "",
            var image: String = "",
            var is_mb_level_buy: String = "",
            var is_new_buy: Any,
            var is_only_express: String = "",
            var is_take_vipcard: String = "",
            var key: String = "",
            var level_name: String = "",
            var level_total: String = "",
            var levelprice: String = "",
            var max_quantity: String = "",
            var member_disc: String = "",
            var model: String = "",
            var name: String = "",
            var option: List<Any>,
            var packing_free: String = "",
            var pick_up_modify: String = "",
            var pick_up_type: String = "",
            var pin_id: String = "",
            var price: String = "",
            var quantity: String = "",
            var seller_logo: String = "",
            var seller_name: String = "",
            var shipping: String = "",
            var shop_price: String = "",
            var singledel: String = "",
            var sku_str: String = "",
            var soli_id: String = "",
            var total: String = "",
            var trans_free: String = "",
            var transport_id: String = "",
            var weight: String = ""

    )
}
