/*
 * Wraps a BaseBean response whose nested Data carries cart counts as strings.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

data class AddCarBean(var data:Data) : BaseBean() {

    /**
     * Only total defaults to "0"; the other fields default to empty.
     */
    data class Data(
        var cur_count:String = "",//购物车商品总数
        var goods_total_count:String = "",
        var is_limit_distance_buy:String = "",
        var total:String = "0"//商品总数量
    )
}
