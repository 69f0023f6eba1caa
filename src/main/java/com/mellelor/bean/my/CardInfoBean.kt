/*
 * Models a card record as nested data classes: CardInfoBean wraps one Data, which holds the card's
 * fields, one CtypeInfo for its type and a list of HospitalItem entries. Nearly every field is a
 * String.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class CardInfoBean(
    val data: Data
) : BaseBean(){
    /**
     * Data.content is typed Any, unlike the String content in CtypeInfo, so reading it needs a
     * type check or cast.
     */
    data class Data(
        val add_time: String,
        val card_id: String,
        val card_no: String,
        val card_status: String,
        val content: Any,
        val ctype_id: String,
        val ctype_info: CtypeInfo,
        val ctype_prefix: String,
        val end_time: String,
        val end_time_date: String,
        val full_card_no: String,
        val hospitalItem: List<HospitalItem>,
        val member_id: String,
        val start_time: String,
        val start_time_date: String,
        val uniacid: String,
        val update_time: String
    )

    data class CtypeInfo(
        val add_time: String,
        val content: String,
        val ctype_bgimg: String,
        val ctype_id: String,
        val ctype_logo: String,
        val ctype_name: String,
        val ctype_name_show: String,
        val ctype_prefix: String,
        val ctype_supplier: String,
        val displayorder: String,
        val enabled: String,
        val uniacid: String
    )

    /**
     * isClick is the only var here and defaults to false; as a constructor property it takes part
     * in equals, so two items that differ only in this flag are not equal.
     */
    data class HospitalItem(
        val id: String,
        val num: String,
        val title: String,
        var isClick:Boolean= false,
        val use_addtime: String,
        val use_status: Int
    )
}
