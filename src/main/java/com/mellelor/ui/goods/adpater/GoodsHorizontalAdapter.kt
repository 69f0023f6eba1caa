/*
 * Binds one goods item into a horizontal card with a rounded image, name, sold count, styled
 * activity price, struck-through market price, pick-up time and a buy button. The countdown starts
 * in a post on the image view, so it is created only after the view's queued layout work has run.
 */
package com.mellelor.ui.goods.adpater

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.LoadGoodsListBean
import com.mellelor.utils.CountGoodsTimer
import com.mellelor.utils.SpanUtils
import com.mellelor.utils.glide.GlideUtils

//图片，名称，购买金额，原价，剩余时间
class GoodsHorizontalAdapter : BaseQuickAdapter<LoadGoodsListBean.ListBean, BaseViewHolder>(R.layout.adapter_goods_horizontal_layput) {

    /**
     * Each bind starts a new countdown, kept as the text view's tag, and cancels the one a recycled
     * row was running on that view.
     */
    override fun convert(helper: BaseViewHolder, item: LoadGoodsListBean.ListBean?) {


        val mImageView = helper.getView<ImageView>(R.id.pic_iv)
        val activityTimeTv = helper.getView<TextView>(R.id.activity_time_tv)
        val amount_tv = helper.getView<TextView>(R.id.amount_tv)
        val priceTv = helper.getView<TextView>(R.id.price_tv)

        // Loads the SKU image with a 15.0f corner radius.
        GlideUtils.loadCornerHttpUrl(item!!.skuImage,15.0f,mImageView)
        helper.setText(R.id.goods_name_tv, item.spuName)
        helper.setText(R.id.amount_tv, item.soldNum)
        helper.setText(R.id.special_price_tv, SpanUtils.setSpanSize(item.actPrice))
        priceTv.text = "￥" + item.marketPrice
        var paint = priceTv.paint
        paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        helper.setText(R.id.time_tv, "提货时间:" + item.pick_up_modify)
        // A tap on the buy button goes to the adapter's item-child click listener rather than to
        // the row click.
        helper.addOnClickListener(R.id.immediately_tv)



        mImageView.post {
                // end_time is in seconds, so it is scaled to milliseconds. For example, an end
                // time 90 seconds after now gives the timer 90000 ms, ticking every 1000 ms.
                var endTime = item.end_time.toLong() * 1000
            var now = System.currentTimeMillis()
                (activityTimeTv.tag as? CountGoodsTimer)?.cancel()
                activityTimeTv.tag = CountGoodsTimer(activityTimeTv, endTime - now, 1000).start()
        }

    }

}
