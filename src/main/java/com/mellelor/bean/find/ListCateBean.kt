/*
 * Models a BaseBean list of post categories, each with a mutable select flag that defaults to
 * false.
 */
package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

class ListCateBean(val data: List<Data>) : BaseBean() {
    data class Data(
        val dyna_cate_id: String,
        val dyna_cate_name: String,
        var `select`: Boolean = false
    )
}
