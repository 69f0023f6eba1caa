/*
 * Carries the server's reply to an order submission: payment signing fields plus order identifiers
 * and a redirect URL.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

class SUOrderBean(var data: Data): BaseBean() {

    /**
     * Every field defaults to an empty string, so Data can be built with no arguments; `package`
     * is backquoted because it is a Kotlin keyword.
     */
    data class Data(
            val appid: String="",
            val has_yupay: String="",
            val is_go_orderlist: String="",
            val is_spike: String="",
            val nonceStr: String="",
            val partnerid: String="",
            val order_all_id: String="",
            val order_id: String="",
            val out_trade_no: String="",
            val `package`: String="",
            val sign: String="",
            val prepay_id: String="",
            val redirect_url: String="",
            val signType: String="",
            val timeStamp: String=""
    )
}
