/*
 * Shows the details of one order. onCreate reads the order id from the intent, asks OrderPresenter
 * for the order info, and builds four view holders whose views it attaches to the layout. The
 * reply comes back through onResultSuccess, which parses it and passes the data to all four
 * holders. The request is sent again from onRestart, and a BackPressed event closes the screen.
 */
package com.mellelor.ui.goods.order

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.BackPressed
import com.mellelor.bean.goods.OrderInfoBean
import com.mellelor.presenter.goods.OrderPresenter
import com.mellelor.ui.goods.order.view.OrderDetailsBottomViewHolder
import com.mellelor.ui.goods.order.view.OrderDetailsScheduleViewHolder
import com.mellelor.ui.goods.order.view.OrderDetailsTopViewHolder
import com.mellelor.ui.goods.order.view.OrderDetailsViewHolder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailsActivity : BaseActivity() {
    private lateinit var mPresenter: OrderPresenter
    private lateinit var mViewHolder: OrderDetailsViewHolder
    private lateinit var mBottomViewHolder: OrderDetailsBottomViewHolder
    private lateinit var mTopViewHolder: OrderDetailsTopViewHolder
    private lateinit var mScheduleViewHolder: OrderDetailsScheduleViewHolder
    /**
     * Stays empty when the intent has no id. onCreate still sends the request with it, but
     * onRestart then skips the reload.
     */
    private var mOrderId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        if (intent.getStringExtra(IntentBuilder.KEY) != null)
            mOrderId = intent.getStringExtra(IntentBuilder.KEY)
        title = "订单详情"
        mPresenter = OrderPresenter(this)
        mPresenter.orderInfo(mOrderId)
        mTopViewHolder = OrderDetailsTopViewHolder(this)
        mViewHolder = OrderDetailsViewHolder(this)
        mBottomViewHolder = OrderDetailsBottomViewHolder(this)
        mScheduleViewHolder = OrderDetailsScheduleViewHolder(this)
        // The schedule view sits alone in top_view. The other three are stacked in add_view, so
        // the order of these addView calls is their on-screen order: top, main, bottom.
        findViewById<RelativeLayout>(R.id.top_view).addView(mScheduleViewHolder.itemView)
        findViewById<LinearLayout>(R.id.add_view).addView(mTopViewHolder.itemView)
        findViewById<LinearLayout>(R.id.add_view).addView(mViewHolder.itemView)
        findViewById<LinearLayout>(R.id.add_view).addView(mBottomViewHolder.itemView)
    }

    /**
     * Sends the request again on return to this screen, so changes made elsewhere show up.
     */
    override fun onRestart() {
        super.onRestart()
        if (!TextUtils.isEmpty(mOrderId))
            mPresenter.orderInfo(mOrderId)

    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Every reply reaches this one callback, so the URL substring picks out the order-info
        // reply.
        if (url.contains("order/order_info")) {
            val bean = GsonUtil.instance.fromJson(json, OrderInfoBean::class.java)
            // If parsing gives null or there is no data, the holders keep what they last showed.
            if (bean?.data != null) {
                mViewHolder.binData(bean.data.list)
                // The bottom holder gets the whole data object; the other three get only its list.
                mBottomViewHolder.binData(bean.data)
                mTopViewHolder.binData(bean.data.list)
                mScheduleViewHolder.binData(bean.data.list)
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: BackPressed) {
        onBackPressed()
    }
}
