/*
 * Wraps a response whose data gives a source string, a default community and an optional list of
 * doors.
 */
package com.mellelor.bean.door

import com.xiao.library.bean.BaseCodeJAJBean

class DoorBean(val data: Data) : BaseCodeJAJBean() {
    class Data {
        val from: String = ""
        val default_community: String = ""
        /**
         * Null unless set from inside Data, so callers must null-check it.
         */
        var doorList: ArrayList<Door>? = null
            private set
    }
}
