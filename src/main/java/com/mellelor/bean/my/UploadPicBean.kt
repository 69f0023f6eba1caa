/*
 * Wraps a single-image upload response whose one Data holds five image path or URL strings.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class UploadPicBean(
    val data: Data
) :BaseBean(){

    data class Data(
        val http_img_url: String,
        val img_url: String,
        val image_thumb:String,
        val image_o:String,
        val image_o_full:String
    )
}
