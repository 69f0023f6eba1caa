/*
 * Wraps a response whose data gives a source string and an optional list of rooms.
 */
package com.mellelor.bean.door

import com.xiao.library.bean.BaseCodeJAJBean

class RoomBean(val data: Data) : BaseCodeJAJBean() {
    class Data {
        val from: String = ""
        /**
         * Null unless set inside Data.
         */
        var roomList: ArrayList<Room>? = null
            private set
    }
}
