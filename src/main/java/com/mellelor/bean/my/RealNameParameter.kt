package com.mellelor.bean.my

import android.text.TextUtils

class RealNameParameter {
    var real_name = ""
    var card_no = ""
    var card_front_pic = ""
    var card_face_pic = ""

    // Returns true only when both the real name and the card number are filled in
    fun isEmpty(): Boolean {
        // The picture fields are never checked, and a blank real_name or card_no alone makes the
        // result false.
        return if (TextUtils.isEmpty(real_name)) {
            false
        } else if (TextUtils.isEmpty(card_no)) {
            false
        } else {
            true
        }
    }

}
