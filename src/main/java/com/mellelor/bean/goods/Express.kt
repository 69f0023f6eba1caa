/*
 * Immutable value holding a code, numeric id and name, compared by all three.
 */
package com.mellelor.bean.goods

data class Express(
    val code: String,
    val id: Int,
    val name: String
)
