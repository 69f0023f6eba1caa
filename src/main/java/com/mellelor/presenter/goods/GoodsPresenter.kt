/*
 * Issues the shop, cart and order requests against Config.ENDPOINT_WEI_XIN. Every method follows
 * one pattern: show the progress indicator on baseView, call the matching GoodsServe method, run
 * the result through compose() and subscribe a StringCallBack carrying baseView and a path string.
 * Every call ends with the literal "1". All but getNavigat also pass the token from the UserUtils
 * singleton. The class keeps no state of its own apart from mService, so each method is an
 * independent request that can be called in any order.
 */
package com.mellelor.presenter.goods

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBack
import com.mellelor.bean.goods.SubOrderBean
import com.mellelor.presenter.goods.sverice.GoodsServe
import com.mellelor.ui.goods.parameter.ParameterData
import com.mellelor.utils.Config
import com.mellelor.utils.UserUtils

class GoodsPresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT_WEI_XIN, baseView) {
    /**
     * Created once at construction through getService; every method reuses it.
     */
    var mService: GoodsServe = getService(GoodsServe::class.java)

    /**
     * 首页信息
     */
    fun indexInfo(communityId: String) {
        baseView.showProgress()
        // Arguments are positional, so their order must match GoodsServe's parameters. The token
        // comes first here but sits near the end in loadConditionGoodsList, carAdd and several
        // others.
        mService.indexInfo(UserUtils.getInstance().token, communityId, "1").compose(compose()).subscribe(StringCallBack(baseView, "index/index_info"))

    }

    /**
     * 获取小区
     */
    fun getNavigat() {
        baseView.showProgress()
        // This is the only request that sends no token, just the trailing "1".
        mService.getNavigat("1").compose(compose()).subscribe(StringCallBack(baseView, "index/get_navigat"))
    }

    /**
     * 商品目录
     */
    fun goodsCategoryList(is_type_show: String, is_show: String) {
        baseView.showProgress()
        mService.goodsCategoryList(is_type_show, is_show, "1").compose(compose()).subscribe(StringCallBack(baseView, "goods/get_category_list"))
    }

    /**
     * 根据目录获取商品
     */
    fun loadGpsGoodslist(pageNum: String, head_id: String, gid: String, per_page: String) {
        baseView.showProgress()
        // Paging values such as pageNum and per_page arrive as strings and are forwarded without
        // any check or conversion.
        mService.loadGpsGoodslist(UserUtils.getInstance().token, pageNum, head_id, gid, per_page, "1").compose(compose()).subscribe(StringCallBack(baseView, "index/load_gps_goodslist"))
    }

    /**
     * 根据ID获取商品数据
     */
    fun goodsDetail(id: String, community_id: String) {
        baseView.showProgress()
        mService.goodsDetail(UserUtils.getInstance().token, id, community_id, "1").compose(compose()).subscribe(StringCallBack(baseView, "goods/get_goods_detail"))
    }

    /**
     * 获取商品列表
     */
    fun loadConditionGoodsList(pageNum: String, head_id: String, gid: String, per_page: String, keyword: String, type: String) {
        baseView.showProgress()
        mService.loadConditionGoodsList(pageNum, head_id, gid, per_page, keyword, type, UserUtils.getInstance().token, "1").compose(compose()).subscribe(StringCallBack(baseView, "index/load_condition_goodslist"))
    }

    /**
     * 添加购物车
     */
    fun carAdd(mParameterData: ParameterData) {
        baseView.showProgress()
        // ParameterData is unpacked in the order goods_id, community_id, quantity, sku_str,
        // is_just_addcar, followed by the token and "1". A field added to ParameterData is not
        // sent unless it is also added here.
        mService.carAdd(mParameterData.goods_id, mParameterData.community_id, mParameterData.quantity, mParameterData.sku_str,mParameterData.is_just_addcar,
                UserUtils.getInstance().token, "1").compose(compose()).subscribe(StringCallBack(baseView, "car/add"))
    }

