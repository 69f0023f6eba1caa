/*
 * Collects the fields for adding a memo and checks them before sending. isEmpty checks memo_name,
 * note_type, then time_type in that order, toasts a prompt for the first blank one and returns
 * false; true means every required field is set.
 */
package com.mellelor.bean.service

import android.content.Context
import android.text.TextUtils

import com.xiao.library.utli.ToastUtils

/**
 * 添加备忘录用的参数
 *
 */
class AddForgetParameter {
    var time_type = "0"// 0 短期，1 长期，2 无时间
    var is_sms_tip = "0"// 是否短信提醒
    var memo_name = ""// 备忘录名称
    var memo_desc = ""// 备忘录描述
    var note_type = ""// 提醒设置
    var mMemoId = ""// 备忘录id
    var start_time = ""// 开始时间
    var end_time = ""// 结束时间

    fun isEmpty(context: Context): Boolean {
        if (TextUtils.isEmpty(this.memo_name)) {
            ToastUtils.showLong(context, "请输入忘备录名称")
            return false
        } else if (TextUtils.isEmpty(this.note_type)) {
            ToastUtils.showLong(context, "请选择提醒设置")
            return false
        } else if (TextUtils.isEmpty(this.time_type)) {
            ToastUtils.showLong(context, "请选择时间设置")
            return false
        } else if (TextUtils.equals(this.time_type, "1") || TextUtils.equals(this.time_type, "0")) {
            if (TextUtils.isEmpty(this.start_time)) {
                ToastUtils.showLong(context, "请选择提醒开始时间")
                return false
            } else if (TextUtils.isEmpty(this.end_time)) {
                ToastUtils.showLong(context, "请选择提醒结束时间")
                return false
            }
        }
        return true
    }

}
