package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

class GoodsDetailBean : BaseBean() {


    /**
     * Goods is nullable with no default object, so every read of the detail has to handle null.
     */
    val goods: Goods? = null
    /**
     * Defaults to an empty list, but the type stays nullable, so a payload that sets it to null
     * still leaves null here.
     */
    val goods_image: MutableList<GoodsImage>? = mutableListOf()
    val options: Options? = null

    /**
     * Every property is private with no accessor here, so within this class only toString reads
     * them.
     */
    class Goods {
        /**
         * This string names every property by hand; a property added or renamed below must be
         * added or renamed here too, or it will be missing from the output.
         */
        override fun toString(): String {
            return "Goods(actPrice=$actPrice, activity_summary=$activity_summary, addtime=$addtime, begin_time=$begin_time, buyagain=$buyagain, buyagain_condition=$buyagain_condition, buyagain_sale=$buyagain_sale, card_price=$card_price, cart_quantity=$cart_quantity, codes=$codes, content=$content, costprice=$costprice, credit=$credit, danprice=$danprice, day_salescount=$day_salescount, description=$description, dispatchid=$dispatchid, dispatchprice=$dispatchprice, dispatchtype=$dispatchtype, diy_arrive_details=$diy_arrive_details, diy_arrive_switch=$diy_arrive_switch, end_time=$end_time, fan_image=$fan_image, favgoods=$favgoods, full_money=$full_money, full_reducemoney=$full_reducemoney, goods_id=$goods_id, goods_share_image=$goods_share_image, goods_start_count=$goods_start_count, goodsname=$goodsname, grounding=$grounding, hasoption=$hasoption, id=$id, is_new_buy=$is_new_buy, image=$image, image_thumb=$image_thumb, index_sort=$index_sort, is_all_sale=$is_all_sale, is_index_show=$is_index_show, is_mb_level_buy=$is_mb_level_buy, is_modify_sendscore=$is_modify_sendscore, is_only_hexiao=$is_only_hexiao, is_seckill=$is_seckill, is_show_arrive=$is_show_arrive, is_take_fullreduction=$is_take_fullreduction, is_take_vipcard=$is_take_vipcard, is_video=$is_video, istop=$istop, labelname=$labelname, levelprice=$levelprice, marketPrice=$marketPrice, memberprice=$memberprice, nogoods=$nogoods, one_image=$one_image, one_limit_count=$one_limit_count, oneday_limit_count=$oneday_limit_count, open_buy_send_score=$open_buy_send_score, over_type=$over_type, pick_up_modify=$pick_up_modify, pick_up_type=$pick_up_type, price=$price, price_after=$price_after, price_front=$price_front, productprice=$productprice, quality=$quality, repair=$repair, sales=$sales, seller_count=$seller_count, send_socre=$send_socre, settoptime=$settoptime, seven=$seven, share_title=$share_title, showsales=$showsales, subtitle=$subtitle, supply_id=$supply_id, total=$total, total_limit_count=$total_limit_count, type=$type, vedio_size_height=$vedio_size_height, video=$video, video_size_width=$video_size_width, video_src=$video_src, weight=$weight)"
        }

