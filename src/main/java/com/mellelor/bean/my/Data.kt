/*
 * Pairs a list of Order entries with one Pagination value.
 */
package com.mellelor.bean.my

data class Data(
    val list: List<Order>,
    val pagination: Pagination)
