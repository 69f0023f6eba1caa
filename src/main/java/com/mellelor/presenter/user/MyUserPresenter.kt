/*
 * Maps address, area, vaccine and baby records and memorandum actions onto requests of a
 * MyUserService, one method per request. Every method shows the view's progress indicator and
 * reads the current token from UserUtils. It then sends the request through compose() and hands
 * the reply to a StringCallBack tagged with a path-like string. The service instance is the only
 * state. CityParameter and AddForgetParameter are only read, field by field, when a method runs.
 */
package com.mellelor.presenter.user

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBack
import com.mellelor.bean.my.CityParameter
import com.mellelor.bean.service.AddForgetParameter
import com.mellelor.presenter.user.sverice.MyUserService
import com.mellelor.utils.Config
import com.mellelor.utils.UserUtils

class MyUserPresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT, baseView) {
    /**
     * Declared internal rather than private, so other code in the module can call the service
     * directly without the progress and callback wiring these methods add.
     */
    internal var mService = getService(MyUserService::class.java)
    /**
     * Paging values are strings passed through unchecked, size first and then index.
     */
    fun listAddress(page_size: String, page_index: String) {
        baseView.showProgress()
        mService.listAddress(UserUtils.getInstance().token,page_size,page_index).compose(compose()).subscribe(StringCallBack(baseView, "address/listAddress"))
    }
    fun listArea() {
        baseView.showProgress()
        mService.listArea(UserUtils.getInstance().token).compose(compose()).subscribe(StringCallBack(baseView, "address/listArea"))
    }
    fun delAddress(addr_id: String) {
        baseView.showProgress()
        mService.delAddress(UserUtils.getInstance().token,addr_id).compose(compose()).subscribe(StringCallBack(baseView, "address/delAddress"))
    }

    fun operateAddress(parameter: CityParameter) {
        baseView.showProgress()
        // The token goes last here, while every other method in this class passes it first. This
        // order has to match MyUserService.operateAddress.
        mService.operateAddress(parameter.contact_name,parameter.contact_tel,parameter.city_id,parameter.district_id,
                parameter.province_id,parameter.addr_desc,parameter.def_flag,parameter.addr_id,UserUtils.getInstance().token
        ).compose(compose()).subscribe(StringCallBack(baseView, "address/operateAddress"))
    }
    fun vaccineInfo() {
        baseView.showProgress()
        mService.vaccineInfo(UserUtils.getInstance().token).compose(compose()).subscribe(StringCallBack(baseView, "vaccine/vaccineInfo"))
    }
    fun isHave() {
        baseView.showProgress()
        mService.isHave(UserUtils.getInstance().token).compose(compose()).subscribe(StringCallBack(baseView, "vaccine/isHave"))
    }
    fun delBaby(child_id: String) {
        baseView.showProgress()
        mService.delBaby(UserUtils.getInstance().token,child_id).compose(compose()).subscribe(StringCallBack(baseView, "vaccine/delBaby"))
    }
    /**
     * Sends the same call for any child_id value, so this method does not decide whether a record
     * is created or changed.
     */
    fun operateBaby(nickname: String,birthday: String,child_id: String) {
        baseView.showProgress()
        mService.operateBaby(UserUtils.getInstance().token,nickname,birthday,child_id).compose(compose()).subscribe(StringCallBack(baseView, "vaccine/operateBaby"))
    }
    /**
     * Year and month go as strings, year first. haveTime takes the same pair and differs only in
     * service method and tag.
     */
    fun calendar(year: String, month: String) {
        baseView.showProgress()
        mService.calendar(UserUtils.getInstance().token,year, month).compose(compose()).subscribe(StringCallBack(baseView, "memorandum/calendar"))
    }
    fun addMemorandum(mParameter: AddForgetParameter) {
        baseView.showProgress()
        mService.addMemorandum(UserUtils.getInstance().token,mParameter.memo_name,
                mParameter.memo_desc,mParameter.note_type,mParameter.time_type,mParameter.is_sms_tip,
                mParameter.start_time,mParameter.end_time).compose(compose()).subscribe(StringCallBack(baseView, "memorandum/addMemorandum"))
    }
    fun noTime() {
        baseView.showProgress()
        mService.noTime(UserUtils.getInstance().token).compose(compose()).subscribe(StringCallBack(baseView, "memorandum/noTime"))
    }
    fun haveTime(year: String, month: String) {
        baseView.showProgress()
        mService.haveTime(UserUtils.getInstance().token,year, month).compose(compose()).subscribe(StringCallBack(baseView, "memorandum/haveTime"))
    }
    /**
     * Keyword and both time bounds are sent unchanged, and nothing here checks that start_time
     * comes before end_time.
     */
    fun search(keyword: String, start_time: String, end_time: String) {
        baseView.showProgress()
        mService.search(UserUtils.getInstance().token,keyword, start_time, end_time).compose(compose()).subscribe(StringCallBack(baseView, "memorandum/search"))
    }
    fun delMemorandum(memo_id: String) {
        baseView.showProgress()
        mService.delMemorandum(UserUtils.getInstance().token,memo_id).compose(compose()).subscribe(StringCallBack(baseView, "memorandum/delMemorandum"))
    }
    fun memorandumInfo(memo_id: String) {
        baseView.showProgress()
        mService.memorandumInfo(UserUtils.getInstance().token,memo_id).compose(compose()).subscribe(StringCallBack(baseView, "memorandum/memorandumInfo"))
    }
    /**
     * Sends the same seven fields as addMemorandum, in the same order, plus mMemoId last. If
     * AddForgetParameter's fields change, both methods need to change together.
     */
    fun updateMemorandum(mParameter: AddForgetParameter) {
        baseView.showProgress()
        mService.updateMemorandum(UserUtils.getInstance().token,mParameter.memo_name,
                mParameter.memo_desc,mParameter.note_type,mParameter.time_type,mParameter.is_sms_tip,
                mParameter.start_time,mParameter.end_time,mParameter.mMemoId).compose(compose()).subscribe(StringCallBack(baseView, "memorandum/updateMemorandum"))
    }
}
