/*
 * Holds a list of card records, each with its own dates and numbers plus a nested CtypeInfo
 * describing the card type; every field is a string except Data.content, which is typed Any.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/**
 * The data list is declared non-null, so having no cards means an empty list rather than null.
 */
class ListCardBean(
    val data: List<Data>
) : BaseBean() {
    /**
     * Each range is stored twice as strings, in start_time/end_time and in
     * start_time_date/end_time_date. Because content is Any, callers must check its runtime type
     * before use.
     */
    data class Data(
        val add_time: String,
        val card_id: String,
        val card_no: String,
        val card_status: String,
        val content: Any,
        val ctype_id: String,
        val ctype_info: CtypeInfo,
        val ctype_prefix: String,
        val end_time: String,
        val end_time_date: String,
        val full_card_no: String,
        val member_id: String,
        val start_time: String,
        val start_time_date: String,
        val uniacid: String,
        val update_time: String
    )

    /**
     * Repeats ctype_id, ctype_prefix and uniacid from the enclosing Data. As a data class, its
     * equals compares all twelve fields.
     */
    data class CtypeInfo(
        val add_time: String,
        val content: String,
        val ctype_bgimg: String,
        val ctype_id: String,
        val ctype_logo: String,
        val ctype_name: String,
        val ctype_name_show: String,
        val ctype_prefix: String,
        val ctype_supplier: String,
        val displayorder: String,
        val enabled: String,
        val uniacid: String
    )
}
