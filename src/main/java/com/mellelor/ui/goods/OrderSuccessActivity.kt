/*
 * Shows the outcome of a payment and offers a next step. The KEY extra picks the mode: a missing
 * extra or 0 means success, and any other number means failure, which sets the title, text, image
 * and button label. On success the order button opens the order list. On failure it asks the
 * presenter for payment parameters for the stored order id, and onResultSuccess hands the reply to
 * IwxapiPayUtlis to send the request.
 */
package com.mellelor.ui.goods

import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.PreferencesUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.goods.SUOrderBean
import com.mellelor.cq.wxapi.IwxapiPayUtlis
import com.mellelor.presenter.goods.GoodsPresenter
import com.mellelor.ui.goods.order.OrderListActivity
import com.mellelor.utils.PreferUtils

class OrderSuccessActivity : BaseActivity() {
    /**
     * 0 means success; it stays 0 when the KEY extra is missing.
     */
    private var index: Int = 0

    private lateinit var mPresenter:GoodsPresenter

    private var mOrderId:String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_success_layout)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        // Read once in onCreate, so a retry uses the id stored at that moment.
        mOrderId=PreferencesUtils.getString(PreferUtils.ORDER_ID)
        mPresenter=GoodsPresenter(this)
        if (intent.getStringExtra("KEY") != null) {
            // KEY arrives as a string, e.g. "1" selects the failure texts and image.
            index = Integer.parseInt(intent.getStringExtra("KEY"))
        }
        title = if (index == 0) "支付成功" else "支付失败"
        findViewById<TextView>(R.id.success_tv).text = if (index == 0) "支付成功" else "支付失败"
        findViewById<Button>(R.id.order_bt).text = if (index == 0) "查看订单" else "重新支付"
        findViewById<ImageView>(R.id.imageView4).setImageResource(if (index == 0) R.mipmap.icon_order_chenggong else R.mipmap.icon_order_shibai)
        // 返回
        findViewById<Button>(R.id.shopping_bt).setOnClickListener {
            onBackPressed()
        }
        // 查看订单
        findViewById<Button>(R.id.order_bt).setOnClickListener {
            if (index==0) {
                // Opens the order list with KEY 0 and leaves this screen open.
                IntentBuilder.Builder(this, OrderListActivity::class.java)
                        .putExtra("KEY", 0)
                        .startActivity()
            }else {
                mPresenter.subWxpay(mOrderId)
            }
        }
    }

    override fun onResultSuccess(url: String?, json: String?) {
        super.onResultSuccess(url, json)
        // Only replies whose url contains car/wxpay are handled.
        if (url!!.contains("car/wxpay")) {
            val bean = GsonUtil.instance.fromJson(json, SUOrderBean::class.java)
            if (bean?.data != null) {
                // 调起微信
                IwxapiPayUtlis.getInstance(this)
                        .setParameters(bean.data)
                        .sendReq()
                // The screen closes right after the request is sent; with null data it stays open.
                onBackPressed()
            }
        }
    }

}
