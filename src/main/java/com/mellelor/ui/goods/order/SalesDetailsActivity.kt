/*
 * Shows the details of one after-sales refund, with the refund id taken from the "KEY" intent
 * extra. onCreate sends refundDetail with that id and places the goods holder's view in the frame,
 * and the refunddetail reply is parsed into RefundDetailBean. That bean then fills the text and
 * image views through setData and the goods section through OrderGoodsViewHolder.binData. Without
 * the extra no request is sent, and the fields keep their layout defaults.
 */
package com.mellelor.ui.goods.order

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.goods.RefundDetailBean
import com.mellelor.presenter.goods.OrderPresenter
import com.mellelor.ui.goods.order.view.OrderGoodsViewHolder
import com.mellelor.utils.glide.GlideUtils

class SalesDetailsActivity : BaseActivity() {

    /**
     * Built in onCreate with its view added to frameLayout; it is filled only when the refund
     * reply arrives.
     */
    lateinit var mOrderGoods: OrderGoodsViewHolder

    private lateinit var mPresenter: OrderPresenter
    /**
     * Stays empty unless the intent carries "KEY".
     */
    private var mRefId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_details_layout)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        setTitle("售后详情")
        mPresenter = OrderPresenter(this)
        mOrderGoods = OrderGoodsViewHolder(this)
        // The request is sent only when the extra exists, so a missing id never reaches
        // refundDetail.
        if(null != intent.getStringExtra("KEY")) {
            mRefId = intent.getStringExtra("KEY")
            mPresenter.refundDetail(mRefId)
        }

        findViewById<FrameLayout>(R.id.frameLayout).addView(mOrderGoods.itemView)
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Replies for any other URL are ignored by this screen.
        if(url.contains("afterorder/refunddetail")) {
            val bean = GsonUtil.instance.fromJson(json, RefundDetailBean::class.java)
            bean?.data?.let {
                setData(bean.data)
                mOrderGoods.binData(bean.data)
            }
        }
    }

    private fun setData(data: RefundDetailBean.Data?) {
        
        // When order_refund is null, every text view keeps its layout default.
        data?.order_refund?.let {
            findViewById<TextView>(R.id.issue_tv).text = it.ref_name
            // Amounts get a yuan sign and a space, so a ref_money of 12.50 shows as "¥ 12.50".
            findViewById<TextView>(R.id.has_refund_money_tv).text = "¥ ${it.ref_money}"
            findViewById<TextView>(R.id.shipping_fare_tv).text = "¥ ${it.ref_shipping_fare}"
            findViewById<TextView>(R.id.describe_tv).text = "${data?.order_refund?.ref_description}"
            findViewById<TextView>(R.id.shipping_name_et).text = it.complaint_name
            findViewById<TextView>(R.id.shipping_tel_et).text = it.ref_mobile
        }
        
        // A non-null image list makes the image row visible, even if the list is empty.
        data?.refund_images?.let {
            findViewById<LinearLayout>(R.id.image_ll).visibility = View.VISIBLE
            // Only indices 0, 1 and 2 have views, so a fourth image or any after it is skipped.
            it.forEachIndexed { idx, itm ->
                when(idx) {
                    0 -> {
                        findViewById<ImageView>(R.id.complaint_images_iv).visibility = View.VISIBLE
                        // Each thumb_image is loaded into its own view with a corner radius
                        // argument of 5f.
                        GlideUtils.loadCornerHttpUrl(itm.thumb_image, 5f, findViewById<ImageView>(
                            R.id.complaint_images_iv
                        ))
                    }

                    1 -> {
                        findViewById<ImageView>(R.id.complaint_images_one_iv).visibility = View.VISIBLE
                        GlideUtils.loadCornerHttpUrl(itm.thumb_image, 5f, findViewById<ImageView>(
                            R.id.complaint_images_one_iv
                        ))
                    }
                    2 -> {
                        findViewById<ImageView>(R.id.complaint_images_two_iv).visibility = View.VISIBLE
                        GlideUtils.loadCornerHttpUrl(itm.thumb_image, 5f, findViewById<ImageView>(
                            R.id.complaint_images_two_iv
                        ))
                    }
                }
            }
        }?:also {
            // With no image list at all, the whole image row is hidden.
            findViewById<LinearLayout>(R.id.image_ll).visibility = View.GONE
        }

    }
}
