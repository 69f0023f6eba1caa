/*
 * Models city or district records: a nested wrapper holds the list of Data entries, and the whole
 * type extends BaseBean.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class CommunityCityListBean:BaseBean() {
    data class CommunityCityListBeanBaseBean(var data:List<Data>)

    /**
     * Every field has a default, so Data can be built without arguments; level starts as true.
     */
    data class Data     (
        var city_id: String="",
        var districtCode: String="",
        var districtLevel: String="",
        var districtName: String="",
        var level: Boolean = true,
        var firstLetter: String="",
        var parentDistrictCode: String="",
        var serviceStatus: String =""
    )
}
