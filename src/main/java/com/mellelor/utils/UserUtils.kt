/*
 * Keeps the logged-in user and the community id in memory. Each one is loaded from preferences the
 * first time it is read while empty: the user from JSON stored under USER_INFOR, and the id from
 * COMMUNITY_ID. The token comes from the loaded user. One lazily created instance is reached
 * through getInstance or instance.
 */
package com.mellelor.utils

import android.text.TextUtils
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.PreferencesUtils
import com.mellelor.bean.login.LoginBean

class UserUtils {

    var userBean: LoginBean? = null
        get() {
            // While nothing is stored, the field stays null, so each read repeats the preferences
            // lookup and the JSON parse.
            if (field == null) {
                val userJson = PreferencesUtils.getString(PreferUtils.USER_INFOR)
                if (!TextUtils.isEmpty(userJson)) {
                    field = GsonUtil.getInstance().fromJson(userJson, LoginBean::class.java)
                }
            }
            return field
        }

    var communityId: String = ""

    // 内存中为空时从本地读取小区id
    val communityIdData: String
        get() {
            // The stored id is read only while the in-memory value is empty. A value assigned to
            // communityId takes precedence in memory.
            if (TextUtils.isEmpty(communityId)) {
                communityId = PreferencesUtils.getString(PreferUtils.COMMUNITY_ID)
            }
            return communityId
        }

    val userIn: LoginBean
        get() {
            if (userBean == null) {
                val userJson = PreferencesUtils.getString(PreferUtils.USER_INFOR)
                if (!TextUtils.isEmpty(userJson)) {
                    userBean = GsonUtil.getInstance().fromJson(userJson, LoginBean::class.java)
                }
            }
            // Unlike userBean, this throws when no user JSON is stored, so read it only once user
            // data has been saved.
            return userBean!!
        }


    val token: String
        get() {
            // Reading userBean here can trigger the lazy load. A missing user, a missing data
            // object or an empty token all give "".
            return if (!TextUtils.isEmpty(userBean?.data?.token)) {
                userBean!!.data.token

            } else {
                ""
            }
        }

    companion object {
        @get:JvmName("instance")
        val instance: UserUtils get() = getInstance()

        private var userUtils: UserUtils? = null

        fun getInstance(): UserUtils {
            if (userUtils == null) {
                userUtils = UserUtils()
            }
            return userUtils!!
        }
    }
}
