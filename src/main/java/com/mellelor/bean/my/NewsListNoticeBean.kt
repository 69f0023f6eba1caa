/*
 * Holds a list of entries that each default to empty text or zero when built without values.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class NewsListNoticeBean(val data: List<Data>) : BaseBean() {

    data class Data(
            val name: String = "",
            val value: Int = 0,
            val title: String = ""
    )

}
