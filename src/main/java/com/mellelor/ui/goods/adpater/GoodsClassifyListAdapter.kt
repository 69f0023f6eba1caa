/*
 * Binds one product row of a category list: name, sale price, struck-through market price and
 * image, with the cart icon exposed as a child click.
 */
package com.mellelor.ui.goods.adpater

import android.graphics.Paint
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.LoadGoodsListBean
import com.mellelor.utils.SpanUtils
import com.mellelor.utils.glide.GlideUtils

/**
 * 商品分类列表
 */
class GoodsClassifyListAdapter : BaseQuickAdapter<LoadGoodsListBean.ListBean, BaseViewHolder>(R.layout.adapter_goods_classify_list) {
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun convert(helper: BaseViewHolder, item: LoadGoodsListBean.ListBean) {
        helper.setText(R.id.name_tv, item.spuName)
        helper.setText(R.id.price_tv, SpanUtils.setSpanSize(item.actPrice))
        val price_st_tv = helper.getView<TextView>(R.id.price_st_tv)
        // Only the market price gets the "￥" prefix here; actPrice is passed to SpanUtils
        // unchanged.
        price_st_tv.text = SpanUtils.setSpanSize("￥" + item.marketPrice)
        val paint = price_st_tv.getPaint()
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        val pic_iv = helper.getView<ImageView>(R.id.pic_iv)
        GlideUtils.loadUrl(item.skuImage, pic_iv)
        // Taps on shop_iv go to the adapter's item child click listener rather than the row click.
        helper.addOnClickListener(R.id.shop_iv)


    }
}
