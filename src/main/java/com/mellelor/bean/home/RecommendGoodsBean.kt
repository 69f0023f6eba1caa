/*
 * Describes recommended goods as a nullable list of DataBean items, each holding prices as strings
 * and IDs, sales and stock as ints that callers can read but not set.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean
import java.io.Serializable

class RecommendGoodsBean : BaseBean() {

    var data: List<DataBean>? = null

    class DataBean : Serializable {

        val name = ""
        val store_name = ""
        val subtitle = ""

        var id: Int = 0
            private set
        var sales: Int = 0
            private set
        var virtual_sales: Int = 0
            private set

        /**
         * Prices are strings, so any arithmetic on them needs parsing first.
         */
        val cost_price = ""
        val original_price = ""
        var mch_id: Int = 0
            private set
        var sort: Int = 0
            private set
        var indexshowsort: Int = 0
            private set
        var goods_stock: Int = 0
            private set
        val price = ""

        val goods_url = ""
        val cover_pic = ""
        val pic_url = ""
        var goods_warehouse_id: Int = 0
            private set

        /**
         * The backing field is transient, so Java serialization skips this list and it comes back
         * null after deserialization.
         */
        @Transient
        var goods_images_list: List<GoodsImagesListBean>? = null
    }

    /**
     * Unlike DataBean, both fields here are publicly settable.
     */
    class GoodsImagesListBean : Serializable {
        var id: Int = 0
        var pic_url = ""
    }
}
