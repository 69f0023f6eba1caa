/*
 * Wraps a sign-in list response: consecutive sign-day counts, the user's integral kept as text,
 * and one entry per day.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class SingListSignBean(val data: Data) : BaseBean(){

    data class Data(
        val continuity_sign_days: Int,
        val continuity_sign_days_extra: Int,
        val list: List<ListBean>,
        val user_integral: String
    )

    /**
     * Only is_automatic, is_click and is_signed are var, so they can change after construction;
     * is_automatic defaults to false.
     */
    data class ListBean(
        val date: String,//:2020-04-07
        val date_timestamp: Long,//:1586188800
        var is_automatic: Boolean = false,
        val is_have_box: String,//:0
        var is_click: String,//是否点击
        var is_signed: String//:0
    )

}
