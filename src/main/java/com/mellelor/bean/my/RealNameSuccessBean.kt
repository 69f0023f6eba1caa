/*
 * Holds one real-name check record: the class extends BaseBean and wraps a single Data value,
 * whose fields are all strings except the card validity, typed Any.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class RealNameSuccessBean(val data: Data) : BaseBean() {

    /**
     * All fields are non-null, so each must be present when a Data is built; the new_ fields stand
     * beside their plain counterparts for card number, name and card pictures.
     */
    data class Data(
        val address: String,
        val audit_fail_remark: String,
        val authen_id: String,
        val authen_status: String,
        val authen_type: String,
        val birthday: String,
        val card_face_pic: String,
        val card_front_pic: String,
        val card_no: String,
        val new_card_front_pic: String,
        val card_rear_pic: String,
        val new_card_rear_pic: String,
        val new_card_face_pic: String,
        val card_time_validity: Any,
        val card_type: String,
        val create_time: String,
        val idcard_compare_score: String,
        val is_card_authen_status: String,
        val is_hand_audit: String,
        val is_upload_idcard: String,
        val new_card_no: String,
        val new_real_name: String,
        val real_name: String,
        val sex: String,
        val user_id: String
    )
}
