/*
 * Holds one goods attribute record as read-only properties, with prices kept as strings and
 * several fields typed Any so that each accepts any non-null value.
 */
package com.mellelor.bean.my

/**
 * Being a data class, its equality, hashing, copy and toString cover every constructor property.
 */
data class GoodsAttr(
    val attr_setting_type: Int,
    val cover_pic: String,
    val detail: String,
    val discount: List<Any>,
    val ecard_id: Int,
    val extra: List<Any>,
    val goods_id: Int,
    val goods_share_level: Any,
    val goods_type: String,
    val goods_warehouse_id: Int,
    val id: Int,
    val individual_share: Int,
    val integral_price: Any,
    val member_price: Any,
    val name: String,
    val no: String,
    val number: Int,
    val original_price: String,
    val pic_list: String,
    val pic_url: String,
    val price: String,
    val share_type: Int,
    val sign_id: String,
    val stock: Int,
    val use_integral: Any,
    val weight: Int
)
