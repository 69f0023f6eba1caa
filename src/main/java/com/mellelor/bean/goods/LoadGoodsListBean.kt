/*
 * Holds a goods list response as nested data classes: the bean extends BaseBean and wraps one
 * Data, which holds a page count, a flag string and a mutable list of ListBean entries.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

//商品列表
data class LoadGoodsListBean(var data: Data) :BaseBean() {
    /**
     * list has no default and must be passed when built; the page count defaults to 0.
     */
    data class Data(
        var is_open_fullreduction: String = "",
        var total_page_num: Int = 0,
        var list: MutableList<ListBean>
    )

    /**
     * Prices, counts and times are kept as strings, so callers must parse them; is_video and
     * reduce_money have no defaults, and position is nullable, defaulting to "0".
     */
    data class ListBean(
        var actId: String = "",
        var actPrice: String = "",
        var begin_time: String = "",
        var bigImg: String = "",
        var car_count: String = "",
        var card_price: String = "",
        var end_time: String = "",
        var status: String = "",
        var full_money: String = "",
        var goods_start_count: String = "",
        var is_mb_level_buy: String = "",
        var is_take_fullreduction: String = "",
        var is_take_vipcard: String = "",
        var is_video: Boolean,
        var marketPrice: String = "",
        var one_limit_count: String = "",
        var oneday_limit_count: String = "",
        var pick_up_modify: String = "",
        var reduce_money: String,
        var skuImage: String = "",
        var soldNum: String = "",
        var spuCanBuyNum: String = "",
        var spuDescribe: String = "",
        var spuName: String = "",
        var total_limit_count: String = "",
        var category_id: String = "",
        var category_name: String = "",
        var isTitle: Boolean = false,
        var position:String?="0"
    )
}
