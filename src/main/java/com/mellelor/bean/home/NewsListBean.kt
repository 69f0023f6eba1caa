/*
 * Holds a nullable list of NewsData items, where null is distinct from an empty list.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

class NewsListBean : BaseBean() {

    var data: List<NewsData>? = null
}
