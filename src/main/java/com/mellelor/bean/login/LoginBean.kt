/*
 * Holds a login result: LoginBean extends BaseBean and carries one nested Data record with the
 * user's account, profile, location, money and token fields.
 */
package com.mellelor.bean.login

import com.xiao.library.bean.BaseBean

/**
 * The backticks keep data read as a plain property name, since data is also a Kotlin modifier
 * keyword.
 */
data class LoginBean(var `data`: Data) : BaseBean(){

    /**
     * All fields are mutable and non-null; only authen_status has a default ("0"), so every other
     * field must be passed when building a Data.
     */
    data class Data(
        var account: String,
        var address: String,
        var agent: Int,
        var status: String,
        var auth_desc: String,
        var auth_name: String,
        var birthday: String,
        var create_time: String,
        var head_img: String,
        var latitude: String,
        var authen_status: String="0",
        var live: Int,
        var longitude: String,
        var mobile: String,
        var money: String,
        var nickname: String,
        var integral: String,
        var order_fee: String,
        var pwd: String,
        var real_name: String,
        var reg_type: String,
        var role: Int,
        var service_fee: String,
        var sex: Int,
        var token:String,
        var update_time: String,
        var user_id: Int,
        var user_status: Int,
        var wx_openid: String,
        var wx_unionid: String,
        var user_coupon:Int,
        var user_balance: String//余额数量
    )
}
