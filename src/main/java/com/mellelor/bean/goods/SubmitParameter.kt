/*
 * Holds the string fields of a complaint or refund submission, all empty by default, and joins an
 * image array into one comma-separated string.
 */
package com.mellelor.bean.goods

import android.text.TextUtils

class SubmitParameter {
    //订单ID
    var order_id = ""
    //订单关联的商品ID
    var order_goods_id = ""

    var complaint_type = ""

    //图片地址
    var complaint_images = ""
    //描述内容
    var complaint_desc = ""
    //电话
    var complaint_mobile = ""
    //原因说明
    var complaint_reason = ""
    //申诉金额
    var complaint_money = ""
    //收货人
    var complaint_name = ""
    //申诉数量
    var real_refund_quantity = ""

    var ref_id = ""

    fun setImage(image: Array<String>) {
        complaint_images = ""
        for (img in image) {
            // The comma goes in only once the string is non-empty, so ["a", "b"] gives "a,b" with
            // no leading comma.
            complaint_images += if (TextUtils.isEmpty(complaint_images)) img else ",$img"
        }
    }

}
