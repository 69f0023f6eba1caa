/*
 * Fills the header of a goods detail page from a goods record and its page data. The views are
 * looked up once at construction, and binData then writes each one on every call, including a
 * countdown that starts when the view is posted.
 */
package com.mellelor.ui.goods.view

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.GoodsDetailBean
import com.mellelor.utils.SpanUtils

class GoodsTopViewHolder(context: Context) :
    BaseViewHolder(View.inflate(context, R.layout.item_goods_top_view_ayout, null)) {
    private val goodsNameTv: TextView = getView(R.id.goodsName_tv)
    private val priceTv: TextView = getView(R.id.price_tv)
    private val productPriceTv: TextView = getView(R.id.product_price_tv)
    private val endItemTv: TextView = getView(R.id.end_item_tv)
    private val goodsHeadMoneyTv: TextView = getView(R.id.goods_head_money_tv)
    private val pickModifyTv: TextView = getView(R.id.pick_up_modify_tv)
    private val salesTv: TextView = getView(R.id.sales_tv);
    fun binData(goods: GoodsDetailBean.Goods, data: GoodsDetailBean.Data) {
        goodsNameTv.text = goods.goodsname
        priceTv.text = SpanUtils.changSize(goods.price)
        productPriceTv.text =
            SpanUtils.changSize("￥" + goods.productprice)
        productPriceTv.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG;
        // end_time is in seconds, so it is scaled to milliseconds before the current time is
        // subtracted. An end 90 s ahead gives about 90000 ms, passed with a 1000 ms interval. A
        // non-numeric end_time makes parseLong throw.
        endItemTv.post { com.mellelor.utils.CountGoodsTimer(endItemTv, java.lang.Long.parseLong(goods.end_time) *1000 - System.currentTimeMillis(), 1000).start()}
        if (data.is_goods_head_mb == "1" && data.goods_head_money.toDouble() > 0) {
            goodsHeadMoneyTv.visibility = View.VISIBLE;
            goodsHeadMoneyTv.text = "店长预估佣金：￥" + data.goods_head_money;

        } else if (data.is_commiss_mb == "1" && data.commiss_mb_money.toDouble() > 0) {
            goodsHeadMoneyTv.visibility = View.VISIBLE;
            goodsHeadMoneyTv.text = "会员预估佣金：￥" + data.commiss_mb_money;
        } else {
            goodsHeadMoneyTv.visibility = View.GONE;
        }
        pickModifyTv.text = "现在下单，预计(" + goods.pick_up_modify + ")可自提"
        val format = "仅剩 </font><font color='#FF3125' size='17px'>" + goods.total + " 件</font>"
        // The two-argument fromHtml overload exists only from API 24, so older devices use the
        // one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            salesTv.text =  Html.fromHtml(format, Html.FROM_HTML_MODE_LEGACY)
        } else {
            salesTv.text =  Html.fromHtml(format)
        }
    }

}
