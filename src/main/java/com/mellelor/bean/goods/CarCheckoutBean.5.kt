package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

class CarCheckoutBean : BaseBean() {
    /**
     * Null when the response carries no info object.
     */
    val info: InfoBean? = null

    class InfoBean {
        /**
         * The list and each element are nullable, so callers must handle a missing list and null
         * entries.
         */
        val goods: List<Good?>? = null

    }

    /**
     * Every field except is_new_buy and option has a default, so a Good cannot be built without
     * those two, and no no-argument constructor exists. All other values, prices included, stay
     * strings as received.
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
}
