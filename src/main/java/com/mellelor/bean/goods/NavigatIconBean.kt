/*
 * Holds the list of navigation icon entries returned by the server, each described only by
 * strings.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

class NavigatIconBean(val data: List<Data>) : BaseBean() {
    data class Data(
            val appid: String,
            val id: String,
            val link: String,
            val navname: String,
            val thumb: String,
            val type: String
    )
}
