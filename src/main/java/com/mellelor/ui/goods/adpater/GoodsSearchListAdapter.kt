/*
 * Binds a search-result row with image, name, description, styled activity price and
 * struck-through market price. The item's status picks the cart icon and an overlay label. Status
 * "3" shows the ended label, and "1" shows the not-started label. Any other status hides the label
 * and makes the cart icon a buy button.
 */
package com.mellelor.ui.goods.adpater

import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.LoadGoodsListBean
import com.mellelor.utils.SpanUtils
import com.mellelor.utils.glide.GlideUtils

class GoodsSearchListAdapter : BaseQuickAdapter<LoadGoodsListBean.ListBean, BaseViewHolder>(R.layout.adapter_goods_search_list_layout) {

    override fun convert(helper: BaseViewHolder, item: LoadGoodsListBean.ListBean) {

        val imageView = helper.getView<ImageView>(R.id.pic_iv)
        val shop_iv = helper.getView<ImageView>(R.id.shop_iv)
        val price_st_tv = helper.getView<TextView>(R.id.price_st_tv)//原价
        val solid_waste_tv = helper.getView<TextView>(R.id.solid_waste_tv)//最后文案
        GlideUtils.loadUrl(item.skuImage, imageView)
        helper.setText(R.id.name_tv, item.spuName)
        helper.setText(R.id.content_tv, item.spuDescribe)
        helper.setText(R.id.price_tv, SpanUtils.setSpanSize(item.actPrice))
        price_st_tv.text = SpanUtils.setSpanSize("￥" + item.marketPrice)
        val mPaint = price_st_tv.paint
        mPaint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // A recycled row drops the cart click of its previous item (a tap goes to the row again);
        // only buyable items add it back.
        shop_iv.setOnClickListener(null)
        shop_iv.isClickable = false
        when {
            // TextUtils.equals accepts null, so a null status falls to the else branch like any
            // status other than "1" or "3".
            TextUtils.equals(item.status,"3") -> {
                solid_waste_tv.visibility = View.VISIBLE
                solid_waste_tv.text = "团购已结束"
                shop_iv.setImageResource(R.mipmap.icon_huiche_image) }
            TextUtils.equals(item.status,"1") -> {
                solid_waste_tv.visibility = View.VISIBLE
                solid_waste_tv.text = "团购未开始"
                shop_iv.setImageResource(R.mipmap.icon_huiche_image)
            }
            else -> {
                solid_waste_tv.visibility = View.GONE
                shop_iv.setImageResource(R.mipmap.icon_gouwuche)
                // A cart tap is reported to the adapter's item-child click listener with this
                // row's position.
                helper.addOnClickListener(R.id.shop_iv)
            }
        }


    }
}
