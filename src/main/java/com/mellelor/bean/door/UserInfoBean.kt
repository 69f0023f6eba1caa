/*
 * Wraps a response holding the user's area and area group, each with its numeric id, plus the
 * building and room.
 */
package com.mellelor.bean.door

import com.xiao.library.bean.BaseCodeJAJBean

class UserInfoBean(val data: Data) : BaseCodeJAJBean() {
    class Data {
        var area_id = 0
        /**
         * Every field defaults to zero or an empty string.
         */
        var is_remote = 0
        var area = ""
        var areagroup = ""
        var areagroup_id = 0
        var building = ""
        var room = ""
    }
}
