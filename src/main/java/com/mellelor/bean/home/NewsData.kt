/*
 * Carries one news item as read-only values; NewsListBean holds a list of these.
 */
package com.mellelor.bean.home

class NewsData(val create_time: String, val is_recommend: Int, val news_cate_id: Int, val news_cate_name: String,
                    val news_id: Int, val news_img: String, val news_ints: String, val news_name: String,
                    val news_desc: String, val news_status: Int, val view_count: Int)
