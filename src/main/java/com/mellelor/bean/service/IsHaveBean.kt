/*
 * Wraps a BaseBean response whose data lists children by birthday, id and nickname, beside a
 * separate child count and an integer flag.
 */
package com.mellelor.bean.service

import com.xiao.library.bean.BaseBean

class IsHaveBean(val data: Data):BaseBean(){
    data class Data(
        val childs: List<Child>,
        val childs_num: Int,
        val is_add_bady: Int
    )

    data class Child(
        val birthday: String,
        val child_id: Int,
        val nickname: String
    )
}
