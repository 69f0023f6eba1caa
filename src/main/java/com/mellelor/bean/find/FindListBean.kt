/*
 * Models a BaseBean response that carries a list of posts. Each post holds counts, author details,
 * tags and images given as file paths.
 */
package com.mellelor.bean.find

import com.xiao.library.bean.BaseBean

class FindListBean(val data: List<Data>) : BaseBean() {
    /**
     * Only is_upvote and dyna_upvote_total are var, so a loaded post's upvote state can be updated
     * in place.
     */
    data class Data(
        val brows_num: String,
        val create_time: String,
        val create_timestamp: Long,
        val calculate_time: String,
        val dyna_cate_name: String,
        val dyna_area: String,
        var is_upvote: String = "1",
        var dyna_upvote_total: String = "0",
        val dyna_comment_total: String,
        val dyna_desc: String,
        val dyna_id: String,
        val dyna_tags: String,
        val head_img: String,
        val images: List<Image>,
        val is_anonymous: String,
        val nickname: String,
        val tags: List<String>,
        val user_id: Int
    )

    data class Image(
        val file_path: String
    )
}
