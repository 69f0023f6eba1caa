/*
 * Names the preference keys, as string constants, under which user info, community id, order id,
 * phone and login type are saved. UserUtils reads USER_INFOR and COMMUNITY_ID through these keys.
 */
package com.mellelor.utils

import com.xiao.library.utli.PreferencesUtils

class PreferUtils : PreferencesUtils() {
    companion object {
        // 用户信息
        val USER_INFOR = "USER_INFOR"


        //        小区id
        val COMMUNITY_ID = "COMMUNITY_ID"


        val PREFERENCE_NAME = "PREFERENCE_NAME"

        //        工单id 保存本地
        val ORDER_ID = "ORDER_ID"

        //        手机号
        val PHONE = "PHONE"

        //      登录类型
        val LOGIN_TYPE = "LOGIN_TYPE"

    }
}
