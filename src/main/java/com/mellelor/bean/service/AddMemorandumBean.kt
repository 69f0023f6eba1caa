/*
 * Response model for a memo list: Data holds an is_show_more integer and two NoTimeBean lists,
 * each entry carrying a memo id, name and update time.
 */
package com.mellelor.bean.service

import com.xiao.library.bean.BaseBean

class AddMemorandumBean(
        val `data`: Data
) : BaseBean() {
    data class Data(
            val is_show_more: Int,
            val no_time_all: List<NoTimeBean>,
            val no_time_three: List<NoTimeBean>
    )

    /**
     * 忘备录BEAN
     */
    data class NoTimeBean(
            val memo_id: String,
            val memo_name: String,
            val update_time: String
    )
}
