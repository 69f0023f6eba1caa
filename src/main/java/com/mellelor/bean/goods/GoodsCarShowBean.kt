/*
 * Defines a mutable data model for one response: GoodsCarShowBean wraps a single Data, and Data
 * holds Shopcart items either grouped under Ziti entries or listed directly in invalidgoods and
 * expressinvalidgoods, next to Full amount pairs and string flags. Most values are Strings
 * defaulting to "", and every list is nullable and defaults to null.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * Unlike the nested classes, data has no default, so a Data must be supplied at construction.
 */
class GoodsCarShowBean(var data: Data) : BaseBean() {
    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor. Lists
     * default to null rather than empty, so readers must null-check them; is_only_express reuses
     * the Ziti type.
     */
    data class Data(
        var delivery_tuanz_money: String = "",
        var full_list: List<Full>? = null,
        var is_comunity_rest: String = "",
        var is_member_level_buy: String = "",
        var is_open_fullreduction: String = "",
        var is_open_vipcard_buy: String = "",
        var is_show_guess_like: String = "",
        var is_vip_card_member: String = "",
        var level_save_money: String = "",
        var man_free_tuanzshipping: String = "",
        var man_orderbuy_money: String = "",
        var modify_vipcard_name: String = "",
        var open_man_orderbuy: String = "",
        var open_tuan_ship: String = "",
        var shopcar_tab_all_name: String = "",
        var shopcar_tab_express_name: String = "",
        var vipcard_save_money: String = "",
        var invalidgoods: MutableList<Shopcart>? = null,
        var expressinvalidgoods: MutableList<Shopcart>? = null,
        var ziti: MutableList<Ziti>? = null,
        var is_only_express: MutableList<Ziti>? = null
    )

    /**
     * Both amounts stay Strings; nothing here parses or compares them.
     */
    data class Full(
        var full_money: String = "",
        var full_reducemoney: String = ""
    )

    /**
     * Each entry groups its Shopcart list under one shopname and store_id; shopcarts may be null.
     */
    data class Ziti(
        var caredit: String = "",
        var count: String = "",

        var finish: String = "",
        var goodstype: String = "",
        var goodstypeselect: String = "",
        var id: String = "",
        var shopcarts: MutableList<Shopcart>? = null,
        var shopname: String = "",
        var store_id: String = ""
    )

    /**
     * Only goodsnum is an Int, isInvalid and isselect are Booleans defaulting to true, and
     * is_new_buy is Any?, so its runtime type is not fixed here.
     */
    data class Shopcart(
        var can_buy: String = "",
        //是否失效
        var isInvalid: Boolean = true,
        var can_man_jian: String = "",
        var card_price: String = "",
        var cartype: String = "",
        var currntprice: String = "",
        var description: String = "",
        var edit: String = "",
        var finish: String = "",
        var full_money: String = "",
        var goods_start_count: String = "",
        var goodsnum: Int = 0,
        var goodstype: String = "",
        var pick_up_modify: String = "",
        var goodstypeedit: String = "",
        var id: String = "",
        var imgurl: String = "",
        var is_mb_level_buy: String = "",
        var is_new_buy: Any? = null,
        var is_take_vipcard: String = "",
        var isselect: Boolean = true,
        var key: String = "",
        var levelprice: String = "",
        var max_quantity: String = "",
        var option_can_buy: String = "",
        var price: String = "",
        var reduce_money: String = "",
        var store_id: String = "",
        var title: String = ""
    )
}
