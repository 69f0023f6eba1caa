/*
 * The bean carries one Data, whose list holds the notification entries.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/**
 * Description:消息模型
 */
class ListNoteBean(val data: ListNoteBean.Data) : BaseBean() {

    data class Data(val list: List<ListBean>)

    /**
     * head_img and nickname are typed Any, so callers must check their runtime type.
     */
    data class ListBean(
            val create_time: String,// 通知时间
            val head_img: Any,
            val msg_title: String,// 通知标题
            val msg_desc: String,// 通知内容
            val msg_id: Int,
            val msg_type: Int,
            val nickname: Any,
            val is_read: Int//是否已读
    )

}
