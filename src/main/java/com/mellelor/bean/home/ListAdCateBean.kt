/*
 * Holds one response as immutable values: a single Data wrapper carrying a list of Ad entries and
 * two lists of AppCate entries. Nothing here runs logic, and data is a non-null constructor value,
 * so callers read the nested lists directly.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

class ListAdCateBean(val data: Data) : BaseBean() {

    /**
     * Both category lists use the same AppCate type, so a reader can tell them apart only by which
     * property it reads.
     */
    data class Data(
        val adList: List<Ad>,
        val appNavCateList: List<AppCate>,
        val appActCateList: List<AppCate>
    )

    data class Ad(
        val ad_id: Int,
        val ad_img: String,
        val ad_ints: String,
        val ad_name: String,
        val ad_jump_type: String,
        val ad_jump_val: String,
        val ad_sortid: Int,
        val ad_status: Int,
        val ad_url: String,
        val ad_area: Int,
        val create_time: String
    )

    data class AppCate(
        val app_cate_id: Int,
        val app_cate_img: String,
        val app_cate_jump_type: String,
        val app_cate_jump_val: String,
        val app_cate_ints: String,
        val app_cate_name: String,
        val app_cate_sortid: Int,
        val app_cate_status: Int,
        val app_cate_type: Int,
        val app_cate_url: String,
        val is_token: Int,
        val create_time: String
    )

}
