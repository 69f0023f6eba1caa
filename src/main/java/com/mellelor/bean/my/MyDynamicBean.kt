/*
 * Models a list of dynamic posts plus a total count. Each entry carries counters, flags, text,
 * tags and images.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class MyDynamicBean(val data: Data) : BaseBean() {

    /**
     * total_dynamic is text, not a number, so callers must convert it before doing arithmetic.
     */
    data class Data(val list: List<ListBean>, val total_dynamic: String)

    /**
     * Counters and flags such as is_upvote and is_anonymous are Strings, so callers must compare
     * them as text.
     */
    data class ListBean(
            val brows_num: String,
            val create_time: String,
            val dyna_area: String,
            val dyna_comment_total: String,
            val dyna_cate_name: String,
            val dyna_desc: String,
            val dyna_id: String,
            val dyna_upvote_total: String,
            val is_upvote: String,
            val dyna_tags: String,
            val images: List<Image>,
            val is_anonymous: String,
            val tags: List<String>,
            val user_id: String
    )

    data class Image(val file_path: String)

}
