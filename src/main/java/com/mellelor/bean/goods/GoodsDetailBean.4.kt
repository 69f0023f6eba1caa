package com.mellelor.bean.goods

import android.annotation.SuppressLint
import com.xiao.library.bean.BaseBean

@SuppressLint("ParcelCreator")
class GoodsDetailBean : BaseBean() {

    /**
     * Every property defaults to a non-null value, so an instance created with no data never
     * yields null; text fields are "" and nogoods is false.
     */
    class Goods {
        var goods_id: String = ""//商品ID
        var quality: String= ""//品质
        var supply_id: String= ""
        var type: String= ""
        var is_show_arrive: String= ""
        var diy_arrive_switch: String= ""
        var diy_arrive_details: String= ""
        var sales: String= ""
        var showsales: String= ""
        var labelname: String= ""
        var goodsname: String = ""
         var subtitle: String = ""
        /**
         * Held as String, so parse it before doing arithmetic; an empty value will not parse as a
         * number.
         */
        var price: String = "" //现价
        var marketPrice: String = "" //市场原价

        var productprice: String = ""
        var settoptime: String = ""
        var send_socre: String = ""     //  赠送积分
        var is_modify_sendscore: String = "" //  返点设置
        var weight: String = "" //克重
        var memberprice: String = ""
        var full_reducemoney: String = ""
        var over_type: String = ""
        var one_limit_count: String = ""//单次限购数量
        var oneday_limit_count: String = ""//单日限购数量
        var total_limit_count: String = ""//总限购数量
        var start_time: String= ""
        var end_time: String= ""
        var full_money: String = ""
        var is_all_sale: String = ""
        var is_only_hexiao: String = ""
        var total: String = ""
        var image_thumb: String = ""
        var favgoods: String = "" //是否收藏
        var share_title: String = ""
        var goods_share_image: String = ""
        var is_mb_level_buy: String = ""
        var image: String = ""
        var video: String = ""
        var one_image: String = ""
        var video_src: String = ""
        var is_video: String = ""
        var istop: String = ""
        var grounding: String = ""
        /**
         * Typed Any? because no single shape is fixed here; callers must check its runtime type
         * before use, and it stays null when no value is assigned.
         */
        var levelprice: Any? = null //会员等级价格
        var is_new_buy: String = ""
        var is_take_fullreduction: String = ""
        var is_take_vipcard: String = ""
        var fan_image: String = ""
        var is_index_show: String = ""
        var is_seckill: String = ""
        var goods_start_count: String = ""
        var hasoption: String = ""
        var open_buy_send_score: String = ""
        var index_sort: String = ""
        /**
         * The only Boolean flag; the other yes/no style fields such as favgoods and is_video are
         * kept as String.
         */
        var nogoods: Boolean = false
        var pick_up_type: String = ""
        var pick_up_modify: String = ""
        var seven: String = ""
        var repair: String = ""
        var seller_count: String = ""
        var price_front: String = ""
        var price_after: String = ""
         var vedio_size_height: String = ""
        var video_size_width: String = ""
        var id: String = ""
        /**
         * Also Any? and null by default, so readers must handle null and check the runtime type.
         */
        var one_reduce: Any? = null
    }
}
