/*
 * Holds a three-level tree of areas: each Data entry keeps a list of Son entries, and each Son
 * keeps a list of SonX entries. Every level implements IPickerViewData by returning its name, so a
 * picker shows names at any level.
 */
package com.mellelor.bean.my

import com.contrarywind.interfaces.IPickerViewData
import com.xiao.library.bean.BaseBean

class AreaBean(val data:MutableList<Data>) : BaseBean() {

    data class Data(
        val id: String,
        val name: String,
        val pid: String,
        val son: List<Son>
    ):IPickerViewData{
        override fun getPickerViewText(): String {
            return this.name
        }

    }

    data class Son(
        val id: String,
        val name: String,
        val pid: String,
        val son: List<SonX>
    ):IPickerViewData{
        override fun getPickerViewText(): String {
            return this.name
        }

    }

    /**
     * SonX is the bottom level and has no son list.
     */
    data class SonX(
        val id: String,
        val name: String,
        val pid: String
    ):IPickerViewData{
        override fun getPickerViewText(): String {
            return this.name
        }

    }

}
