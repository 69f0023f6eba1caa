/*
 * Server response wrapper whose data stays null unless the parsed response carries it.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

class NewsInfoBean : BaseBean() {

    var data: NewsData? = null
}
