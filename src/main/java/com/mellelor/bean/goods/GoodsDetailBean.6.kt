package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

/**
 * Goods is nested without inner, so it holds no reference to an enclosing GoodsDetailBean and can
 * be created on its own.
 */
class GoodsDetailBean:BaseBean(){

    /**
     * The constructor properties and the body properties are all nullable Strings, apart from
     * levelprice and nogoods. Any property missing from the source stays null rather than failing,
     * so callers must handle null for each of them. Numbers such as prices and counts are held as
     * text, so they must be parsed before any arithmetic.
     */
    class Goods(var goods_id: String?, var goodsname: String?, var subtitle: String?, var image: String?, var productprice: String?, var marketPrice: String?, var price_after: String?, var price_front: String?, var over_type: String?, var video_src: String?, var video: String?, var is_video: String?) {
        var actPrice: String? = null
        var activity_summary: String? = null
        var hasoption: String? = null
        var price: String? = null
        var supply_id: String? = null
        var total: String? = null
        var grounding: String? = null
        var begin_time: String? = null
        var buyagain: String? = null
        var buyagain_condition: String? = null
        var buyagain_sale: String? = null
        var card_price: String? = null
        var cart_quantity: String? = null
        var codes: String? = null
        var content: String? = null
        var costprice: String? = null
        var credit: String? = null
        var danprice: String? = null
        var day_salescount: String? = null
        var description: String? = null
        var dispatchid: String? = null
        var dispatchprice: String? = null
        var dispatchtype: String? = null
        var diy_arrive_details: String? = null
        var diy_arrive_switch: String? = null
        var end_time: String? = null
        var fan_image: String? = null
        var favgoods: String? = null
        var full_money: String? = null
        var full_reducemoney: String? = null
        var goods_share_image: String? = null
        var goods_start_count: String? = null
        var id: String? = null
        var is_all_sale: String? = null
        var is_index_show: String? = null
        var is_mb_level_buy: String? = null
        var is_modify_sendscore: String? = null
        var is_only_hexiao: String? = null
        var is_seckill: String? = null
        var is_show_arrive: String? = null
        var is_take_fullreduction: String? = null
        var is_take_vipcard: String? = null
        var istop: String? = null
        var labelname: String? = null
        /**
         * levelprice is typed Any?, so equals and hashCode use whatever the runtime object does. A
         * List or Map compares by content. An object that does not override equals compares by
         * identity, which makes two separately built Goods unequal even when everything else
         * matches.
         */
        var levelprice: Any? = null
        var memberprice: String? = null
        /**
         * nogoods is the only non-null property. It starts as false, so an instance never set from
         * data reads as having goods.
         */
        var nogoods: Boolean = false
        var one_image: String? = null
        var one_limit_count: String? = null
        var oneday_limit_count: String? = null
        var open_buy_send_score: String? = null
        var pick_up_modify: String? = null
        var pick_up_type: String? = null
        var quality: String? = null
        var repair: String? = null
        var sales: String? = null
        var seller_count: String? = null
        var send_socre: String? = null
        var settoptime: String? = null
        var seven: String? = null
        var share_title: String? = null
        var showsales: String? = null
        var total_limit_count: String? = null
        var type: String? = null
        var vedio_size_height: String? = null
        var video_size_width: String? = null
        var addtime: String? = null
        var weight: String? = null
        var image_thumb: String? = null
        var is_new_buy: String? = null
        var index_sort: String? = null

