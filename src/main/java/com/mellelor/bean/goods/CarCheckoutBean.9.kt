package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * Holds no fields of its own beyond what BaseBean supplies; it only scopes GoodX. In GoodX every
 * amount, count and flag, such as price, quantity and weight, is a String, so callers must parse
 * them before doing arithmetic. is_new_buy is Any and option is List<Any>, so their element types
 * are not fixed here. Because GoodX is a data class, equality compares all of its fields.
 */
class CarCheckoutBean : BaseBean() {

    /**
     * Per-item fields of a cart checkout entry.
     */
    data class GoodX(val can_man_jian: String,
                     val card_price: String,
                     val card_total: String,
                     val goods_freight: String,
                     val goods_id: String,
                     val goods_start_count: String,
                     val header_disc: String,
                     val image: String,
                     val is_mb_level_buy: String,
                     val is_new_buy: Any,
                     val is_only_express: String,
                     val is_take_vipcard: String,
                     val key: String,
                     val level_name: String,
                     val level_total: String,
                     val levelprice: String,
                     val max_quantity: String,
                     val member_disc: String,
                     val model: String,
                     val name: String,
                     val option: List<Any>,
                     val packing_free: String,
                     val pick_up_modify: String,
                     val pick_up_type: String,
                     val pin_id: String,
                     val price: String,
                     val quantity: String,
                     val seller_logo: String,
                     val seller_name: String,
                     val shipping: String,
                     val shop_price: String,
                     val singledel: String,
                     val sku_str: String,
                     val soli_id: String,
                     val total: String,
                     val trans_free: String,
                     val transport_id: String,
                     val weight: String)
}
