/*
 * Drives an order-submission screen with two modes, store pickup and express delivery. On creation
 * it requests the cart checkout, the history community and the area list, and onResultSuccess
 * handles each reply by matching its URL. Tab selection sets mType and rebuilds the add_view
 * column from the matching header view plus the goods and pay views. mSubOrderBean is the shared
 * draft order: checkout replies, the region picker and AddressListBean events fill its address
 * fields, and the pay button copies the views' inputs into it before sending it. A successful
 * sub_order reply stores the order id, starts the payment request, posts BackPressed and closes
 * this screen.
 */
package com.mellelor.ui.goods

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.android.material.tabs.TabLayout
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.PreferencesUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.BackPressed
import com.mellelor.bean.goods.CarCheckoutBean
import com.mellelor.bean.goods.SUOrderBean
import com.mellelor.bean.goods.SubOrderBean
import com.mellelor.bean.my.AddressListBean
import com.mellelor.bean.my.AreaBean
import com.mellelor.bean.my.HistoryCommunityBean
import com.mellelor.cq.wxapi.IwxapiPayUtlis
import com.mellelor.presenter.goods.GoodsPresenter
import com.mellelor.presenter.goods.MyPresenter
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.goods.view.SubmitOrderExpressTopView
import com.mellelor.ui.goods.view.SubmitOrderGoodsView
import com.mellelor.ui.goods.view.SubmitOrderPayView
import com.mellelor.ui.goods.view.SubmitOrderTopView
import com.mellelor.utils.BigDecimalUtils
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.TimePickerUtils
import com.mellelor.utils.UserUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SubmitOrderActivity : BaseActivity() {
    private lateinit var mPresenter: GoodsPresenter
    private lateinit var mMyPresenter: MyPresenter
    private lateinit var mTopView: SubmitOrderTopView
    private lateinit var mTGoodsView: SubmitOrderGoodsView
    private lateinit var mPayView: SubmitOrderPayView
    private var mType = "0" //0 是到店自提 1 是快递配送
    private lateinit var mSubOrderBean: SubOrderBean
    private lateinit var mExpressTopView: SubmitOrderExpressTopView
    /**
     * Latest checkout data, assigned when the car/checkout reply has non-null data.
     */
    private var mData: CarCheckoutBean.Data? = null
    private var mTimePicker: TimePickerUtils? = null
    /**
     * Province, city and district tree for the region picker; it stays null until a get_area reply
     * with at least one entry arrives, and the picker is given whatever value it holds when
     * opened.
     */
    private var mAreaBean: List<AreaBean.Data>? = null
    private var mUserPresenter: MyUserPresenter? = null
    /**
     * Seeded from UserUtils and used for the checkout request and pick_up_id; the
     * history-community reply later overwrites this field, while pick_up_id is only assigned in
     * onCreate.
     */
    private var mCommunityId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_order_layout)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        // A missing KEY extra keeps the default "0", so the screen opens in pickup mode.
        if (intent.getStringExtra("KEY") != null) {
            mType = intent.getStringExtra("KEY")!!
        }
        title = "提交订单"
        mSubOrderBean = SubOrderBean()
        mPresenter = GoodsPresenter(this)
        mMyPresenter = MyPresenter(this)
        mUserPresenter = MyUserPresenter(this)
        mTimePicker = TimePickerUtils()
        mCommunityId = UserUtils.getInstance().communityIdData
        mPresenter.carCheckout(mCommunityId, "dan")
        mSubOrderBean.pick_up_id = mCommunityId
        mTopView = SubmitOrderTopView(this)
        mExpressTopView = SubmitOrderExpressTopView(this, object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideInput()
                if (mTimePicker != null) {
                    // The picker is built on every click, so it uses the area list loaded by then.
                    val pickerView = mTimePicker!!.getCityPicker(this@SubmitOrderActivity, mAreaBean, object : OnOptionsSelectListener {
                        override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                            // The three option indexes walk the tree from province to city to
                            // district; an index outside a list throws and is swallowed by the
                            // catch, leaving the draft unchanged.
                            try {
                                val data: AreaBean.Data? = mAreaBean?.get(options1)
                                val son: AreaBean.Son? = data?.son?.get(options2)
                                val sonX: AreaBean.SonX? = son?.son?.get(options3)
                                // With a null level, toString() on the null name gives the text
                                // "null", which is then stored as that field.
                                mSubOrderBean.city_name = son?.name.toString()
                                mSubOrderBean.province_name = data?.name.toString()
                                mSubOrderBean.country_name = sonX?.name.toString()
                                // Updates the region shown by the express header from the draft
                                // order.
                                mExpressTopView.binRegion(mSubOrderBean)
                                mExpressTopView.binData("")
                            } catch (e: Exception) {
                                e.fillInStackTrace()
                            }
                        }
                    })
                    pickerView?.show()
                }
            }
        })
        mTGoodsView = SubmitOrderGoodsView(this)
        mPayView = SubmitOrderPayView(this)
        // The request for the area list comes after bindTabLayout, so the region picker can be
        // opened before that list is stored.
        mMyPresenter.loadHistoryCommunity()
        bindTabLayout()
        mMyPresenter.getArea()
    }

    private fun bindTabLayout() {
        // The pickup tab is inserted at index 0 and the express tab at index 1; their String tags
        // "0" and "1" are what onTabSelected checks.
        val tab = findViewById<TabLayout>(R.id.tab_layout).newTab()
        tab?.setText("到店自提")
        tab?.setTag("0")
        findViewById<TabLayout>(R.id.tab_layout).addTab(tab!!, 0)
        val tabs: TabLayout.Tab = findViewById<TabLayout>(R.id.tab_layout).newTab()
        tabs.setText("快递配送")
        tabs.setTag("1")
        findViewById<TabLayout>(R.id.tab_layout).addTab(tabs, 1)
        // In express-only mode the pickup tab is hidden and the indicator moves to the express
        // tab; mType is already "1", so the content column below starts with the express header.
        if (mType == "1") {
            // INVISIBLE rather than GONE keeps the tab's slot, so the express tab stays at index
            // 1.
            tab.view.visibility = View.INVISIBLE
            findViewById<TabLayout>(R.id.tab_layout).setScrollPosition(1, 0f, true)
        }
        findViewById<LinearLayout>(R.id.add_view).removeAllViews()
        // Any mType other than "0" shows the express header.
        findViewById<LinearLayout>(R.id.add_view).addView(if (TextUtils.equals("0", mType)) mTopView.itemView else mExpressTopView.itemView)
        findViewById<LinearLayout>(R.id.add_view).addView(mTGoodsView.itemView)
        findViewById<LinearLayout>(R.id.add_view).addView(mPayView.itemView)
        findViewById<Button>(R.id.pay_bt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the header for the current mode copies its fields into the draft order.
                if (TextUtils.equals("0", mType)) {
                    mTopView.setParameter(mSubOrderBean)
                } else {
                    mExpressTopView.setParameter(mSubOrderBean)
                }
                mSubOrderBean.ck_yupay = mPayView.getPayType()
                mSubOrderBean.comment = mTGoodsView.remarkText
                // The check also gets the express header's text, which addressName uses according
                // to mType.
                if (mSubOrderBean.isEnty(mType) && mSubOrderBean.addressName(mType, mExpressTopView.textString)) {//检测必填参数
                    mPresenter.subOrder(mSubOrderBean)
                }
            }
        })
        findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tab_tag = tab!!.tag
                if (tab_tag is String) {
                    if (tab_tag == "0") {
                        mType = "0"
                        findViewById<LinearLayout>(R.id.add_view).removeAllViews()
                        // The header goes in at index 0 and goods and pay are appended below it,
                        // the same order as the first build.
                        findViewById<LinearLayout>(R.id.add_view).addView(mTopView.itemView, 0)
                    } else if (tab_tag == "1") {
                        mType = "1"
                        findViewById<LinearLayout>(R.id.add_view).removeAllViews()
                        findViewById<LinearLayout>(R.id.add_view).addView(mExpressTopView.itemView, 0)
                    }
                }
                findViewById<LinearLayout>(R.id.add_view).addView(mTGoodsView.itemView)
                findViewById<LinearLayout>(R.id.add_view).addView(mPayView.itemView)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Replies are sorted by substring match on the request URL; a URL that matches none of the
        // four is ignored here.
        if (url.contains("car/checkout")) {
            val bean = GsonUtil.instance.fromJson(json, CarCheckoutBean::class.java)
            if (bean.data != null) {
                mData = bean.data
                mTGoodsView.binData(bean.data)
                mPayView.binData(bean.data)
                // The pickup header is bound whatever the mode, so switching tabs shows data that
                // is already filled in.
                if (mTopView != null) {
                    mTopView.binData(bean.data)
                }
                if (mExpressTopView != null) {
                    // The checkout's default address prefills the express fields of the draft so
                    // the user need not pick one.
                    if (bean?.data?.address != null) {
                        mSubOrderBean.city_name = bean.data.address.city_name
                        mSubOrderBean.province_name = bean.data.address.province_name
                        mSubOrderBean.address_name = bean.data.address.address_name
                        mSubOrderBean.country_name = bean.data.address.country_name
                        mExpressTopView.binData(bean.data.address)
                    }
                }
                // For pickup the amount is total_free; for express it is what BigDecimalUtils.add
                // returns for total_free and trans_free_toal. The text is built only here, using
                // mType as it is when the reply arrives.
                val s = ("<font color='#333333' size='13px'>合计: </font>"
                        + "<font color='#FF0800' size='16px'>￥" + (if ("0" == mType) bean.data.total_free else (BigDecimalUtils.add(bean.data.total_free, bean.data.trans_free_toal)).toString() + "\n"
                        + "</font>" + "<font color='#999999' size='16px'>" + "总额：" + "￥" +
                        (if ("0" == mType) bean.data.total_free else BigDecimalUtils.add(bean.data.total_free, bean.data.trans_free_toal) + "</font>")))

                findViewById<TextView>(R.id.total_tv).text = Html.fromHtml(s)
            }
        } else if (url.contains("car/sub_order")) {
            val subOrderBean = GsonUtil.instance.fromJson(json, SUOrderBean::class.java)
            if (subOrderBean.data != null) {
                // The order id is saved before the payment request is sent.
                PreferencesUtils.putString(PreferUtils.ORDER_ID, subOrderBean.data.order_id)
                IwxapiPayUtlis.getInstance(this).setParameters(subOrderBean.data).sendReq()
                // Closes the screens open now (the cart, not sticky: a login screen opened later stays open).
                EventBus.getDefault().post(BackPressed())
                // Leaves this screen after the event is posted.
                onBackPressed()
            }
        } else if (url.contains("index/load_history_community")) {
            val bean = GsonUtil.instance.fromJson(json, HistoryCommunityBean::class.java)
            if (bean?.data != null) {
                // Replaces the community id taken from UserUtils; the top view shows the history
                // data.
                mCommunityId = bean.data.communityId
                mTopView.binData(bean.data)
            }
        } else if (url.contains("user/get_area")) {
            val bean = GsonUtil.getInstance().fromJson(json, AreaBean::class.java)
            if (bean?.data != null) {
                // An empty area list is ignored, keeping any earlier list.
                if (bean?.data?.size!! > 0) {
                    mAreaBean = bean?.data
                }
            }
        }
    }

    /**
     * Receives an address chosen elsewhere and delivered on the main thread. full_address becomes
     * address_name and district_name becomes country_name, then both header views show it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: AddressListBean.Data) {
        if (mExpressTopView != null) {
            mSubOrderBean.city_name = event.city_name
            mSubOrderBean.province_name = event.province_name
            mSubOrderBean.address_name = event.full_address
            mSubOrderBean.country_name = event.district_name
            mExpressTopView.binData(event)
        }
        if (mTopView != null) {
            // The pickup header is bound too, whatever the current mode.
            mTopView.binData(event)
        }
    }
}
