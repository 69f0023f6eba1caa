/*
 * Pairs a status code and message with the package-level Data payload.
 */
package com.mellelor.bean.goods

data class AfterSalesDetailBean(
    val code: Int,
    val data: Data,
    val msg: String
)
