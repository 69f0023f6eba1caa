/*
 * Carries a list of notice records; data stays null until assigned.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

//公告列表
class NoticeListBean : BaseBean() {
    var data: List<NoticeDataBean>? = null
}
