/*
 * Carries a list of order counts, each with a status and a description.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

data class OrderNumStatBean(var data: Data) : BaseBean() {
    data class Data(
        val list: List<TypeNum>
    )

    data class TypeNum(
        val desc: String,
        val num: Int,
        val status: String
    )


}
