/*
 * Holds one notice record whose fields all start empty or zero.
 */
package com.mellelor.bean.home

import java.io.Serializable

//公告
class NoticeDataBean : Serializable {
    /**
     * Private setters and vals leave every field read-only to callers.
     */
    var pre_id = 0
        private set
    val create_time = ""
    val note_name = "" //标题
    val note_desc = "" //内容
    val note_img = ""
    val note_ints = ""
    var note_id = 0 //ID
        private set
    var note_type = 0
        private set
    var note_status = 0
        private set
    var view_count = 0
        private set
}
