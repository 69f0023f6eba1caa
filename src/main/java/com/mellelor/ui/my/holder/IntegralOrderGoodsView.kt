/*
 * Shows one goods row of a points-exchange order as a self-inflated holder. binData fills the
 * picture, name, "price X count" line and a two-colour subtotal, and getRemarkText returns
 * whatever the user typed in the remark field so the caller can read it back when submitting.
 */
package com.mellelor.ui.my.holder

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.SubmitOrderBean
import com.mellelor.utils.BigDecimalUtils
import com.mellelor.utils.glide.GlideUtils

class IntegralOrderGoodsView(var mContext: Context) :
    BaseViewHolder(View.inflate(mContext, R.layout.item_submit_in_goods_layout, null)) {

    private val remarkEt = getView<TextView>(R.id.remark_et)
    private val picIv = getView<ImageView>(com.jiaAnJu.property.R.id.pic_iv)
    private val nameTv = getView<TextView>(com.jiaAnJu.property.R.id.name_tv)
    private val quantityTv = getView<TextView>(R.id.quantity_tv)
    private val modifyTv = getView<TextView>(R.id.modify_tv)

    fun binData(data: SubmitOrderBean.Data) {
        // With no goods, the views are not touched and keep their earlier or layout-default
        // content.
        if (null != data.goods) {
            GlideUtils.loadUrl(
                data.goods.goods_img, picIv
            )
            nameTv.text = data.goods.goods_name
            quantityTv.text =
                "￥" + data.goods.goods_price.toString() + " X " + data.buy_count

            // The subtotal comes from passing the price and count as strings to
            // BigDecimalUtils.mult. It is then wrapped in a grey label tag and a red amount tag
            // ending in 积分.
            val spannedText = "<font color='#333333' size='13px'>小计: </font>" +
                    "<font color='#FF5545' size='16px'>￥" + BigDecimalUtils.mult(
                data.goods.goods_price.toString(),
                data.buy_count.toString()
            ) + "积分 </font>"
            modifyTv.text = Html.fromHtml(spannedText)
        }
    }

    fun getRemarkText(): String {
        return remarkEt.text.toString()
    }
}
