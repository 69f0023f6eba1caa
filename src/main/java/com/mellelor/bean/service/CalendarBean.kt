/*
 * Models a calendar payload as a BaseBean holding day entries, each with solar and lunar text,
 * string flags, timestamps and attached memos.
 */
package com.mellelor.bean.service

import com.xiao.library.bean.BaseBean

class CalendarBean(
    val data: List<Data>
) : BaseBean() {

    /**
     * Only isView (defaults to "1") and isSelect (defaults to false) may be omitted by callers,
     * and every other field is required.
     */
    data class Data(
        var is_gray: String,
        var is_red: String,
        var is_today: String,
        var lunar: String,
        var lunar_desc: String,
        var isView: String = "1",
        var isSelect: Boolean = false,
        var lunar_memos: List<Any>,
        var lunar_timestamp: Long,
        var solar: String,
        var memos: List<SolarMemo>,
        var solar_timestamp: Long
    )

    /**
     * Times and dates are Long values, while the repeat and type fields are kept as strings.
     */
    data class SolarMemo(
        var memo_id: String,
        var memo_name: String,
        var note_type: String,
        var time_type: String,
        var start_time: Long,
        var end_time: Long,
        var start_date: Long,
        var repeat_integral: String,
        var note_type_desc: String,
        var time_type_desc: String,
        var repeat_num: String,
        var show_solarstarttime: String,
        var show_solarendtime: String,
        var show_lunarstarttime: String,
        var show_lunarendtime: String
    )
}
