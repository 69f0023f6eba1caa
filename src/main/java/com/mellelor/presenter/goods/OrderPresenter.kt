/*
 * Sends order and after-sales requests through OrderSverice for one view, against the
 * Config.ENDPOINT_WEI_XIN base. Most methods show the view's progress and forward their arguments,
 * the UserUtils token and the literal "1" to the matching service method. They then apply the base
 * class's compose() and subscribe a StringCallBack labelled with a path-like string, and none
 * returns a result to its caller. The upload method differs: it wraps a File in a part named
 * "upfile", builds a body from "1" and sends no token.
 */
package com.mellelor.presenter.goods

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBack
import com.mellelor.bean.goods.SubmitParameter
import com.mellelor.presenter.goods.sverice.OrderSverice
import com.mellelor.utils.Config
import com.mellelor.utils.RetrofitFile
import com.mellelor.utils.UserUtils

import java.io.File

class OrderPresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT_WEI_XIN, baseView) {

    /**
     * This initializer runs after BasePresenter's constructor, so getService sees a fully built
     * base.
     */
    internal var mService = getService(OrderSverice::class.java)

    /**
     * 订单列表
     */
    fun orderList(page: String, size: String, order_status: String) {
        baseView.showProgress()
        // page, size and order_status are passed through unchanged and in this order, ahead of the
        // token, which is read anew on each call.
        mService.orderList(page, size, order_status, UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "order/orderlist"))
    }

    /**
     * 订单详情
     */
    fun orderInfo(order_id: String) {
        baseView.showProgress()
        mService.orderInfo(order_id, UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "order/order_info"))
    }

    /**
     * 确认收货
     */
    fun receiveOrder(order_id: String) {
        baseView.showProgress()
        mService.receiveOrder(order_id, UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "order/receive_order"))
    }

    /**
     * 删除订单
     */
    fun delCancleOrder(order_id: String) {
        baseView.showProgress()
        mService.delCancleOrder(order_id, UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "order/del_cancle_order"))
    }

    /**
     * 售后列表
     */
    fun refundOrderList(page: String, size: String, order_status: String, currentTab: String) {
        baseView.showProgress()
        // currentTab is forwarded as a fourth filter after order_status, and the presenter does
        // not interpret it.
        mService.refundOrderList(page, size, order_status, currentTab, UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "order/refundorderlist"))
    }

    /**
     * 申请售后
     */
    fun refundSub(mParameter: SubmitParameter) {
        baseView.showProgress()
        // Flattens SubmitParameter into eleven positional arguments. They are matched by position,
        // so adding or reordering a field in SubmitParameter or in OrderSverice means changing
        // this list in step. The fields are read once when this call runs, so later edits to the
        // object do not change the request.
        mService.refundSub(
                mParameter.order_id,
                mParameter.order_goods_id,
                mParameter.complaint_type,
                mParameter.complaint_images,
                mParameter.complaint_desc,
                mParameter.complaint_mobile,
                mParameter.complaint_reason,
                mParameter.complaint_money,
                mParameter.complaint_name,
                mParameter.real_refund_quantity,
                mParameter.ref_id,
                UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "afterorder/refund_sub"))
    }

    /**
     * 取消订单
     */
    fun cancelOrder(order_id: String) {
        baseView.showProgress()
        mService.cancelOrder(order_id, UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "order/cancel_order"))
    }

    /**
     *  售后详情
     */
    fun refundDetail(ref_id: String) {
        baseView.showProgress()
        mService.refundDetail(ref_id, UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "afterorder/refunddetail"))
    }

    /**
     *  可申请售后的金额 与 数量
     */
    fun orderMoney(order_id: String,order_goods_id: String) {
        baseView.showProgress()
        // Takes both the order id and the goods id, in that order, before the token.
        mService.orderMoney(order_id,order_goods_id, UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "afterorder/get_order_money"))
    }

    //图片上传
    fun dopageUpload(file: File) {
        baseView.showProgress()
        // The part is built under the form field name "upfile" from the given file.
        val part = RetrofitFile.filePart("upfile", file)
        val body = RetrofitFile.setData("1")
        // Only the body and the file part are sent, so unlike the other requests in this presenter
        // no token is attached.
        mService.dopageUpload(body, part)
                .compose(compose())
                .subscribe(StringCallBack(baseView, "goods/doPageUpload"))
    }
}
