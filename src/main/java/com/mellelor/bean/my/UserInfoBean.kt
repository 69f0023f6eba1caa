/*
 * Holds a user's account record as read-only values: UserInfoBean extends BaseBean and carries one
 * Data, which nests a MemberLevelInfo. Every property declared here is a read-only constructor
 * parameter, so these objects are set once when built and only read afterwards.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/**
 * 用户信息
 */
class UserInfoBean(val data: Data) : BaseBean() {
    /**
     * Most fields are String, even those holding counts, times or money, so callers must convert
     * them before doing arithmetic. The fields typed Any have no declared type and must be checked
     * before casting. As a data class, equals, hashCode and copy cover every property listed.
     */
    data class Data(
        val account_money: String, //余额
        val agentid: String,
        val avatar: String, //用户头像图片
        val card_begin_time: String,
        val card_end_time: String,
        val card_id: String,
        val card_no: Any,
        val commiss_formcontent: Any,
        val commiss_qrcode: Any,
        val commission_level_id: String,
        val comsiss_flag: String,
        val comsiss_state: String,
        val comsiss_time: String,
        val content: Any,
        val create_time: String,
        val full_user_name: String,
        val groupid: String,
        val has_get_count: String,
        val hexiao_qrcod: String,
        val is_head: Int,
        val is_share_tj: String,
        val is_show_member_level: String,
        val is_writecommiss_form: String,
        val isblack: String,
        val last_login_ip: String,
        val last_login_time: String,
        val level_id: String,
        val member_id: String,
        val member_level_info: MemberLevelInfo,
        val notused_coupon_count: String,
        val openid: String,
        val pickup_id: String,
        val realname: Any,
        val reg_type: String,
        val score: String,
        val share_id: String,
        val share_member_count: String,
        val telephone: String,
        val unionid: String,
        val username: String,
        val wait_get_count: String,
        val wait_pay_count: String,
        val wait_send_count: String,
        val we_openid: String,
        val wepro_qrcode: Any
    )

    /**
     * The member's level, pairing an Int discount with the level's name. Instances compare by
     * value.
     */
    data class MemberLevelInfo(
        val discount: Int,
        val level_name: String
    )
}
