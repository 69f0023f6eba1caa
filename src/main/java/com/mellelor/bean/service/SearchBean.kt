/*
 * Groups search results into expired, unexpired and untimed lists, each with its own count, plus a
 * type code; a default Data has null lists and zero counts.
 */
package com.mellelor.bean.service

import com.xiao.library.bean.BaseBean
import java.util.ArrayList

class SearchBean(val data: Data) : BaseBean() {
    /**
     * The totals are separate fields that nothing ties to the list sizes, so the two can disagree.
     */
    data class Data(var expired_list: ArrayList<HaveTimeBean.ListBean>? = null,
                    var expired_list_total: Int = 0,
                    var no_expire_list: ArrayList<HaveTimeBean.ListBean>? = null,
                    var no_expire_list_total: Int = 0,
                    var no_time_list: ArrayList<AddMemorandumBean.NoTimeBean>? = null,
                    var no_time_total: Int = 0,
                    var type: Int = 0)
}
