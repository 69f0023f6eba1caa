/*
 * Holds a list of order messages, each with its time, image, text, ids, type codes and read flag.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class NewsListOrderBean(val data: Data) : BaseBean() {

    data class Data(
        val list: List<ListBean>
    )

    /**
     * One message; its type, order type and read state are kept as raw Int codes.
     */
    data class ListBean(
        val create_time: String,
        val goods_img: String,
        val msg_desc: String,
        val msg_id: Int,
        val msg_type: Int,
        val order_id: Int,
        val order_type: Int,
        val is_read: Int
    )
}
