/*
 * Holds the fields sent when posting a dynamic, all as strings. Two helpers turn lists into
 * comma-separated strings and store them in dyna_images and dyna_tags, so call them before reading
 * those fields.
 */
package com.mellelor.bean.find

import android.text.TextUtils
import com.mellelor.bean.my.UploadMultiBean

class AddDynamicParameter {
    var dyna_desc: String = ""
        set(value) {
            field = value
        }
    var dyna_images: String = ""
        set(value) {
            field = value
        }
    var dyna_area: String = ""
        set(value) {
            field = value
        }
    /**
     * Defaults to "0" until the caller sets another value.
     */
    var is_anonymous: String = "0"
        set(value) {
            field = value
        }
    var dyna_tags: String = ""
        set(value) {
            field = value
        }
    var dyna_cate_id: String = ""
        set(value) {
            field = value
        }

    /**
     * Joins each img_url with commas, so urls "a" and "b" give "a,b". A null or empty list sets
     * dyna_images to "", replacing any earlier value.
     */
    fun setDynaImages(list: List<UploadMultiBean.Data>?) {
        val buffer = StringBuffer()
        if (list != null && list.isNotEmpty()) {
            for (data in list) {
                // The comma is skipped while the buffer is still empty, so a leading empty url
                // adds no separator before the next one.
                if (TextUtils.isEmpty(buffer.toString())) {
                    buffer.append(data.img_url)
                } else {
                    buffer.append("," + data.img_url)
                }
            }
        }
        dyna_images = buffer.toString()
    }

    /**
     * Builds dyna_tags the same way: ["x", "y"] gives "x,y", and null or empty gives "".
     */
    fun setDynaTag(list: List<String>?) {
        val buffer = StringBuffer()
        if (list != null && list.isNotEmpty()) {
            for (data in list) {
                if (TextUtils.isEmpty(buffer.toString())) {
                    buffer.append(data)
                } else {
                    buffer.append("," + data)
                }
            }
        }
        dyna_tags = buffer.toString()
    }
}