        /**
         * Prices, counts, flags and times are all kept as nullable strings, so callers must parse
         * them and handle null or non-numeric text themselves.
         */
        private var actPrice: String? = null
        private var activity_summary: String? = null
        private var addtime: String? = null
        private var begin_time: String? = null
        private var buyagain: String? = null
        private var buyagain_condition: String? = null
        private var buyagain_sale: String? = null
        private var card_price: String? = null
        private var cart_quantity: String? = null
        private var codes: String? = null
        private var content: String? = null
        private var costprice: String? = null
        private var credit: String? = null
        private var danprice: String? = null
        private var day_salescount: String? = null
        private var description: String? = null
        private var dispatchid: String? = null
        private var dispatchprice: String? = null
        private var dispatchtype: String? = null
        private var diy_arrive_details: String? = null
        private var diy_arrive_switch: String? = null
        private var end_time: String? = null
        private var fan_image: String? = null
        private var favgoods: String? = null
        private var full_money: String? = null
        private var full_reducemoney: String? = null
        private var goods_id: String? = null
        private var goods_share_image: String? = null
        private var goods_start_count: String? = null
        private var goodsname: String? = null
        private var grounding: String? = null
        private var hasoption: String? = null
        private var id: String? = null
        private var is_new_buy: String? = null
        private var image: String? = null
        private var image_thumb: String? = null
        private var index_sort: String? = null
        private var is_all_sale: String? = null
        private var is_index_show: String? = null
        private var is_mb_level_buy: String? = null
        private var is_modify_sendscore: String? = null
        private var is_only_hexiao: String? = null
        private var is_seckill: String? = null
        private var is_show_arrive: String? = null
        private var is_take_fullreduction: String? = null
        private var is_take_vipcard: String? = null
        private var is_video: String? = null
        private var istop: String? = null
        private var labelname: String? = null
        /**
         * Typed Any? rather than String, so it can hold whatever shape the payload gives, such as
         * a string, number, list or map; callers must check the runtime type before using it.
         */
        private var levelprice: Any? = null
        private var marketPrice: String? = null
        private var memberprice: String? = null
        /**
         * The only non-null property in Goods: when the payload omits it, it reads as false, never
         * null.
         */
        private var nogoods: Boolean = false
        private var one_image: String? = null
        private var one_limit_count: String? = null
        private var oneday_limit_count: String? = null
        private var open_buy_send_score: String? = null
        private var over_type: String? = null
        private var pick_up_modify: String? = null
        private var pick_up_type: String? = null
        private var price: String? = null
        private var price_after: String? = null
        private var price_front: String? = null
        private var productprice: String? = null
        private var quality: String? = null
        private var repair: String? = null
        private var sales: String? = null
        private var seller_count: String? = null
        private var send_socre: String? = null
        private var settoptime: String? = null
        private var seven: String? = null
        private var share_title: String? = null
        private var showsales: String? = null
        private var subtitle: String? = null
        private var supply_id: String? = null
        private var total: String? = null
        private var total_limit_count: String? = null
        private var type: String? = null
        private var vedio_size_height: String? = null
        private var video: String? = null
        private var video_size_width: String? = null
        private var video_src: String? = null
        private var weight: String? = null
    }

    /**
     * Every property defaults to an empty string, so a missing key shows up as "" rather than
     * null.
     */
    data class GoodsImage(
        var goods_id: String="",
        var id: String="",
        var image: String="",
        var thumb: String=""
    )

    /**
     * Options is null when the payload carries no option block, so callers must null-check it
     * before reading list, name or sku_mu_list.
     */
    data class Options(
        var list: MutableList<ListBean>?=null,
        var name: MutableList<String>?=null,
        var sku_mu_list: MutableList<SkuMu>?=null,
    )

    /**
     * Here option_value is a list of OptionValue; in SkuMu the property of the same name is a
     * plain String, so the two must not be treated as one type.
     */
    data class ListBean(
        var goods_option_id: String="",
        var name: String="",
        var option_id: String="",
        var option_value: MutableList<OptionValue>? = null
    )

    /**
     * Price and stock are strings like the rest, so callers must convert them before comparing or
     * doing arithmetic.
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
     * Unlike Goods.levelprice, this levelprice is a String that defaults to "". value and
     * option_value_ids stay null when absent; option_value_ids holds Int values while the ids in
     * OptionValue are Strings, so matching across them needs a conversion.
     */
    data class SkuMu(
        var detail: String="",
        var goods_option_id: String="",
        var id: String="",
        var levelprice: String="",
        var operate_price: String="",
        var option_value: String="",
        var stock: String="",
        var value: List<String>? = null,
        var option_value_ids: List<Int>? = null
    )
}
