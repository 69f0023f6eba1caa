/*
 * Holds the buyer's order-submission choices and validates them before submitting. isEnty checks
 * the pickup contact and sets dispatching from mType, and addressName builds address_name for
 * non-pickup orders. Both treat mType "0" as pickup; each failed check shows a long toast and
 * returns false.
 */
package com.mellelor.bean.goods

import android.text.TextUtils

import com.xiao.library.base.BaseApplication
import com.xiao.library.utli.ToastUtils

class SubOrderBean {
    var pay_method="wxpay"// 支付方式
    var buy_type="dan"  // 购买方式,单独购买  积分购买
    var pick_up_id=""// 门店id，门店自提时使用
    var dispatching="pickup";  // 配送方式，自提或快递
    var ziti_name="" // 自提人姓名
    var ziti_mobile="" //自提人手机号码
    var ck_yupay="" //消费类型，有余额1,没有是0
    var comment="" // 顾客备注
    var address_name=""
    var province_name=""
    var city_name=""
    var country_name=""

    /**
     * Name and mobile are checked before mType, so they are required even for express orders;
     * dispatching changes only when both pass.
     */
    fun isEnty(mType: String): Boolean {
        if (TextUtils.isEmpty(ziti_name)) {
            ToastUtils.showLong(BaseApplication.getApplication(), "\u8bf7\u8f93\u5165\u63d0\u8d27\u4eba")
            return false
        }
        if (TextUtils.isEmpty(ziti_mobile)) {
            ToastUtils.showLong(BaseApplication.getApplication(), "\u8bf7\u8f93\u5165\u63d0\u8d27\u4eba\u7684\u624b\u673a\u53f7\u7801")
            return false
        }

        // Any mType other than "0" counts as express; for example, "1" sets dispatching to express
        // and then requires country_name.
        if (TextUtils.equals("0", mType)) {
            dispatching="pickup"
        } else {
            dispatching="express"
            if (TextUtils.isEmpty(country_name)) {
                ToastUtils.showLong(BaseApplication.getApplication(), "\u8bf7\u9009\u62e9\u5730\u533a")
                return false
            }
        }
        return true
    }

    /**
     * Run this after the region fields are filled; for pickup ("0") it returns true without
     * touching address_name.
     */
    fun addressName(mType: String, full_address: String):Boolean {
        if (!TextUtils.equals(mType, "0")){
            if (TextUtils.isEmpty(full_address)) {
                ToastUtils.showLong(BaseApplication.getApplication(), "\u8bf7\u8f93\u5165\u8be6\u7ec6\u5730\u5740")
                return false
            } else {
                // Parts are joined with no separator: province A, city B, country C and
                // full_address D give ABCD.
                address_name= province_name + city_name + country_name + full_address;
            }
        }
        return true
    }
}
