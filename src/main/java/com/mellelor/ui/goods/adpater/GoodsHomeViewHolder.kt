/*
 * Holds the goods home banner: it inflates its own layout, rotates slider images every 2000 ms and
 * opens a screen for the tapped slide.
 */
package com.mellelor.ui.goods.adpater

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.bean.goods.IndexInfoBean
import com.mellelor.ui.goods.GoodsClassifyActivity
import com.mellelor.ui.goods.ProductDetailsActivity
import com.mellelor.utils.image.NewImageLoader
import com.youth.banner.Banner

class GoodsHomeViewHolder : BaseViewHolder{
    private val banner: Banner
    private var sliderList: List<IndexInfoBean.Slider>? = null
    var context: Context

    constructor(context: Context) : super(View.inflate(context, R.layout.itme_goods_home_view_holder, null)) {
        this.context=context
        banner = getView<View>(R.id.banner) as Banner
        banner.setImageLoader(NewImageLoader()).setDelayTime(2000)
        // Clicks look up sliderList by position; before setDataList, or with a null list, a tap
        // does nothing.
        banner.setOnBannerListener { position -> sliderList?.get(position)?.let { startActivity(it) } }
    }


    private fun startActivity(data: IndexInfoBean.Slider) {
        // applinktype "2" opens GoodsClassifyActivity and "1" opens ProductDetailsActivity, both
        // with applink under "KEY"; other types are ignored.
        when (data.applinktype) {
            "2" -> {
                //分类(二级)
                IntentBuilder.Builder(context, GoodsClassifyActivity::class.java).putExtra(
                    "KEY",
                    data.applink
                ).startActivity()
            }
            "1" -> {
                //商品
                IntentBuilder.Builder(
                    context,
                    ProductDetailsActivity::class.java
                ).putExtra("KEY", data.applink).startActivity()
            }
            else -> {
            }
        }
    }

    fun setDataList(sliderList: List<IndexInfoBean.Slider>?) {
        // The same list feeds both the images and the click lookup, so positions match.
        this.sliderList = sliderList
        banner.setImages(sliderList).start()
    }
}
