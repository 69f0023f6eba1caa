/*
 * Wraps a list of ListBean entries in a Data object on a BaseBean subclass, so entries are reached
 * as data.list.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class ListInteractBean(
    val data: Data
) : BaseBean() {


    data class Data(
        val list: List<ListBean>
    )

    /**
     * is_read is the only Int field; the rest are Strings.
     */
    data class ListBean(
        val create_time: String,
        val dyna_desc: String,
        val dyna_id: String,
        val head_img: String,
        val msg_desc: String,
        val msg_id: String,
        val msg_type: String,
        val nickname: String,
        val is_read: Int
    )
}
