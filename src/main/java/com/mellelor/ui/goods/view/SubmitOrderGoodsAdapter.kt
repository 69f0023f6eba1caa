/*
 * Binds each checkout goods line in the order form: the name, unit price times quantity, a styled
 * subtotal and the product image, in one row layout per item.
 */
package com.mellelor.ui.goods.view

import android.text.Html
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.CarCheckoutBean
import com.mellelor.utils.glide.GlideUtils

class SubmitOrderGoodsAdapter :BaseQuickAdapter<CarCheckoutBean.GoodX,BaseViewHolder>(R.layout.adapter_submit_order_goods_layout){

    override fun convert(helper: BaseViewHolder, item: CarCheckoutBean.GoodX) {
        val view = helper.getView<ImageView>(R.id.pic_iv);
        helper.setText(R.id.name_tv, "" + item.name);
        // For example, price 12.5 and quantity 2 show as "￥12.5 X 2".
        helper.setText(R.id.quantity_tv, "￥" + item.price + " X " + item.quantity);
        // The subtotal is built as HTML so the label and the amount can take different colours and
        // sizes in one TextView.
        helper.setText(
            R.id.modify_tv, Html.fromHtml(
                "<font color='#333333' size='13px'>小计: </font><font color='#FF5545' size='16px'>￥" + item.total + "</font>"
            )
        );
        GlideUtils.loadUrl(item.image, view)
    }
}
