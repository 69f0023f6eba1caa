/*
 * Wraps an upload response holding a list of image URL pairs.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class UploadMultiBean(val data: List<Data>) :BaseBean(){

    data class Data(
        val http_img_url: String,
        val img_url: String
    )

}
