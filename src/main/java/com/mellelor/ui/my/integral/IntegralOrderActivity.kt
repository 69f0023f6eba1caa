/*
 * Runs the checkout screen for an exchange order paid in integral points. onCreate reads an
 * ExchangeParameter from the intent and sends it through SignPresenter's submitOrder. The
 * response, routed by URL in onResultSuccess, fills the pickup, express, goods and pay holders.
 * For goods_type "0", a two-tab row switches between the pickup and express holders and rewrites
 * delivery on the shared parameter; other goods types show only goods and payment. The pay button
 * validates the parameter in isEmpty before payOrder, and a successful payment opens
 * ConfirmGoodsActivity with the same parameter.
 */
package com.mellelor.ui.my.integral

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.material.tabs.TabLayout
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.goods.CarCheckoutBean
import com.mellelor.bean.my.AddressListBean
import com.mellelor.bean.my.ExchangeParameter
import com.mellelor.bean.my.SubmitOrderBean
import com.mellelor.presenter.user.SignPresenter
import com.mellelor.ui.goods.view.SubmitOrderPayView
import com.mellelor.ui.my.holder.IntegralOrderExpressTopView
import com.mellelor.ui.my.holder.IntegralOrderGoodsView
import com.mellelor.ui.my.holder.IntegralOrderTopView
import com.mellelor.utils.BigDecimalUtils
import com.mellelor.utils.UserUtils


