/*
 * Wraps one immutable Data record of card, person and audit fields in a BaseBean subclass.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class CheckIDCardBean(val data: Data):BaseBean() {

    /**
     * As a data class, equality and copy() cover all nineteen fields; scores, flags and statuses
     * stay Strings, and three fields typed Any accept any non-null value.
     */
    data class Data(
        val address: String,
        val audit_fail_remark: Any,
        val authen_id: String,
        val authen_status: String,
        val authen_type: String,
        val birthday: String,
        val card_face_pic: Any,
        val card_front_pic: String,
        val card_no: String,
        val card_rear_pic: String,
        val card_time_validity: Any,
        val card_type: String,
        val create_time: String,
        val idcard_compare_score: String,
        val is_card_authen_status: String,
        val is_hand_audit: String,
        val real_name: String,
        val sex: String,
        val user_id: String
    )
}
