/*
 * Wraps a BaseBean response whose data is a list of goods entries with prices, purchase limits and
 * sale counts.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

class BuyGoodsListBean(val data: List<Data>) : BaseBean() {

    /**
     * Most numbers arrive as strings; only car_count and soldNum are Int, and skuList is untyped.
     */
    data class Data(
        val actId: String,
        val actPrice: String,
        val car_count: Int,
        val end_time: String,
        val goods_start_count: String,
        val marketPrice: String,
        val one_limit_count: String,
        val oneday_limit_count: String,
        val skuImage: String,
        val skuList: List<Any>,
        val soldNum: Int,
        val spuCanBuyNum: String,
        val spuDescribe: String,
        val spuName: String,
        val total_limit_count: String
    )
}
