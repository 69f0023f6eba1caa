/*
 * Shows one product's details and sends cart or purchase requests from its two bottom buttons.
 * onCreate asks for the history community first. That reply stores the community id and only then
 * requests the goods detail, whose reply fills the banner, holders, dialog and goods_id. A button
 * tap opens the dialog as type "1" or "2", and the dialog answers through onClickListener, which
 * writes quantity and the add-only flag into mParameterData before carAdd.
 */
package com.mellelor.ui.goods

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.bean.goods.GoodsDetailBean
import com.mellelor.bean.my.HistoryCommunityBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.dailog.ShopGoodsDialog
import com.mellelor.ui.goods.view.GoodsDescriptionViewHolder
import com.mellelor.ui.goods.view.GoodsTopViewHolder
import com.mellelor.ui.goods.view.ShopMessageViewHolder
import com.mellelor.utils.ActivityStackUtil

/**
 * 商品详情
 */
class ProductDetailsActivity : BaseProductDetailsActivity(), ViewClickListener {
    private var mTopViewHolder: GoodsTopViewHolder? = null
    private var mShopViewHolder: ShopMessageViewHolder? = null
    private var mDescriptionViewHolder: GoodsDescriptionViewHolder? = null
    private var mDialog: ShopGoodsDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStackUtil.add(this)
        mTopViewHolder = getGoodsTopViewHolder()
        mShopViewHolder = getShopMessageViewHolder()
        mDescriptionViewHolder = getGoodsDescriptionViewHolder()
        // Only the community is requested here; the goods detail request waits for this reply in
        // onResultSuccess, because goodsDetail is called with the community id.
        mMyPresenter.loadHistoryCommunity()
        mDialog = ShopGoodsDialog(this)
        mDialog!!.setOnClickListener(this)
        mDialog!!.setParameterData(mParameterData)


    }

    override fun onResultSuccess(url: String, json: String?) {
        super.onResultSuccess(url, json)
        if (url.contains("goods/get_goods_detail")) {
            val bean: GoodsDetailBean = GsonUtil.instance.fromJson(json, GoodsDetailBean::class.java)
            if (bean.data != null && bean?.data?.goods != null) {
                // When grounding is "0", both buttons are disabled and painted grey, but the rest
                // of the page still binds below.
                if (TextUtils.equals(bean.data?.goods?.grounding, "0")) {
                    //商品下架
                    findViewById<Button>(R.id.add_shop_cart_bt).isEnabled = false
                    findViewById<Button>(R.id.buy_bt).isEnabled = false
                    findViewById<Button>(R.id.add_shop_cart_bt).setBackgroundResource(R.color.color_999999)
                    findViewById<Button>(R.id.buy_bt).setBackgroundResource(R.color.color_999999)
                }
                // In this class goods_id is set only here, and the click handlers treat an empty
                // goods_id as details not yet loaded.
                mParameterData?.goods_id = bean.data?.goods?.goods_id
                setBannerData(bean.data?.goods_image)
                // is_new_buy "1" hides the add-to-cart button with INVISIBLE, which keeps its
                // layout space; any other value, empty included, shows it.
                findViewById<Button>(R.id.add_shop_cart_bt).visibility = if (!TextUtils.isEmpty(bean.data?.goods?.is_new_buy) && TextUtils.equals(bean.data?.goods?.is_new_buy, "1")) View.INVISIBLE else View.VISIBLE
                // Goods was checked above; a goods without a description shows an empty one.
                mTopViewHolder?.binData(bean?.data?.goods!!, bean.data)
                mDialog?.binData(bean.data)
                mDescriptionViewHolder?.loadDataWithBaseURL(bean.data?.goods?.description ?: "")
            } else {
                // A reply without data or goods shows the server message instead of binding
                // anything.
                showErrorTips(bean.msg)
            }
        } else if (url.contains("index/load_history_community")) {
            //历现小区
            val bean: HistoryCommunityBean = GsonUtil.instance.fromJson(json, HistoryCommunityBean::class.java)
            // Without data nothing is bound and the goods detail is never requested, so the page
            // stays unfilled.
            if (bean.data != null) {
                mParameterData?.community_id = bean.data.communityId
                mShopViewHolder!!.binData(bean.data)
                mPresenter.goodsDetail(mGoodsId, bean.data.communityId)
            }
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.add_shop_cart_bt -> {
                // An empty goods_id, such as a tap before the detail reply, leaves the screen
                // instead of opening the dialog; the isShowing check stops a second show.
                if (TextUtils.isEmpty(mParameterData?.goods_id)) {
                    onBackPressed()
                } else {
                    if (mDialog != null && !mDialog!!.isShowing) {
                        mDialog?.setType("1")
                        mDialog?.show()
                    }
                }
            }
            R.id.buy_bt -> {
                if (TextUtils.isEmpty(mParameterData?.goods_id)) {
                    onBackPressed()
                } else {
                    if (mDialog != null && !mDialog!!.isShowing) {
                        mDialog?.setType("2")
                        mDialog?.show()
                    }
                }
            }
        }
    }
    /**
     * Reapplies the immersion bar on each touch that reaches the activity, before normal touch
     * handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        initImmersionBar(R.color.color_F75451, R.id.toolbar)
        return super.onTouchEvent(event)
    }

    /**
     * Any code other than "1" or "2" still updates quantity and mBuyType but sends no request.
     */
    override fun onClickListener(quantity: Int, code: String, obj: Any?) {
        mParameterData?.quantity = quantity.toString()
        mBuyType = code
        when (code) {
            "1" -> {
                //加购
                addShopCart(obj)
            }
            "2" -> {
                //购买
                buyShop(obj)
            }
        }
    }

    private fun addShopCart(obj: Any?) {
        // Both paths post the same carAdd request; only is_just_addcar differs, "1" here and "0"
        // in buyShop.
        mParameterData?.is_just_addcar = "1"
        mPresenter.carAdd(mParameterData!!)
    }


    private fun buyShop(obj: Any?) {
        mParameterData?.is_just_addcar = "0"
        mPresenter.carAdd(mParameterData!!)
    }

}
