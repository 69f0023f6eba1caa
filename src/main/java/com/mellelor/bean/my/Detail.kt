/*
 * Wraps one GoodsInfo as the read-only goods_info property.
 */
package com.mellelor.bean.my

data class Detail(
    val goods_info: GoodsInfo
)
