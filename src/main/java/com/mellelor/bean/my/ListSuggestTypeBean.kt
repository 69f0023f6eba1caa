/*
 * Carries feedback types directly as a list; each entry's selection flag alone is mutable and
 * starts false.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/**
     * Description: 意见反馈类型列表
     */
    class ListSuggestTypeBean(val data: List<Data>) : BaseBean() {

        data class Data(
                val sugg_name: String, // 意见类型名称
                var isSelect: Boolean = false,// 是否被选中
                val sugg_type: Int// 意见类型id
        )

    }
