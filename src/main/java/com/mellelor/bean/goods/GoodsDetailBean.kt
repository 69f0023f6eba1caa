package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * Holds the goods detail response; extends BaseBean, so any shared fields come from there. The
 * single data field is non-null and has no default, so it must be supplied on construction.
 */
data class GoodsDetailBean(
    var data: Data
) :BaseBean() {
    /**
     * Most flag and amount fields are Strings defaulting to "" or "0", so a missing value yields
     * that default. Only goods_image and needauth have no default and must always be given; nested
     * objects and untyped lists default to null.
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
}
