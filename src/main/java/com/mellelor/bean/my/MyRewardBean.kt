/*
 * Holds a list of reward records. Each record stores time, points, title and description as text,
 * but trade_type as an Int.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class MyRewardBean(val data: List<Data>) : BaseBean() {

    data class Data(val create_time: String,
                    val integral: String,
                    val title: String,
                    val trade_desc: String,
                    val trade_integral: String,
                    val trade_type: Int)

}
