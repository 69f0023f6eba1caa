/*
 * Wraps a list of news category records in data, which stays null until it is set, so callers must
 * null-check it.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

class NewsCateBean : BaseBean() {

    var data : ArrayList<Data>? = null

    class Data(val create_time: String, val news_cate_id: Int ,val news_cate_img: String,
                   val news_cate_ints: String, val news_cate_name: String, val news_cate_sortid: Int,
                   val news_cate_status: Int)
}
