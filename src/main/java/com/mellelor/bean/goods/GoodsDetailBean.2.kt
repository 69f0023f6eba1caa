package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

//商品详情
class GoodsDetailBean : BaseBean() {
    /**
     * Private with no accessor shown, so the parsed payload is reachable only through this class's
     * own code; null until a response body has been assigned.
     */
    private var data: Data? = null


    /**
     * Nullable fields may be absent from the response and must be checked before use. Non-null
     * String fields carry flags and money amounts as text, so callers compare or parse them;
     * needauth is the only real Boolean.
     */
    data class Data(
        val buy_record_arr: BuyRecordArr?,
        val comment_list: List<Any>?,
        val commiss_mb_money: String,
        val cur_time: String,
        val delivery_type_ziti: String,
        val diy_arrive_details: String,
        val diy_arrive_switch: String,
        val goods: Goods?,
        val goods_details_title_bg: String,
        val goods_head_money: String,
        val goods_image: List<GoodsImage>,
        val group_share_info: String,
        val is_can_headsales: String,
        val is_close_details_time: String,
        val is_commiss_mb: String,
        val is_goods_head_mb: String,
        val is_hide_details_count: String,
        val is_member_level_buy: String,
        val is_open_fullreduction: String,
        val is_open_goods_full_video: String,
        val is_open_vipcard_buy: String,
        val is_show_arrive: String,
        val is_vip_card_member: String,
        val ishide_details_desc: String,
        val isopen_community_group_share: String,
        val man_orderbuy_money: String,
        val max_get_dan_money: String,
        val max_get_money: String,
        val max_member_level: String,
        val member_level_info: List<Any>?,
        val member_level_list: List<Any>?,
        val modify_vipcard_logo: String,
        val modify_vipcard_name: String,
        val needauth: Boolean,
        val open_man_orderbuy: String,
        val options: Options?,
        val order_comment_count: String,
        val pin_id: String,
        val relative_goods_list: List<Any>?,
        val show_goods_preview: String,
        val site_name: String
    )


}
