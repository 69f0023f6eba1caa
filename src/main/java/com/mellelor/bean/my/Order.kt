/*
 * Holds one immutable order record: contact and courier fields, amounts kept as text, integer
 * markers, timestamps and a nested list of Detail items; being a data class, it compares and
 * copies by value.
 */
package com.mellelor.bean.my

/**
 * Every property is non-nullable and has no default, so each field must be supplied; amounts such
 * as refund_price are Strings and markers such as is_send are Ints, so callers parse or compare
 * them themselves.
 */
data class Order(
    val address_id: Int,
    val confirm_time: String,
    val created_at: String,
    val customer_name: String,
    val deleted_at: String,
    val detail: List<Detail>,
    val express: String,
    val express_no: String,
    val id: Int,
    val is_confirm: Int,
    val is_delete: Int,
    val is_read: Int,
    val is_refund: Int,
    val is_send: Int,
    val mall_id: Int,
    val mch_id: Int,
    val merchant_customer_name: String,
    val merchant_express: String,
    val merchant_express_content: String,
    val merchant_express_no: String,
    val merchant_remark: String,
    val mobile: String,
    val order_detail_id: Int,
    val order_id: Int,
    val order_no: String,
    val pic_list: String,
    val reality_refund_price: String,
    val refund_data: String,
    val refund_price: String,
    val refund_time: String,
    val remark: String,
    val send_time: String,
    val status: Int,
    val status_text: String,
    val status_time: String,
    val type: Int,
    val updated_at: String,
    val user_id: Int
)
