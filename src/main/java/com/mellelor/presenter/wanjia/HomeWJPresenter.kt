/*
 * Wraps HomeWJService for order statistics, order lists, refund details and refund cancellation
 * against the endpoint fixed in the constructor. Each public method shows progress on the view and
 * applies BasePresenter's compose() transformer. It then subscribes a StringCallBackNew built with
 * the view, a route string and BaseCodeBean.
 */
package com.mellelor.presenter.wanjia

import com.xiao.library.base.BaseView
import com.xiao.library.bean.BaseCodeBean
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBackNew
import com.mellelor.presenter.wanjia.sverice.HomeWJService
import com.mellelor.utils.Config
import com.mellelor.utils.httpUtils.MyHeaderInterceptor

class HomeWJPresenter : BasePresenter {

    /**
     * Non-null and assigned once in the constructor, so every request method can use it without a
     * null check.
     */
    var mService: HomeWJService

    /**
     * The endpoint and interceptor are fixed here. getService builds HomeWJService against them,
     * so mService has to be assigned after super.
     */
    constructor(baseView: BaseView) : super(Config.ENDPOINT_WAN_JIA, baseView, MyHeaderInterceptor()) {

        mService = getService(HomeWJService::class.java)
    }


    fun orderNumStat(status: Int) {

        baseView.showProgress()

        // The four request methods differ only in the service call and the route string handed to
        // StringCallBackNew.
        mService
            .orderNumStat(status)
            .compose(compose())
            .subscribe(
                StringCallBackNew(
                    baseView,
                    "/web/?_mall_id=1&r=apply/order/list-tongji", BaseCodeBean::class.java
                )
            )
    }

    /**
     * page, limit, status and keyword go straight to the service with no checks here.
     */
    fun orderList(page: Int, limit: Int, status: Int, keyword: String) {

        baseView.showProgress()

        mService
            .orderList(page, limit, status, keyword)
            .compose(compose())
            .subscribe(
                StringCallBackNew(
                    baseView,
                    "/web/?_mall_id=1&r=apply/order/list", BaseCodeBean::class.java
                )
            )
    }

    fun orderDetail(id: String) {

        baseView.showProgress()

        // This route string has no slash before the question mark, unlike the other three.
        mService
            .orderDetail(id)
            .compose(compose())
            .subscribe(
                StringCallBackNew(
                    baseView,
                    "/web?_mall_id=1&r=apply/order/refund-detail", BaseCodeBean::class.java
                )
            )
    }

    fun orderRefundCancel(refund_id: Int) {

        baseView.showProgress()

        mService
            .orderRefundCancel(refund_id)
            .compose(compose())
            .subscribe(
                StringCallBackNew(
                    baseView,
                    "/web/?_mall_id=1&r=apply/order/cancel-refund", BaseCodeBean::class.java
                )
            )
    }
}
