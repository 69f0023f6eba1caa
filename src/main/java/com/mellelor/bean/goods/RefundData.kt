/*
 * Pairs a refund cause with the status of the goods.
 */
package com.mellelor.bean.goods

data class RefundData(
        val cause: String,
        val goods_status: String
)
