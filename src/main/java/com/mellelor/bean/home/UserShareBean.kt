/*
 * Carries one image path inside Data, required non-null by the constructor.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

class UserShareBean(val data: Data) : BaseBean() {

    data class Data(val image_path: String)
}