        /**
         * Two goods are equal only when every one of the 83 properties matches, both the
         * constructor ones and those declared in the body. So two copies of the same goods_id that
         * differ in stock, sales or cart_quantity are not equal. When a property is added to this
         * class, it must be added both here and in hashCode, or equal objects could produce
         * different hashes.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Because of the is check, a subclass instance can equal a Goods whenever all these
            // properties match. A subclass that adds its own properties should override equals
            // again so the relation stays symmetric.
            if (other !is Goods) return false

            // The checks run in alphabetical order, not declaration order, and return at the first
            // mismatch. That order only affects speed, never the result, so properties can be
            // compared in any sequence.
            if (actPrice != other.actPrice) return false
            if (activity_summary != other.activity_summary) return false
            if (addtime != other.addtime) return false
            if (begin_time != other.begin_time) return false
            if (buyagain != other.buyagain) return false
            if (buyagain_condition != other.buyagain_condition) return false
            if (buyagain_sale != other.buyagain_sale) return false
            if (card_price != other.card_price) return false
            if (cart_quantity != other.cart_quantity) return false
            if (codes != other.codes) return false
            if (content != other.content) return false
            if (costprice != other.costprice) return false
            if (credit != other.credit) return false
            if (danprice != other.danprice) return false
            if (day_salescount != other.day_salescount) return false
            if (description != other.description) return false
            if (dispatchid != other.dispatchid) return false
            if (dispatchprice != other.dispatchprice) return false
            if (dispatchtype != other.dispatchtype) return false
            if (diy_arrive_details != other.diy_arrive_details) return false
            if (diy_arrive_switch != other.diy_arrive_switch) return false
            if (end_time != other.end_time) return false
            if (fan_image != other.fan_image) return false
            if (favgoods != other.favgoods) return false
            if (full_money != other.full_money) return false
            if (full_reducemoney != other.full_reducemoney) return false
            if (goods_id != other.goods_id) return false
            if (goods_share_image != other.goods_share_image) return false
            if (goods_start_count != other.goods_start_count) return false
            if (goodsname != other.goodsname) return false
            if (grounding != other.grounding) return false
            if (hasoption != other.hasoption) return false
            if (id != other.id) return false
            if (is_new_buy != other.is_new_buy) return false
            if (image != other.image) return false
            if (image_thumb != other.image_thumb) return false
            if (index_sort != other.index_sort) return false
            if (is_all_sale != other.is_all_sale) return false
            if (is_index_show != other.is_index_show) return false
            if (is_mb_level_buy != other.is_mb_level_buy) return false
            if (is_modify_sendscore != other.is_modify_sendscore) return false
            if (is_only_hexiao != other.is_only_hexiao) return false
            if (is_seckill != other.is_seckill) return false
            if (is_show_arrive != other.is_show_arrive) return false
            if (is_take_fullreduction != other.is_take_fullreduction) return false
            if (is_take_vipcard != other.is_take_vipcard) return false
            if (is_video != other.is_video) return false
            if (istop != other.istop) return false
            if (labelname != other.labelname) return false
            // This compares with the runtime equals of whatever object levelprice holds. A null on
            // one side and a non-null on the other is unequal, and two nulls are equal.
            if (levelprice != other.levelprice) return false
            if (marketPrice != other.marketPrice) return false
            if (memberprice != other.memberprice) return false
            // A plain Boolean comparison, since nogoods can never be null.
            if (nogoods != other.nogoods) return false
            if (one_image != other.one_image) return false
            if (one_limit_count != other.one_limit_count) return false
            if (oneday_limit_count != other.oneday_limit_count) return false
            if (open_buy_send_score != other.open_buy_send_score) return false
            if (over_type != other.over_type) return false
            if (pick_up_modify != other.pick_up_modify) return false
            if (pick_up_type != other.pick_up_type) return false
            if (price != other.price) return false
            if (price_after != other.price_after) return false
            if (price_front != other.price_front) return false
            if (productprice != other.productprice) return false
            if (quality != other.quality) return false
            if (repair != other.repair) return false
            if (sales != other.sales) return false
            if (seller_count != other.seller_count) return false
            if (send_socre != other.send_socre) return false
            if (settoptime != other.settoptime) return false
            if (seven != other.seven) return false
            if (share_title != other.share_title) return false
            if (showsales != other.showsales) return false
            if (subtitle != other.subtitle) return false
            if (supply_id != other.supply_id) return false
            if (total != other.total) return false
            if (total_limit_count != other.total_limit_count) return false
            if (type != other.type) return false
            if (vedio_size_height != other.vedio_size_height) return false
            if (video != other.video) return false
            if (video_size_width != other.video_size_width) return false
            if (video_src != other.video_src) return false
            if (weight != other.weight) return false

            // This is reached only when all the properties above match, including two nulls
            // matching each other.
            return true
        }

        /**
         * This must stay consistent with equals. It covers exactly the same properties, so objects
         * that compare equal always get the same hash. Every property is a var and counts toward
         * the hash. An instance changed while it sits in a HashSet or serves as a HashMap key will
         * no longer be found there, so copy it or remove it before changing it.
         */
        override fun hashCode(): Int {
            // A null property adds 0, just as a null string would in Java's Objects.hashCode. So a
            // null and a property whose own hash is 0 add the same amount, but equals still tells
            // them apart.
            var result = actPrice?.hashCode() ?: 0
            result = 31 * result + (activity_summary?.hashCode() ?: 0)
            result = 31 * result + (addtime?.hashCode() ?: 0)
            result = 31 * result + (begin_time?.hashCode() ?: 0)
            result = 31 * result + (buyagain?.hashCode() ?: 0)
            result = 31 * result + (buyagain_condition?.hashCode() ?: 0)
            result = 31 * result + (buyagain_sale?.hashCode() ?: 0)
            result = 31 * result + (card_price?.hashCode() ?: 0)
            result = 31 * result + (cart_quantity?.hashCode() ?: 0)
            result = 31 * result + (codes?.hashCode() ?: 0)
            result = 31 * result + (content?.hashCode() ?: 0)
            result = 31 * result + (costprice?.hashCode() ?: 0)
            result = 31 * result + (credit?.hashCode() ?: 0)
            result = 31 * result + (danprice?.hashCode() ?: 0)
            result = 31 * result + (day_salescount?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (dispatchid?.hashCode() ?: 0)
            result = 31 * result + (dispatchprice?.hashCode() ?: 0)
            result = 31 * result + (dispatchtype?.hashCode() ?: 0)
            result = 31 * result + (diy_arrive_details?.hashCode() ?: 0)
            result = 31 * result + (diy_arrive_switch?.hashCode() ?: 0)
            result = 31 * result + (end_time?.hashCode() ?: 0)
            result = 31 * result + (fan_image?.hashCode() ?: 0)
            result = 31 * result + (favgoods?.hashCode() ?: 0)
            result = 31 * result + (full_money?.hashCode() ?: 0)
            result = 31 * result + (full_reducemoney?.hashCode() ?: 0)
            result = 31 * result + (goods_id?.hashCode() ?: 0)
            result = 31 * result + (goods_share_image?.hashCode() ?: 0)
            result = 31 * result + (goods_start_count?.hashCode() ?: 0)
            result = 31 * result + (goodsname?.hashCode() ?: 0)
            result = 31 * result + (grounding?.hashCode() ?: 0)
            result = 31 * result + (hasoption?.hashCode() ?: 0)
            result = 31 * result + (id?.hashCode() ?: 0)
            result = 31 * result + (is_new_buy?.hashCode() ?: 0)
            result = 31 * result + (image?.hashCode() ?: 0)
            result = 31 * result + (image_thumb?.hashCode() ?: 0)
            result = 31 * result + (index_sort?.hashCode() ?: 0)
            result = 31 * result + (is_all_sale?.hashCode() ?: 0)
            result = 31 * result + (is_index_show?.hashCode() ?: 0)
            result = 31 * result + (is_mb_level_buy?.hashCode() ?: 0)
            result = 31 * result + (is_modify_sendscore?.hashCode() ?: 0)
            result = 31 * result + (is_only_hexiao?.hashCode() ?: 0)
            result = 31 * result + (is_seckill?.hashCode() ?: 0)
            result = 31 * result + (is_show_arrive?.hashCode() ?: 0)
            result = 31 * result + (is_take_fullreduction?.hashCode() ?: 0)
            result = 31 * result + (is_take_vipcard?.hashCode() ?: 0)
            result = 31 * result + (is_video?.hashCode() ?: 0)
            result = 31 * result + (istop?.hashCode() ?: 0)
            result = 31 * result + (labelname?.hashCode() ?: 0)
            // levelprice uses the hash of whatever object it holds at runtime. This agrees with
            // the equals check only if that object's own equals and hashCode are consistent.
            result = 31 * result + (levelprice?.hashCode() ?: 0)
            result = 31 * result + (marketPrice?.hashCode() ?: 0)
            result = 31 * result + (memberprice?.hashCode() ?: 0)
            // A Boolean has no nullable hashCode here, so the flag adds 1 or 0 directly. With
            // everything else equal, toggling nogoods shifts the final hash by 1.
            result = 31 * result + (if (nogoods) 1 else 0)
            result = 31 * result + (one_image?.hashCode() ?: 0)
            result = 31 * result + (one_limit_count?.hashCode() ?: 0)
            result = 31 * result + (oneday_limit_count?.hashCode() ?: 0)
            result = 31 * result + (open_buy_send_score?.hashCode() ?: 0)
            result = 31 * result + (over_type?.hashCode() ?: 0)
            result = 31 * result + (pick_up_modify?.hashCode() ?: 0)
            result = 31 * result + (pick_up_type?.hashCode() ?: 0)
            result = 31 * result + (price?.hashCode() ?: 0)
            result = 31 * result + (price_after?.hashCode() ?: 0)
            result = 31 * result + (price_front?.hashCode() ?: 0)
            result = 31 * result + (productprice?.hashCode() ?: 0)
            result = 31 * result + (quality?.hashCode() ?: 0)
            result = 31 * result + (repair?.hashCode() ?: 0)
            result = 31 * result + (sales?.hashCode() ?: 0)
            result = 31 * result + (seller_count?.hashCode() ?: 0)
            result = 31 * result + (send_socre?.hashCode() ?: 0)
            result = 31 * result + (settoptime?.hashCode() ?: 0)
            result = 31 * result + (seven?.hashCode() ?: 0)
            result = 31 * result + (share_title?.hashCode() ?: 0)
            result = 31 * result + (showsales?.hashCode() ?: 0)
            result = 31 * result + (subtitle?.hashCode() ?: 0)
            result = 31 * result + (supply_id?.hashCode() ?: 0)
            result = 31 * result + (total?.hashCode() ?: 0)
            result = 31 * result + (total_limit_count?.hashCode() ?: 0)
            result = 31 * result + (type?.hashCode() ?: 0)
            result = 31 * result + (vedio_size_height?.hashCode() ?: 0)
            result = 31 * result + (video?.hashCode() ?: 0)
            result = 31 * result + (video_size_width?.hashCode() ?: 0)
            result = 31 * result + (video_src?.hashCode() ?: 0)
            result = 31 * result + (weight?.hashCode() ?: 0)
            // The fold is result = 31 * result + h for each property in order, wrapping on Int
            // overflow. With only two properties, hashes 1 and 2 give 31 * 1 + 2 = 33. Swapping
            // the order would give 31 * 2 + 1 = 63. So reordering these lines changes every hash,
            // though equality stays the same.
            return result
        }
    }

}
