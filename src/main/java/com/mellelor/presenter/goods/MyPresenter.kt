/*
 * Wraps MySverice's community, user, address and card requests behind one presenter that is bound
 * to a view and to the Config.ENDPOINT_WEI_XIN base. Each method takes the same path. It shows the
 * view's progress, then calls the matching service method with its own arguments, the token read
 * from UserUtils at that moment and the literal "1". It passes the result through the base class's
 * compose() and subscribes a StringCallBack built from the view and a path-like label. No method
 * returns anything, so results reach the view only through that callback.
 */
package com.mellelor.presenter.goods

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBack
import com.mellelor.presenter.goods.sverice.MySverice
import com.mellelor.utils.Config
import com.mellelor.utils.LocationUtils
import com.mellelor.utils.UserUtils

class MyPresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT_WEI_XIN, baseView) {

    /**
     * This initializer runs after BasePresenter's constructor has finished, so getService is
     * called on a fully built base.
     */
    internal var mService = getService(MySverice::class.java)

    fun loadHistoryCommunity() {
        baseView.showProgress()
        // The token is read again on every call rather than cached, so a token that has changed in
        // UserUtils is used by the next request.
        mService.loadHistoryCommunity(UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "index/load_history_community"))
    }

    fun userInfo() {
        baseView.showProgress()
        mService.userInfo(UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/get_user_info"))
    }

    fun communityCityList() {
        baseView.showProgress()
        mService.communityCityList(UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "community/get_city_list"))
    }

    fun switchHistoryCommunity(head_id: String) {
        baseView.showProgress()
        // head_id goes before the token here, while the calls without arguments send the token
        // first.
        mService.switchHistoryCommunity(UserUtils.instance.token, head_id, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "index/switch_history_community"))
    }
    /**
     * The arguments the caller supplies do not arrive in service order: the service receives
     * pageNum, longitude, latitude, city_id, inputValue, per_page.
     */
    fun loadGpsHistoryCommunity( pageNum: String,city_id: String, inputValue: String, per_page: String) {
        baseView.showProgress()
        // Coordinates are read at call time. If LocationUtils.instance or its tencentLocation is
        // null, the safe-call chain yields null, and Kotlin's toString() then sends the text
        // "null" instead of a number.
        mService.loadGpsHistoryCommunity(UserUtils.instance.token,pageNum,
                LocationUtils.instance?.tencentLocation?.longitude.toString(),
                LocationUtils.instance?.tencentLocation?.latitude.toString(),
                city_id, inputValue, per_page, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "index/load_gps_community"))
    }
    fun getArea( ) {
        baseView.showProgress()
        mService.getArea( UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/get_area"))
    }
    fun getAddress(address_id:String) {
        baseView.showProgress()
        // In the address and card calls, the ids come first and the token second, in the order
        // MySverice takes them.
        mService.getAddress(address_id,UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/get_address"))
    }
    fun addressList(pageNum: String, per_page: String) {
        baseView.showProgress()
        // Paging values are strings, so the caller formats them itself, for example "1" and "20".
        mService.addressList(pageNum,per_page,UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/address_list"))
    }
    fun delAddress( address_id: String) {
        baseView.showProgress()
        mService.delAddress( address_id,UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "user/del_address"))
    }
    fun getCardInfo( card_id: String) {
        baseView.showProgress()
        mService.getCardInfo(card_id,UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "usercard/getCardInfo"))
    }
    fun listCard() {
        baseView.showProgress()
        mService.listCard(UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "usercard/listCard"))
    }
    fun userAddHospitalItem( card_id: String, item_id: String) {
        baseView.showProgress()
        mService.userAddHospitalItem(card_id,item_id,UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "usercard/getCardInfo"))
    }
    fun userCordList( card_id: String,pageNum: String, per_page: String) {
        baseView.showProgress()
        // card_id comes before the paging pair, and the token follows all three.
        mService.userCordList(card_id,pageNum,per_page,UserUtils.instance.token, "1")
                .compose(compose())
                .subscribe(StringCallBack(baseView, "usercard/userRecordList"))
    }

}
