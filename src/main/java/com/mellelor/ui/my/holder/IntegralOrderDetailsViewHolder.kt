/*
 * Binds one item of a points order. Glide loads the goods image, and the name, unit price, total,
 * repeated unit price and quantity are written as text.
 */
package com.mellelor.ui.my.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.IntegralOrderBean

class IntegralOrderDetailsViewHolder(var context: Context) : BaseViewHolder(View.inflate(context, R.layout.item_integral_order_details_holder, null)){

    var picIv = getView<ImageView>(com.jiaAnJu.property.R.id.pic_iv)
    var nameTv = getView<TextView>(com.jiaAnJu.property.R.id.name_tv)
    var money_tv = getView<TextView>(R.id.money_tv)
    var old_total_tv = getView<TextView>(R.id.old_total_tv)
    var textView9 = getView<TextView>(R.id.textView9)
    var textView10 = getView<TextView>(R.id.textView10)


    fun binData(data: IntegralOrderBean.Data) {
        Glide.with(picIv).load(data.goods_img).into(picIv)
        nameTv.text = data.goods_name
        // Prices arrive as strings, so the points label is appended rather than formatted: "120"
        // shows as "120 积分".
        money_tv.text = data.goods_price+" 积分"
        old_total_tv.text = data.total_price+" 积分"
        textView9.text = data.goods_price+" 积分"
        // The count gets an "x " prefix, so a buy_count of 2 reads "x 2".
        textView10.text = "x "+data.buy_count
    }

}
