/*
 * Maps sign records, rewards, points, goods exchange, point orders and task lists onto requests of
 * a SignService, one method per request. Each method reads the token from UserUtils when called,
 * pipes the service call through compose() and subscribes a StringCallBack tagged with a path-like
 * string. listSign and addSign let the caller skip the progress indicator. Every other method
 * always shows it before the request.
 */
package com.mellelor.presenter.user

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBack
import com.mellelor.bean.my.ExchangeParameter
import com.mellelor.presenter.user.sverice.SignService
import com.mellelor.utils.Config
import com.mellelor.utils.UserUtils

class SignPresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT, baseView) {
    /**
     * Created once from Config.ENDPOINT through BasePresenter.getService and shared by all
     * methods.
     */
    private var mService = getService(SignService::class.java)
    /**
     * When withProgress is false, only showProgress is skipped and the request and callback stay
     * the same. For example, listSign(false) sends the request with no progress shown.
     */
    fun listSign(withProgress:Boolean) {
        if(withProgress){
            baseView.showProgress()
        }
        mService.listSign(UserUtils.getInstance().token).compose(compose()).subscribe(StringCallBack(baseView, "sign/listSign"))
    }
    fun addSign(withProgress:Boolean) {
        if(withProgress){
            baseView.showProgress()
        }
        mService.addSign(UserUtils.getInstance().token).compose(compose()).subscribe(StringCallBack(baseView, "sign/addSign"))
    }
    fun myReward(page_size: String, page_index: String) {
        baseView.showProgress()
        mService.myReward(UserUtils.getInstance().token,page_size, page_index).compose(compose()).subscribe(StringCallBack(baseView, "sign/myReward"))
    }
    fun myIntegral(page_size: String, page_index: String) {
        baseView.showProgress()
        mService.myIntegral(UserUtils.getInstance().token,page_size, page_index).compose(compose()).subscribe(StringCallBack(baseView, "sign/myIntegral"))
    }
    fun listGoods() {
        baseView.showProgress()
        mService.listGoods(UserUtils.getInstance().token).compose(compose()).subscribe(StringCallBack(baseView, "goods/listGoods"))


    }
    fun goodsDetail(goods_id: String) {
        baseView.showProgress()
        mService.goodsDetail(UserUtils.getInstance().token,goods_id).compose(compose()).subscribe(StringCallBack(baseView, "goods/goodsDetail"))
    }
    fun exchange(goods_id: String) {
        baseView.showProgress()
        mService.exchange(UserUtils.getInstance().token,goods_id).compose(compose()).subscribe(StringCallBack(baseView, "goods/exchange"))
    }
    fun submitOrder(mParameter: ExchangeParameter) {
        baseView.showProgress()
        // Submitting an order sends goods_id, buy_count and the coordinates, longitude before
        // latitude. The contact and address fields that payOrder uses are not sent here.
        mService.submitOrder(UserUtils.getInstance().token,mParameter.goods_id,mParameter.buy_count,mParameter.longitude,mParameter.latitude).compose(compose()).subscribe(StringCallBack(baseView, "goods/submitOrder"))
    }
    fun payOrder(mParameter: ExchangeParameter) {

        baseView.showProgress()
        // Shares goods_id and buy_count with submitOrder but adds contact, community, address,
        // order_desc and delivery, and sends no coordinates. One ExchangeParameter can feed both
        // calls.
        mService.payOrder(UserUtils.getInstance().token,mParameter.goods_id,mParameter.buy_count,
                mParameter.contact_name,mParameter.contact_tel,mParameter.community_id,mParameter.address
                ,mParameter.order_desc,mParameter.delivery).compose(compose()).subscribe(StringCallBack(baseView, "goods/payOrder"))
    }
    /**
     * refund_status is forwarded as a string after the paging values, and this code does not
     * interpret it.
     */
    fun listOrder(page_size: String, page_index: String,refund_status:String) {
        baseView.showProgress()
        mService.listOrder(UserUtils.getInstance().token,page_size, page_index,refund_status).compose(compose()).subscribe(StringCallBack(baseView, "integral_order/listOrder"))
    }
    fun cancelOrder(order_id: String) {
        baseView.showProgress()
        mService.cancelOrder(UserUtils.getInstance().token,order_id).compose(compose()).subscribe(StringCallBack(baseView, "integral_order/cancelOrder"))
    }
    fun confirmOrder(order_id: String) {
        baseView.showProgress()
        mService.confirmOrder(UserUtils.getInstance().token,order_id).compose(compose()).subscribe(StringCallBack(baseView, "integral_order/confirmOrder"))
    }
    fun orderInfo(order_id: String) {
        baseView.showProgress()
        mService.orderInfo(UserUtils.getInstance().token,order_id).compose(compose()).subscribe(StringCallBack(baseView, "integral_order/orderInfo"))
    }
    /**
     * Paging arguments go size first and then index, as in myReward and myIntegral.
     */
    fun listTasks(page_size: String, page_index: String) {
        baseView.showProgress()
        mService.listTasks(UserUtils.getInstance().token,page_size, page_index).compose(compose()).subscribe(StringCallBack(baseView, "task/listTasks"))
    }

}
