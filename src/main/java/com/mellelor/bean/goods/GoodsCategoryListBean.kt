/*
 * Holds a mutable list of category entries on top of BaseBean.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

data class GoodsCategoryListBean(
    var data: List<Data>

) : BaseBean() {
    /**
     * select defaults to false when not supplied.
     */
    data class Data(
        var banner: String,
        var id: String,
        var logo: String,
        var name: String,
        var sort_order: String ,
        var select:Boolean=false
    )

}
