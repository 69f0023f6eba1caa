/*
 * Pairs an integer code and message with a Data payload, comparing by all three.
 */
package com.mellelor.bean.my

data class AfterSalesBean(val code: Int, val data: Data, val msg: String)
