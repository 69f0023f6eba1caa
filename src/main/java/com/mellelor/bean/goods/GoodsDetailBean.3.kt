package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * Response model for the goods detail screen; the payload fields live in the nested classes, and
 * BaseBean's own members are not shown here.
 */
class GoodsDetailBean : BaseBean() {

    /**
     * Every field is private with no accessor, so only reflection-based deserialization or
     * toString can read these values; a mapper that needs getters or public fields will see
     * nothing.
     */
    class Data {
        /**
         * Field names keep the snake_case JSON keys because they are matched by name; renaming one
         * without a serialized-name annotation silently leaves it null.
         */
        private var diy_arrive_switch: String? = null
        private var diy_arrive_details: String? = null
        private var pin_id: String? = null
        private var show_goods_preview: String? = null
        /**
         * Element type is Any, so the parser decides the element shape; casting entries to a typed
         * class must be checked at runtime.
         */
        private var comment_list: List<Any>? = null
        private var order_comment_count: String? = null
        private var goods_head_money: String? = null
        private var commiss_mb_money: String? = null
        private var man_orderbuy_money: String? = null
        private var open_man_orderbuy: String? = null
        private var is_goods_head_mb: String? = null
        private var is_commiss_mb: String? = null
        // 会员等级
        /** 	是否允许会员等级价 */
        private var is_member_level_buy: String? = null
        /** 	最大会员等级 */
        private var max_member_level: String? = null
        /** 当前用户会员等级 */
        private var member_level_info: List<Any>? = null
        private var member_level_list: List<Any>? = null
        private var is_show_arrive: String? = null
        private var delivery_type_ziti: String? = null
        private var is_hide_details_count: String? = null
        private var is_open_fullreduction: String? = null
        private var site_name: String? = null

        private var max_get_money: String? = null
        private var max_get_dan_money: String? = null
        private var isopen_community_group_share: String? = null
        private var goods_details_title_bg: String? = null
        private var is_vip_card_member: String? = null
        private var goods_image: List<GoodsImage>? = null
        private var goods: Goods? = null
        private var buy_record_arr: BuyRecordArr? = null
        private var relative_goods_list: List<Any>? = null
        private var is_open_vipcard_buy: String? = null
        private var modify_vipcard_logo: String? = null
        private var modify_vipcard_name: String? = null
        private var is_close_details_time: String? = null
        private var ishide_details_desc: String? = null
        private var group_share_info: String? = null
        /**
         * Unlike the String flags this is a real Boolean defaulting to false, so a missing key
         * reads as false rather than null.
         */
        private var needauth: Boolean = false

        private var cur_time: String? = null
        private var options: Options? = null
        private var is_can_headsales: String? = null
        private var is_open_goods_full_video: String? = null
        /**
         * Lists every field except is_can_headsales order and the class fields alphabetically; a
         * new field must be added here by hand or it won't appear in logs.
         */
        override fun toString(): String {
            return "Data(buy_record_arr=$buy_record_arr, comment_list=$comment_list, commiss_mb_money=$commiss_mb_money, cur_time=$cur_time, delivery_type_ziti=$delivery_type_ziti, diy_arrive_details=$diy_arrive_details, diy_arrive_switch=$diy_arrive_switch, goods=$goods, goods_details_title_bg=$goods_details_title_bg, goods_head_money=$goods_head_money, goods_image=$goods_image, group_share_info=$group_share_info, is_can_headsales=$is_can_headsales, is_close_details_time=$is_close_details_time, is_commiss_mb=$is_commiss_mb, is_goods_head_mb=$is_goods_head_mb, is_hide_details_count=$is_hide_details_count, is_member_level_buy=$is_member_level_buy, is_open_fullreduction=$is_open_fullreduction, is_open_goods_full_video=$is_open_goods_full_video, is_open_vipcard_buy=$is_open_vipcard_buy, is_show_arrive=$is_show_arrive, is_vip_card_member=$is_vip_card_member, ishide_details_desc=$ishide_details_desc, isopen_community_group_share=$isopen_community_group_share, man_orderbuy_money=$man_orderbuy_money, max_get_dan_money=$max_get_dan_money, max_get_money=$max_get_money, max_member_level=$max_member_level, member_level_info=$member_level_info, member_level_list=$member_level_list, modify_vipcard_logo=$modify_vipcard_logo, modify_vipcard_name=$modify_vipcard_name, needauth=$needauth, open_man_orderbuy=$open_man_orderbuy, options=$options, order_comment_count=$order_comment_count, pin_id=$pin_id, relative_goods_list=$relative_goods_list, show_goods_preview=$show_goods_preview, site_name=$site_name)"
        }
    }

    /**
     * Data class so equals and toString compare and print count and list; count defaults to an
     * empty string, not "0", when the key is absent.
     */
    data class BuyRecordArr(
        var count: String = "",
        var list: List<Any>? = null
    )

    /**
     * Every property is a non-null constructor parameter with no default, so Goods has no no-arg
     * constructor; a reflection-based parser may bypass the constructor and leave these "non-null"
     * Strings actually null, so reads can throw NullPointerException far from the parse.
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

}
