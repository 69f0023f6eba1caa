/*
 * Shows one product's details: onCreate inflates the layout, creates the two presenters, reads the
 * goods id from the launching intent, sizes the banner from the screen height and pushes the
 * add_view container down under it. Subclasses fill the screen by calling setBannerData and the
 * getXxxViewHolder methods, which append sections to add_view. The cart count is requested
 * whenever a community id is stored. Network replies arrive in onResultSuccess, which updates the
 * count badge and, in the buy-now case, opens order submission after a successful car/add.
 */
package com.mellelor.ui.goods

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.goods.AddCarBean
import com.mellelor.bean.goods.GoodsDetailBean
import com.mellelor.presenter.goods.GoodsPresenter
import com.mellelor.presenter.goods.MyPresenter
import com.mellelor.ui.goods.parameter.ParameterData
import com.mellelor.ui.goods.view.GoodsDescriptionViewHolder
import com.mellelor.ui.goods.view.GoodsTopViewHolder
import com.mellelor.ui.goods.view.ShopMessageViewHolder
import com.mellelor.utils.UserUtils
import com.mellelor.utils.image.NewImageLoader
import com.youth.banner.Banner

/**
 * 商品详情界面
 */
abstract class BaseProductDetailsActivity : BaseActivity(), View.OnClickListener {

    /**
     * goodsId
     */
    protected var mGoodsId: String = ""

    protected lateinit var mPresenter: GoodsPresenter
    protected lateinit var mMyPresenter: MyPresenter
    protected var mParameterData: ParameterData? = null

    //2.立即购买
    protected var mBuyType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details_layout)
        initImmersionBarShop(R.color.color_F75451, R.id.toolbar)
        setToolbarBackDrawable()

        mPresenter = GoodsPresenter(this)
        mMyPresenter = MyPresenter(this)

        mParameterData = ParameterData()

        findViewById<Banner>(R.id.banner).setImageLoader(NewImageLoader()).setDelayTime(2000)

        setTitle("商品详情")

        intent.apply {
            mGoodsId = getStringExtra(IntentBuilder.KEY)
        }

        var displayMetrics = Utils.getDisplayMetrics(this)
        val heightPixels = displayMetrics.heightPixels.toDouble()
        // Banner height is screen height divided by 2.3 and truncated, e.g. 2340 px gives 1017 px.
        val height = (heightPixels / 2.3).toInt()
        findViewById<Banner>(R.id.banner).apply {
            layoutParams.height = height
        }

        // The container is replaced with MATCH_PARENT params. Its top margin is the banner height
        // divided by 1.09, e.g. 1017 gives 933, so the content overlaps the banner's bottom 84 px.
        findViewById<LinearLayout>(R.id.add_view).apply {
            layoutParams = FrameLayout.LayoutParams(-1, -1).apply {
                topMargin = (height / 1.09).toInt()
            }
        }

        findViewById<TextView>(R.id.back_home_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.shopping_cart_tv).setOnClickListener(this)
        findViewById<Button>(R.id.add_shop_cart_bt).setOnClickListener(this)
        findViewById<Button>(R.id.buy_bt).setOnClickListener(this)
        // The count is only requested when a community id is stored. The same request repeats in
        // onResume, which also runs after the first onCreate.
        if (!TextUtils.isEmpty(UserUtils.instance.communityIdData))
            mPresenter.carCount(UserUtils.instance.communityIdData)
    }

    override fun onResume() {
        super.onResume()
        if (mPresenter != null && !TextUtils.isEmpty(UserUtils.instance.communityIdData))
            mPresenter.carCount(UserUtils.instance.communityIdData)
    }

    protected fun setBannerData(goods_image: List<GoodsDetailBean.GoodsImage>?) {
        //设置图片集合
        findViewById<Banner>(R.id.banner).setImages(goods_image).start()
    }

    /**
     * Each call creates a new holder and appends its view, so call order sets the order of
     * sections on screen, and calling twice adds the section twice.
     */
    protected fun getGoodsTopViewHolder(): GoodsTopViewHolder {
        val topViewHolder = GoodsTopViewHolder(this)
        findViewById<LinearLayout>(R.id.add_view).addView(topViewHolder.itemView)
        return topViewHolder
    }

    protected fun getShopMessageViewHolder(): ShopMessageViewHolder {
        val messageViewHolder = ShopMessageViewHolder(this)
        findViewById<LinearLayout>(R.id.add_view).addView(messageViewHolder.itemView)
        return messageViewHolder
    }

    protected fun getGoodsDescriptionViewHolder(): GoodsDescriptionViewHolder {
        val descriptionViewHolder = GoodsDescriptionViewHolder(this)
        findViewById<LinearLayout>(R.id.add_view).addView(descriptionViewHolder.itemView)
        return descriptionViewHolder
    }

    /**
     * Only the back and cart ids are handled here. Clicks on the add-to-cart and buy buttons do
     * nothing in this method.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            //返回
            com.jiaAnJu.property.R.id.back_home_tv -> {
                onBackPressed()
            }
            //购物车
            com.jiaAnJu.property.R.id.shopping_cart_tv -> {
                IntentBuilder.Builder(this, ShoppingCartActivity::class.java).startActivity()
            }
        }
    }

    override fun onResultSuccess(url: String, json: String?) {
        super.onResultSuccess(url, json)
        // Replies are routed by a substring match on the request url, so any url containing
        // car/add takes this branch.
        if (url.contains("car/add")) {
            val addBean = GsonUtil.instance.fromJson(json, AddCarBean::class.java)
            if (addBean?.data != null) {
                // The order screen opens only when a car/add reply has data and mBuyType is
                // exactly "2".
                if (!TextUtils.isEmpty(mBuyType) && TextUtils.equals("2", mBuyType)) {
                    IntentBuilder.Builder(this, SubmitOrderActivity::class.java).startActivity()
                }
            }
            // A car/add response without data or total leaves the count as it is.
            addBean?.data?.total?.let { setCountText(it) }

        } else if (url.contains("car/count")) {
            val addBean = GsonUtil.instance.fromJson(json, AddCarBean::class.java)
            if (addBean?.data != null) {
                setCountText(addBean?.data?.total!!)
            }
        }
    }


    /**
     * Empty and "0" both clear and hide the badge; any other value, e.g. "5", is shown as is.
     */
    private fun setCountText(count: String) {
        findViewById<TextView>(R.id.count_tv).text =
            if (!TextUtils.isEmpty(count) && !TextUtils.equals("0", count)) count else ""
        findViewById<TextView>(R.id.count_tv).visibility =
            if (!TextUtils.isEmpty(count) && !TextUtils.equals("0", count)) View.VISIBLE else View.GONE
    }

}
