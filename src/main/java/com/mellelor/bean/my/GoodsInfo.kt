/*
 * Immutable holder for one goods entry's attributes, quantity, links and prices, with prices kept
 * as strings.
 */
package com.mellelor.bean.my

/**
 * Generated equals, hashCode and copy cover all thirteen properties; totals need parsing before
 * arithmetic.
 */
data class GoodsInfo(
    val attr_list: List<Attr>,
    val goods_attr: GoodsAttr,
    val goods_type: String,
    val is_can_apply_sales: Int,
    val is_show_express: Int,
    val is_show_send_type: Int,
    val member_discount_price: String,
    val name: String,
    val num: Int,
    val page_url: String,
    val pic_url: String,
    val total_original_price: String,
    val total_price: String
)
