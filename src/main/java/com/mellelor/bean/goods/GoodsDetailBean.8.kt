package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

class GoodsDetailBean : BaseBean() {

    /**
     * Every field defaults, so each property has a value even when left out at construction;
     * prices, counts and stock are kept as strings, and select is the only non-string field.
     */
    data class SkuMu(
        var actPrice: String = "",
        var canBuyNum: String = "",
        var car_quantity: String = "",
        var card_price: String = "",
        var levelprice: String = "",
        var marketPrice: String = "",
        var option_item_ids: String = "",
        var pinprice: String = "",
        var skuImage: String = "",
        var spec: String = "",
        var select:Boolean = false,
        var spuName: String = "",
        var stock: String = ""
    )

    /**
     * All fields default to empty strings, so an option value built without arguments has no nulls
     * to check.
     */
    data class OptionValue(
        var goods_option_value_id: String = "",
        var image: String = "",
        var name: String = "",
        var option_value_id: String = ""
    )
}