import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IntegralOrderActivity : BaseActivity() {


    /**
     * Current delivery tab: "0" shows the pickup holder and requires community_id, while "1" shows
     * the express holder and requires address.
     */
    private var mType: String = "0"
    private var mData: CarCheckoutBean.Data? = null
    private var mCommunityId: String = ""
    private var mParameter: ExchangeParameter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_order_layout)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        title = "提交订单"
        mSignPresenter = SignPresenter(this)
        // The order is submitted as soon as the parameter arrives. Without it nothing is
        // requested, and a later tap on the pay button closes the screen through isEmpty.
        if (intent.getSerializableExtra("KEY") != null) {
            mParameter = intent.getSerializableExtra("KEY") as ExchangeParameter?
            mSignPresenter.submitOrder(mParameter!!)
        }

        mCommunityId = UserUtils.getInstance().communityIdData

        mTopView = IntegralOrderTopView(this)
        mExpressTopView = IntegralOrderExpressTopView(this)
        mGoodsView = IntegralOrderGoodsView(this)
        mPayView = SubmitOrderPayView(this)

        // Only goods_type "0" gets the pickup and express tabs. Any other type hides the tab row
        // and skips the address checks in isEmpty.
        if (mParameter != null) {
            if (mParameter?.goods_type == "0") {
                bindTabLayout(mParameter?.delivery!!)
            } else {
                findViewById<RelativeLayout>(R.id.tab_rl).visibility = View.GONE
                findViewById<LinearLayout>(R.id.add_view).addView(mGoodsView.itemView)
                findViewById<LinearLayout>(R.id.add_view).addView(mPayView.itemView)
            }

        }
        findViewById<Button>(R.id.pay_bt).setOnClickListener {
            // isEmpty returns true when the order is ready to pay, not when it is empty. It also
            // copies the remark into order_desc.
            if (isEmpty(mParameter)) {
                mSignPresenter.payOrder(mParameter!!)
            }
        }
        mTopView.setOnClickListener {
            phoneContacts()
        }
    }

    override fun onPhoneContacts(contacts: Array<String>) {
        super.onPhoneContacts(contacts)
        // Assumes the array holds at least two entries, which are passed to setContacts in that
        // order.
        mTopView.setContacts(contacts[0], contacts[1])
    }

    private fun bindTabLayout(delivery: String) {

        val tab = findViewById<TabLayout>(R.id.tab_layout).newTab()
        tab.text = "自提"
        tab.tag = "0"
        findViewById<TabLayout>(R.id.tab_layout).addTab(tab, 0)
        val tab2 = findViewById<TabLayout>(R.id.tab_layout).newTab()
        tab2.text = "快递配送"
        tab2.tag = "1"
        findViewById<TabLayout>(R.id.tab_layout).addTab(tab2, 1)
        // A delivery of "0" locks the screen to pickup by hiding the express tab, and "2" locks it
        // to express by hiding the pickup tab. Any other value keeps mType at "0" with both tabs
        // visible.
        if (delivery == "0") {
            mType = "0"
            tab2.view.visibility = View.INVISIBLE
            findViewById<TabLayout>(R.id.tab_layout).setScrollPosition(2, 0f, true)
        } else if (delivery == "2") {
            mType = "1"
            tab.view.visibility = View.INVISIBLE
            findViewById<TabLayout>(R.id.tab_layout).setScrollPosition(1, 0f, true)
        }

        // Rebuilds the container with the holder matching mType first. For example, delivery "2"
        // gives mType "1", so the express holder sits above goods and payment.
        findViewById<LinearLayout>(R.id.add_view).removeAllViews()
        findViewById<LinearLayout>(R.id.add_view).addView(if (TextUtils.equals("0", mType)) mTopView.itemView else mExpressTopView.itemView)
        findViewById<LinearLayout>(R.id.add_view).addView(mGoodsView.itemView)
        findViewById<LinearLayout>(R.id.add_view).addView(mPayView.itemView)
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tag = tab!!.tag
                if (tag is String) {

                    when (tag) {
                        "0" -> {
                            mType = "0"
                            if (mParameter != null)
                                // Pickup is sent as delivery "4", so the value written here
                                // differs from the "0" that bindTabLayout reads.
                                mParameter!!.delivery = "4"
                            findViewById<LinearLayout>(R.id.add_view).removeAllViews()
                            findViewById<LinearLayout>(R.id.add_view).addView(mTopView.itemView, 0)
                        }
                        "1" -> {
                            mType = "1"
                            if (mParameter != null)
                                mParameter!!.delivery = "2"
                            findViewById<LinearLayout>(R.id.add_view).removeAllViews()
                            findViewById<LinearLayout>(R.id.add_view).addView(mExpressTopView.itemView, 0)
                        }
                    }
                }

                // The goods and pay holders are re-added after the delivery holder on every
                // selection, because removeAllViews above detaches them.
                findViewById<LinearLayout>(R.id.add_view).addView(mGoodsView.itemView)
                findViewById<LinearLayout>(R.id.add_view).addView(mPayView.itemView)

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })


    }

    private lateinit var mTopView: IntegralOrderTopView
    private lateinit var mExpressTopView: IntegralOrderExpressTopView

    private lateinit var mGoodsView: IntegralOrderGoodsView
    private lateinit var mPayView: SubmitOrderPayView
    private lateinit var mSignPresenter: SignPresenter

    /**
     * Returns false and closes the screen when the parameter is null. For goods_type "0" in pickup
     * mode, it hands the parameter to the pickup holder before checking community_id, since that
     * field is read right after.
     */
    fun isEmpty(mParameter: ExchangeParameter?): Boolean {
        if (mParameter == null) {
            onBackPressed()
            return false
        }
        if (mParameter.goods_type.equals("0")) {
            if (TextUtils.equals("0", mType)) {
                mTopView.setParameter(mParameter)  //设置参数
                if (TextUtils.isEmpty(mParameter.community_id)) {
                    ToastUtils.showLong(this, "请选择自提地址")
                    return false
                }
            } else {
                if (TextUtils.isEmpty(mParameter.address)) {

                    ToastUtils.showLong(this, "请选择地址")
                    return false
                }
            }
        }
        // Runs only after validation passes, so a rejected tap leaves order_desc unchanged.
        mParameter.order_desc = mGoodsView.getRemarkText()



        return true
    }

    @SuppressLint("SetTextI18n")
    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Responses are told apart by URL substring. The submit response fills every holder and
        // the total label.
        if (url.contains("goods/submitOrder")) {//提交订单
            val bean = GsonUtil.getInstance().fromJson<SubmitOrderBean>(json, SubmitOrderBean::class.java)
            if (bean.data != null) {
                mTopView.binData(bean.data.community.toMutableList())
                mTopView.binData(bean.data)
                mExpressTopView.binData(bean.data.address, mParameter)
                mGoodsView.binData(bean.data)

                // The pay holder and the total label both take the result of BigDecimalUtils.mult
                // on goods_price and buy_count.
                mPayView.binData(bean.data.integral.toString(), BigDecimalUtils.mult(bean.data.goods.goods_price.toString(), bean.data.buy_count.toString()))
                val data = "<font color='#333333' size='15px'>合计: </font>" +
                        "<font color='#FF5545' size='16px'> ￥" + BigDecimalUtils.mult(bean.data.goods.goods_price.toString(), bean.data.buy_count.toString()) + "积分" +
                        " </font>"
                findViewById<TextView>(R.id.total_tv).text = Html.fromHtml(data)
            }
        } else if (url.contains("goods/payOrder")) {
            val bean = GsonUtil.getInstance().fromJson<BaseBean>(json, BaseBean::class.java)
            showSuccessTips(bean.msg)
            // Payment success hands the same parameter, including delivery and order_desc, to
            // ConfirmGoodsActivity and then closes this screen.
            IntentBuilder.Builder(this, ConfirmGoodsActivity::class.java).putExtra("KEY", mParameter).startActivity()
            onBackPressed()
        }
    }

    override fun onResultFailed(url: String, obj: Any, json: String) {
        super.onResultFailed(url, obj, json)
        // Only a failed submit closes the screen; a failed payment leaves it open for another try.
        if (url.contains("goods/submitOrder")) {//提交订单
            onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: AddressListBean.Data) {

        // An address picked elsewhere arrives on the main thread and is rebound into the express
        // holder together with the shared parameter.
        mExpressTopView.binData(event, mParameter)
    }

}
