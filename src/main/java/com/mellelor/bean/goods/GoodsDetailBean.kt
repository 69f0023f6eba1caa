/*
 * Models a goods detail response as nested classes that hold data and have no behaviour of their
 * own. GoodsDetailBean wraps a Data object that carries page-level settings along with the product
 * (Goods), its images (GoodsImage) and its spec options (Options). Options links spec groups
 * (ListBean, each holding OptionValue entries) to a name list and to SkuMu rows. Almost every
 * value, including prices, counts and on/off flags, is a String, so any caller doing arithmetic or
 * tests must parse it first.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * Only data sits in the primary constructor, so the generated equals, hashCode, copy and toString
 * look at data alone and ignore the three body properties below.
 */
data class GoodsDetailBean(
    var data: Data
) :BaseBean() {
    /**
     * These three are vals with fixed initializers, so Kotlin code cannot reassign them. They hold
     * their own values, separate from the fields of the same name inside Data.
     */
    val goods: Goods? = null
    /**
     * Unlike goods and options, this starts as an empty mutable list rather than null. Callers
     * still see a nullable type and must handle null.
     */
    val goods_image: MutableList<GoodsImage>? = mutableListOf()
    val options: Options? = null

    /**
     * Every parameter has a default except goods_image and needauth, so any direct construction of
     * Data must pass both. commiss_mb_money and goods_head_money default to "0", while the other
     * String fields default to an empty string.
     */
    data class Data(
        var buy_record_arr: BuyRecordArr? = null,
        var comment_list: List<Any>? = null,
        var commiss_mb_money: String = "0",
        var cur_time: String = "",
        var delivery_type_ziti: String = "",
        var diy_arrive_details: String = "",
        var diy_arrive_switch: String = "",
        var goods: Goods? = null,
        var goods_details_title_bg: String = "",
        var goods_head_money: String = "0",
        var goods_image:List<GoodsImage>,
        var group_share_info: String = "",
        var is_can_headsales: String = "",
        var is_close_details_time: String = "",
        var is_commiss_mb: String = "",
        var is_goods_head_mb: String = "",
        var is_hide_details_count: String = "",
        var is_member_level_buy: String = "",
        var is_open_fullreduction: String = "",
        var is_open_goods_full_video: String = "",
        var is_open_vipcard_buy: String = "",
        var is_show_arrive: String = "",
        var is_vip_card_member: String = "",
        var ishide_details_desc: String = "",
        var isopen_community_group_share: String = "",
        var man_orderbuy_money: String = "",
        var max_get_dan_money: String = "",
        var max_get_money: String = "",
        var max_member_level: String = "",
        var member_level_info: List<Any>? = null,
        var member_level_list: List<Any>? = null,
        var modify_vipcard_logo: String = "",
        var modify_vipcard_name: String = "",
        var needauth: Boolean,
        var open_man_orderbuy: String = "",
        var options: Options? = null,
        var order_comment_count: String = "",
        var pin_id: String = "",
        var relative_goods_list: List<Any>? = null,
        var show_goods_preview: String = "",
        var site_name: String = ""
    ) {
    }

    /**
     * count is a String, and list is typed List<Any>, so its items must be cast before use.
     */
    data class BuyRecordArr(
        var count: String = "",
        var list: List<Any>? = null
    )

    /**
     * Goods is a plain class, not a data class, so two instances are equal only if they are the
     * same object. None of its parameters has a default, so every field must be supplied.
     * levelprice is the only nullable field and is typed Any?.
     */
    class Goods(
        var actPrice: String,
        var activity_summary: String,
        var addtime: String,
        var begin_time: String,
        // 是否支持再次购买
        var buyagain: String,
        var buyagain_condition: String,
        var buyagain_sale: String,
        var card_price: String,
        /** 	购物车数量*/
        var cart_quantity: String,
        var codes: String,
        var content: String,
        var costprice: String,
        var credit: String,
        var danprice: String,
        var day_salescount: String,
        var description: String,
        var dispatchid: String,
        var dispatchprice: String,
        var dispatchtype: String,
        var diy_arrive_details: String,
        var diy_arrive_switch: String,
        var end_time: String,
        var fan_image: String,
        /** 是否收藏商品*/
        var favgoods: String,
        var full_money: String,
        var full_reducemoney: String,
        var goods_id: String,
        var goods_share_image: String,
        var goods_start_count: String,
        var goodsname: String,
        /**  	是否上架*/
        var grounding: String,
        var hasoption: String,
        /** 	商品id*/
        var id: String,
        var is_new_buy: String,
        var image: String,
        var image_thumb: String,
        var index_sort: String,
        var is_all_sale: String,
        var is_index_show: String,
        /** 是否允许会员等级价*/
        var is_mb_level_buy: String,
        var is_modify_sendscore: String,
        /** 	只显示线下消费码*/
        var is_only_hexiao: String,
        var is_seckill: String,
        var is_show_arrive: String,
        var is_take_fullreduction: String,
        var is_take_vipcard: String,
        var is_video: String,
        var istop: String,
        var labelname: String,
        // 等级价格
        var levelprice: Any?,
        var marketPrice: String,
        var memberprice: String,
        var nogoods: Boolean,
        var one_image: String,
        var one_limit_count: String,
        var oneday_limit_count: String,
        var open_buy_send_score: String,
        // 是否过期
        var over_type: String,
        var pick_up_modify: String,
        var pick_up_type: String,
        // 现在的价格
        var price: String,
        var price_after: String,
        var price_front: String,
        var productprice: String,
        var quality: String,
        var repair: String,
        var sales: String,
        var seller_count: String,
        var send_socre: String,
        var settoptime: String,
        var seven: String,
        var share_title: String,
        var showsales: String,
        var subtitle: String,
        var supply_id: String,
        var total: String,
        var total_limit_count: String,
        var type: String,
        var vedio_size_height: String,
        var video: String,
        var video_size_width: String,
        var video_src: String,
        var weight: String
    )

    /**
     * All four fields default to an empty string, so a GoodsImage can be built with no arguments.
     */
    data class GoodsImage(
        var goods_id: String="",
        var id: String="",
        var image: String="",
        var thumb: String=""
    )

    /**
     * All three lists are nullable and default to null. Nothing here makes list, name and
     * sku_mu_list the same length or keeps them in step.
     */
    data class Options(
        var list: MutableList<ListBean>?=null,
        var name: MutableList<String>?=null,
        var sku_mu_list: MutableList<SkuMu>?=null,
    )

    /**
     * Here option_value is a list of OptionValue.
     */
    data class ListBean(
        var goods_option_id: String="",
        var name: String="",
        var option_id: String="",
        var option_value: MutableList<OptionValue>? = null
    )

    /**
     * price and stock are Strings like the rest, so they must be converted before any numeric
     * comparison or sum.
     */
    data class OptionValue(
        var def: String="",
        var id: String="",
        var image: String="",
        var operate: String="",
        var price: String="",
        var s_id: String="",
        var stock: String="",
        var value: String=""
    )

    /**
     * select is the only Boolean and defaults to false. Because it is a var, a row's selected
     * state can be changed in place, while the other fields hold String values.
     */
    data class SkuMu(
        var actPrice: String = "",
        var canBuyNum: String = "",
        var car_quantity: String = "",
        var card_price: String = "",
        var levelprice: String = "",
        var marketPrice: String = "",
        var option_item_ids: String = "",
        var pinprice: String = "",
        var skuImage: String = "",
        var spec: String = "",
        var select:Boolean = false,
        var spuName: String = "",
        var stock: String = ""
    )
}
