/*
 * Mutable, Serializable String fields for an exchange; all start empty except buy_count "1" and
 * delivery "0".
 */
package com.mellelor.bean.my

import java.io.Serializable

class ExchangeParameter : Serializable {

    var goods_id = ""
    var goods_type = ""
    var buy_count = "1"
    var longitude = ""
    var latitude = ""
    var contact_name = ""
    var contact_tel = ""
    var community_id = ""
    var address = ""
    var order_desc = ""
    var delivery = "0"
}
