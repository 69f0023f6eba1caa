/*
 * Wraps a BaseBean response whose data is one year and month together with a list of entries for
 * that period.
 */
package com.mellelor.bean.service

import com.xiao.library.bean.BaseBean

class HaveTimeBean(val data: Data):BaseBean(){
    data class Data(
        val list: List<ListBean>,
        val month: Int,
        val year: Int
    )

    /**
     * Each entry carries its times twice: as Long values and as ready-made solar and lunar display
     * strings, each paired with numeric type codes and descriptions.
     */
    data class ListBean(
        val end_time: Long,
        val memo_id: String,
        val memo_name: String,
        val note_type: Int,
        val note_type_desc: String,
        val repeat_integral: Int,
        val repeat_num: Int,
        val show_lunarendtime: String,
        val show_lunarstarttime: String,
        val show_solarendtime: String,
        val show_solarstarttime: String,
        val start_date: Long,
        val start_time: Long,
        val time_type: Int,
        val time_type_desc: String
    )
}
