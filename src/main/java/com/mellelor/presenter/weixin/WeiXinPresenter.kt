/*
 * Requests a WeChat OAuth access token through WeXinService against the
 * Config.ENDPOINT_WEI_XIN_USER base URL.
 */
package com.mellelor.presenter.weixin

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBack
import com.mellelor.presenter.weixin.sverice.WeXinService
import com.mellelor.utils.Config

class WeiXinPresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT_WEI_XIN_USER, baseView) {

    internal var mService = getService(WeXinService::class.java)

    /**
     *获取微信access_token
     */
    fun accessToken(appid: String, secret: String, code: String, grant_type: String) {
        // Progress is shown before the request is made, and the response is handed to a
        // StringCallBack built from baseView and tagged with the endpoint path.
        baseView.showProgress()
        mService.accessToken(appid, secret, code, grant_type)
                .compose(compose())
                .subscribe(
                        StringCallBack(baseView, "sns/oauth2/access_token"))
    }
}
