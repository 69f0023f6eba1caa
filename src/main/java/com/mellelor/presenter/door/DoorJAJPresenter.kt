/*
 * Sends door-access requests for the signed-in user. Each public method reads the mobile number
 * from the UserUtils singleton, calls the matching DoorJAJService method, passes the result
 * through compose() and subscribes a StringCallBackNew bound to baseView. The four calls differ in
 * the service method, its arguments, whether a progress indicator is shown and the path string
 * handed to the callback.
 */
package com.mellelor.presenter.door

import com.xiao.library.base.BaseView
import com.xiao.library.bean.BaseCodeJAJBean
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBackNew
import com.mellelor.presenter.wanjia.sverice.DoorJAJService
import com.mellelor.utils.Config
import com.mellelor.utils.UserUtils

class DoorJAJPresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT_JAJ, baseView) {
    val TAG: String = "DoorJAJPresenter"
    /**
     * Created once when the presenter is built, and reused by all four requests.
     */
    var mService: DoorJAJService = getService(DoorJAJService::class.java)

    /**
     * 用户信息
     */
    fun getUserInfo() {
        // Unlike the other three methods, this one sends no token and does not call showProgress
        // first.
        val mobile = UserUtils.getInstance().userIn.data.mobile

        mService.getUserInfo(mobile).compose(compose()).subscribe(StringCallBackNew(baseView, "/api/property/getUserInfo", BaseCodeJAJBean::class.java))
    }

    /**
     * 获取权限
     */
    fun getDoors() {
        baseView.showProgress()
        val mobile = UserUtils.getInstance().userIn.data.mobile
        mService.getDoors(UserUtils.getInstance().token, mobile).compose(compose()).subscribe(StringCallBackNew(baseView, "/api/property/getUserDoorsAuth", BaseCodeJAJBean::class.java))
    }

    /**
     * 获取房间
     */
    fun getUserRooms() {
        baseView.showProgress()
        val mobile = UserUtils.getInstance().userIn.data.mobile
        mService.getUserRooms(UserUtils.getInstance().token, mobile).compose(compose()).subscribe(StringCallBackNew(baseView, "/api/property/getUserRooms", BaseCodeJAJBean::class.java))
    }

    /**
     * 远程开门
     */
    fun openDoor(personID: Int, doorID: Int) {
        baseView.showProgress()
        val mobile = UserUtils.getInstance().userIn.data.mobile
        // personID and doorID are passed through as given, between the token/mobile pair and after
        // the mobile.
        mService.openDoor(UserUtils.getInstance().token, personID, mobile, doorID).compose(compose()).subscribe(StringCallBackNew(baseView, "/api/property/openDoor", BaseCodeJAJBean::class.java))
    }


}
