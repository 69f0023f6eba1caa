/*
 * Response model for an update check: a BaseBean subclass wrapping one Data record whose fields,
 * including version_code and is_force, all arrive as strings.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class UserUpdateBean(
        val data: Data
) : BaseBean(){
    data class Data(
            val desc: String,
            val download_url: String,
            val is_eversion: String,
            val version_code: String,
            val is_force: String,
            val update_desc: String,
            val update_title: String,
            val update_type: String,
            val version: String
    )

}
