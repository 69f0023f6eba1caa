/*
 * Groups one Detail with a list of Express entries for AfterSalesDetailBean.
 */
package com.mellelor.bean.goods

data class Data(
    val detail: Detail,
    val express_list: List<Express>
)
