/*
 * Shows the details of one points order whose id arrives in the "KEY" intent extra. onCreate asks
 * SignPresenter for the order, then builds four view holders and mounts them in the layout. The
 * response comes back through onResultSuccess, which parses it into IntegralOrderBean and hands
 * the same data to every holder. onRestart asks again, so the screen is refreshed when the user
 * comes back to it.
 */
package com.mellelor.ui.my.integral

import android.os.Bundle
import android.text.TextUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.IntegralOrderBean
import com.mellelor.presenter.user.SignPresenter
import com.mellelor.ui.goods.order.view.OrderDetailsBottomViewHolder
import com.mellelor.ui.goods.order.view.OrderDetailsScheduleViewHolder
import com.mellelor.ui.goods.order.view.OrderDetailsTopViewHolder
import com.mellelor.ui.my.holder.IntegralOrderDetailsViewHolder

class IntegralOrderDetailsActivity :BaseActivity(){

    /**
     * Stays "" when the extra is missing; onCreate still sends that empty id, but onRestart skips
     * the request for it.
     */
    private var mOrderId = ""

    private lateinit var mPresenter: SignPresenter

    private lateinit var mTopViewHolder: OrderDetailsTopViewHolder
    private lateinit var mViewHolder: IntegralOrderDetailsViewHolder
    private lateinit var mBottomViewHolder: OrderDetailsBottomViewHolder
    private lateinit var mScheduleViewHolder: OrderDetailsScheduleViewHolder


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_order_details)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()


        if (intent.getStringExtra("KEY")!=null){
            mOrderId = intent.getStringExtra("KEY")
        }
        setTitle("订单详情")

        // The request goes out before the holders are built, yet onResultSuccess uses those
        // lateinit holders, so they must exist before any response is delivered.
        mPresenter = SignPresenter(this)
        mPresenter.orderInfo(mOrderId)


        mTopViewHolder = OrderDetailsTopViewHolder(this)
        mViewHolder = IntegralOrderDetailsViewHolder(this)
        mBottomViewHolder = OrderDetailsBottomViewHolder(this)
        mScheduleViewHolder = OrderDetailsScheduleViewHolder(this)


        // The schedule holder goes in its own container; the other three are added to add_view in
        // this order, which is the order they are stacked in.
        findViewById<RelativeLayout>(R.id.top_view).addView(mScheduleViewHolder.itemView)
        findViewById<LinearLayout>(R.id.add_view).addView(mTopViewHolder.itemView)


        findViewById<LinearLayout>(R.id.add_view).addView(mViewHolder.itemView)
        findViewById<LinearLayout>(R.id.add_view).addView(mBottomViewHolder.itemView)

    }

    override fun onRestart() {
        super.onRestart()

        if (!TextUtils.isEmpty(mOrderId)){
            mPresenter.orderInfo(mOrderId)
        }
    }


    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)

        // Responses are told apart by a substring of their URL; any other URL is left to the base
        // class.
        if (url.contains("integral_order/orderInfo")){
            val mBean = GsonUtil.instance.fromJson(json, IntegralOrderBean::class.java)

            if (mBean?.data!=null){
                mViewHolder.binData(mBean.data)
                mBottomViewHolder.binData(mBean.data)
                mTopViewHolder.binData(mBean.data)
                // The schedule holder gets only the status value, not the whole order.
                mScheduleViewHolder.binData(mBean.data.order_status)
            }

        }
    }

}
