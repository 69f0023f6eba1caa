/*
 * Holds one immutable record of order, shipping, refund and status values, with nested GoodsInfo
 * and RefundData objects.
 */
package com.mellelor.bean.goods

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property. The
 * snake_case property names match identically named keys in any source that maps by name. The is_
 * flags are plain Int rather than Boolean. The element types of pic_list and template_message_list
 * are left open as Any, and every property is non-nullable.
 */
data class Detail(
    val address_id: Int,
    val confirm_time: String,
    val created_at: String,
    val customer_name: String,
    val deleted_at: String,
    val express: String,
    val express_no: String,
    val goods_info: GoodsInfo,
    val hint_text: String,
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
    val pic_list: List<Any>,
    val platform: String,
    val reality_refund_price: String,
    val refund_address: String,
    val refund_data: RefundData,
    val refund_mobile: String,
    val refund_name: String,
    val refund_price: String,
    val refund_remark: String,
    val refund_time: String,
    val refund_type_text: String,
    val remark: String,
    val send_time: String,
    val send_type: Int,
    val status: Int,
    val status_text: String,
    val status_time: String,
    val template_message_list: List<Any>,
    val type: Int,
    val updated_at: String,
    val user_id: Int
)