    /**
     * 获取购物车总数
     */
    fun carCount(community_id: String) {
        baseView.showProgress()
        mService.carCount(UserUtils.getInstance().token, community_id, "1").compose(compose()).subscribe(StringCallBack(baseView, "car/count"))
    }

    /**
     * 获取购物车商品数据
     */
    fun carShowCartGoods(community_id: String) {
        baseView.showProgress()
        mService.carShowCartGoods(UserUtils.getInstance().token, community_id, "1").compose(compose()).subscribe(StringCallBack(baseView, "car/show_cart_goods"))
    }

    /**
     * 删除商品数据
     */

    fun delCarGoods(community_id: String, car_key: String) {
        baseView.showProgress()
        mService.delCarGoods(UserUtils.getInstance().token, community_id, car_key, "1").compose(compose()).subscribe(StringCallBack(baseView, "car/del_car_goods"))
    }

    /**
     * 跳转结算页面
     */
    fun carCheckout(community_id: String, buy_type: String) {
        baseView.showProgress()
        mService.carCheckout(UserUtils.getInstance().token, community_id, buy_type, "1").compose(compose()).subscribe(StringCallBack(baseView, "car/checkout"))
    }

    /**
     * 根据车ID获取要购买的商品信息
     */
    fun carCheckoutFlu(car_key: String, community_id: String, all_keys_arr: String) {
        baseView.showProgress()
        // all_keys_arr is typed as a single String, so any set of cart keys reaches this call
        // already combined into one value.
        mService.carCheckoutFlu(UserUtils.getInstance().token, car_key, community_id, all_keys_arr, "1").compose(compose()).subscribe(StringCallBack(baseView, "car/checkout_flushall"))
    }

    /**
     * 改变数量
     */
    fun changeQuantity(car_key: String, community_id: String, quantity: String) {
        baseView.showProgress()
        // The literal "dan" is passed in the third position. subOrder sends the same literal
        // second, so both requests carry it regardless of input.
        mService.changeQuantity(car_key, community_id, "dan", quantity, UserUtils.getInstance().token, "1").compose(compose()).subscribe(StringCallBack(baseView, "car/change_quantity"))
    }

    /**
     * 下订单
     */
    fun subOrder(mSubOrderBean: SubOrderBean) {
        baseView.showProgress()
        // Eleven SubOrderBean fields are passed positionally, with the fixed "dan" placed after
        // pay_method and the token and "1" at the end. A bean field not listed here is never sent.
        mService.subOrder(mSubOrderBean.pay_method, "dan", mSubOrderBean.pick_up_id, mSubOrderBean.dispatching, mSubOrderBean.ziti_name, mSubOrderBean.ziti_mobile,
                mSubOrderBean.ck_yupay, mSubOrderBean.comment, mSubOrderBean.address_name, mSubOrderBean.province_name, mSubOrderBean.city_name, mSubOrderBean.country_name,
                UserUtils.getInstance().token, "1")
                .compose(compose()).subscribe(StringCallBack(baseView, "car/sub_order"))
    }

    /**
     * 微信支付
     */
    fun subWxpay(mOrderId: String) {
        baseView.showProgress()
        // The service method is spelled SubWxpay with a capital S. This wrapper passes only the
        // order id, the token and "1".
        mService.SubWxpay(mOrderId, UserUtils.getInstance().token, "1").compose(compose()).subscribe(StringCallBack(baseView, "car/wxpay"))

    }

    /**
     * 获取邀请二维码
     */
    fun userIndexShareCode(community_id: String) {
        baseView.showProgress()
        mService.userIndexShareCode(UserUtils.getInstance().token, community_id, "1").compose(compose()).subscribe(StringCallBack(baseView, "user/user_index_shareqrcode"))
    }

    /**
     *新品
     */
    fun loadNewBuyGoodsList(pageNum: String, community_id: String, per_page: String) {
        baseView.showProgress()
        // Unlike loadGpsGoodslist, this call places the token after the paging and community
        // arguments rather than first.
        mService.loadNewBuyGoodsList(pageNum, community_id, per_page, UserUtils.getInstance().token, "1").compose(compose()).subscribe(StringCallBack(baseView, "index/load_new_buy_goodslist"))
    }
}
