package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

//"data": [
//{
//	"addtime": "1517294568",
//	"card_id": "1",
//	"id": "1",
//	"item_id_list": "26,27,28,29,",
//	"member_id": "1184",
//	"price": "150.00",
//	"title": "12",
//	"uniacid": "1"
//},
//{
//	"addtime": "1517294610",
//	"card_id": "2",
//	"id": "2",
//	"item_id_list": "51,52,53,54,",
//	"member_id": "1184",
//	"price": "2500.00",
//	"title": "12",
//	"uniacid": "1"
//}

class UserCordListBean(val data: List<Data>):BaseBean() {
    /**
     * Every field stays a String as in the sample, so price "2500.00" is not parsed; item_id_list
     * keeps its trailing comma, so splitting "51,52,53,54," yields an empty last element; uniacid
     * is Any, so callers must check its type.
     */
    data class Data(
        val addtime: String,//":"1517294610",
        val card_id: String,//":"2",
        val id: String,//":"2",
        val item_id_list: String,//":"51,52,53,54,",
        val member_id: String,//":"1184",
        val price: String,//":"2500.00",
        val title: String,//":"12",
        val uniacid: Any//":"1"
    )
}
