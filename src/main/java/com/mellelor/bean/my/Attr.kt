/*
 * Pairs an attribute's id and name with its group's id and name.
 */
package com.mellelor.bean.my

data class Attr(
    val attr_group_id: Int,
    val attr_group_name: String,
    val attr_id: Int,
    val attr_name: String
)
