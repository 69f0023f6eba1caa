/*
 * Holds one memorandum record under data, built on BaseBean; every property is a val, so a record
 * cannot be changed after it is constructed.
 */
package com.mellelor.bean.service

import com.xiao.library.bean.BaseBean

class MemorandumInfoBean(val data: Data) : BaseBean() {
    /**
     * Start and end times are Long values, while create and update times are kept as String.
     */
    data class Data(val create_time: String,
                    val is_sms_tip: String,
                    val memo_desc: String,
                    val memo_id: String,
                    val memo_name: String,
                    val memo_status: Int,
                    val note_type: String,
                    val start_time: Long,
                    val end_time: Long,
                    val time_type: String,
                    val update_time: String,
                    val user_id: String)
}
