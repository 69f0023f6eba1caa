/*
 * Maps account, sign-in, profile, upload and identity actions onto requests of a LoginSverice, one
 * method per request. Every method except user first calls baseView.showProgress(). It then runs
 * the service call through the base class's compose() and subscribes a StringCallBack built from
 * the same view and a path-like tag. Calls made for a signed-in user read the token from UserUtils
 * when they run. Login, registration, SMS, password recovery and original-mobile checks send no
 * token.
 */
package com.mellelor.presenter.user

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBack
import com.mellelor.bean.my.RealNameParameter
import com.mellelor.presenter.user.sverice.LoginSverice
import com.mellelor.utils.Config
import com.mellelor.utils.RetrofitFile
import com.mellelor.utils.UserUtils

import java.io.File
import java.util.ArrayList

import okhttp3.RequestBody

class LoginPresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT, baseView) {
    /**
     * Built once when the presenter is constructed from Config.ENDPOINT, and shared by every
     * method.
     */
    private var mService = getService(LoginSverice::class.java)

    fun userLogin(mobile: String, userPwd: String, smsCode: String, loginType: String) {
        baseView.showProgress()
        mService.userLogin(mobile, userPwd, smsCode, loginType).compose(compose()).subscribe(StringCallBack(baseView, "user/login"))
    }

    fun userWexinLogin(code: String) {
        baseView.showProgress()
        mService.userWexinLogin(code).compose(compose()).subscribe(StringCallBack(baseView, "user/wxLogin"))
    }

    fun sendSms(phone: String, type: String) {
        baseView.showProgress()
        mService.sendSms(phone, type).compose(compose()).subscribe(StringCallBack(baseView, "sms/sendSms"))
    }

    fun userRegister(mobile: String, sms_code: String, pwd: String, wx_openid: String, wx_code: String) {
        baseView.showProgress()
        // The trailing "1" is fixed here and not taken from the caller, while the WeChat openid
        // and code are forwarded unchanged.
        mService.userRegister(mobile, sms_code, pwd, wx_openid,wx_code,"1").compose(compose()).subscribe(StringCallBack(baseView, "user/register"))
    }
    fun updateUser(nickname: String, sex: String, head_img: String, birthday: String) {
        baseView.showProgress()
        // Arguments are reordered relative to this method's own parameters: head_img and birthday
        // go before nickname and sex. Keep this aligned with LoginSverice when changing either
        // side.
        mService.updateUser(UserUtils.getInstance().token, head_img, birthday, nickname, sex,"1").compose(compose()).subscribe(StringCallBack(baseView, "user/updateUser"))
    }
    fun userFindpwd(mobile: String, sms_code: String, new_pwd: String) {
        baseView.showProgress()
        mService.userFindpwd(mobile, sms_code, new_pwd,"1").compose(compose()).subscribe(StringCallBack(baseView, "user/findPwd"))
    }
    /**
     * Takes the token as an argument instead of reading UserUtils, so a token other than the
     * stored one can be checked.
     */
    fun checkTokenExpire(token: String) {
        baseView.showProgress()
        mService.checkTokenExpire(token).compose(compose()).subscribe(StringCallBack(baseView, "user/checkTokenExpire"))
    }
    /**
     * This is the only method here that never calls showProgress, so the request runs with no
     * progress shown.
     */
    fun user() {
        mService.user(UserUtils.getInstance().token,"1").compose(compose()).subscribe(StringCallBack(baseView, "user/getUser"))
    }
    fun uploadPic(module: String, file: File) {
        baseView.showProgress()
        // The file is sent as a multipart part under the field name "file". RetrofitFile.setData
        // wraps the token and module as separate RequestBody parts.
        val parts = RetrofitFile.filePart("file", file)
        val token: RequestBody = RetrofitFile.setData(UserUtils.getInstance().token)
        val modules: RequestBody = RetrofitFile.setData(module)
        mService.uploadPic(token, modules, parts).compose(compose()).subscribe(StringCallBack(baseView, "user/uploadPic"))
    }
    fun uploadMultiPic(module: String, files: ArrayList<File>) {
        baseView.showProgress()
        // All files go under the single key "file[]", unlike the "file" field used by uploadPic.
        val parts = RetrofitFile.oneKeyList("file[]", files)
        val token: RequestBody = RetrofitFile.setData(UserUtils.getInstance().token)
        val modules: RequestBody = RetrofitFile.setData(module)
        mService.uploadMultiPic(token, modules, parts).compose(compose()).subscribe(StringCallBack(baseView, "user/uploadMultiPic"))
    }
    fun userAppUpdate() {
        baseView.showProgress()
        mService.userAppUpdate(UserUtils.getInstance().token,"1").compose(compose()).subscribe(StringCallBack(baseView, "user/getAppUpdate"))
    }
    fun checkOriginalMobile(mobile: String, sms_code: String) {
        baseView.showProgress()
        mService.checkOriginalMobile(mobile,sms_code).compose(compose()).subscribe(StringCallBack(baseView, "user/checkOriginalMobile"))
    }
    /**
     * This overload changes the mobile number. It passes "2" in the last position, where the
     * profile overload passes "1", and it reports under the same "user/updateUser" tag as that
     * overload.
     */
    fun updateUser(mobile: String, sms_code: String) {
        baseView.showProgress()
        mService.updateUser(UserUtils.getInstance().token,mobile,sms_code,"2").compose(compose()).subscribe(StringCallBack(baseView, "user/updateUser"))
    }
    fun checkIDCard(mParameter: RealNameParameter) {
        baseView.showProgress()
        // Only these four RealNameParameter fields are sent, in this order, after the token.
        mService.checkIDCard(UserUtils.getInstance().token,mParameter.real_name,mParameter.card_no,mParameter.card_front_pic,mParameter.card_face_pic).compose(compose()).subscribe(StringCallBack(baseView, "identify/checkIDCard"))
    }
    fun checkFaceIDCard(authen_id: String, card_face_pic: String) {
        baseView.showProgress()
        mService.checkFaceIDCard(UserUtils.getInstance().token,authen_id,card_face_pic).compose(compose()).subscribe(StringCallBack(baseView, "identify/checkFaceIDCard"))
    }
    fun identifyInfo() {
        baseView.showProgress()
        mService.identifyInfo(UserUtils.getInstance().token).compose(compose()).subscribe(StringCallBack(baseView, "identify/identifyInfo"))
    }
}
