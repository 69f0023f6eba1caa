/*
 * Declares the Retrofit calls for accounts: login, registration, password recovery, SMS codes,
 * profile and mobile updates, identity checks, token expiry, app update info and picture uploads.
 * Each call returns a cold Observable of the raw ResponseBody that sends only when subscribed.
 * Most values go in the query string. Only the @Field parameters of the three @FormUrlEncoded
 * calls travel in a form body, and the two @Multipart calls send RequestBody parts.
 */
package com.mellelor.presenter.user.sverice

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface LoginSverice {
    /**
     * Only sms_code and new_pwd go in the form body. Mobile and type stay in the URL, so one
     * request carries values from both places.
     */
    @FormUrlEncoded
    @POST("user/findPwd")
    fun userFindpwd(
        @Query("mobile") mobile: String,
        @Field("sms_code") sms_code: String,
        @Field("new_pwd") new_pwd: String,
        @Query("type") type: String
    ): Observable<ResponseBody>

    /**
     * Kotlin tells the two updateUser overloads apart by arity. This one takes four strings
     * carrying mobile and sms_code, and the other takes six profile strings. Both post to
     * user/updateUser.
     */
    @POST("user/updateUser")
    fun updateUser(
        @Query("token") token: String,
        @Query("mobile") mobile: String,
        @Query("sms_code") sms_code: String,
        @Query("type") type: String
    ): Observable<ResponseBody>

    /*
 * 验证原手机号
 */
    @POST("user/checkOriginalMobile")
    fun checkOriginalMobile(
        @Query("mobile") mobile: String,
        @Query("sms_code") sms_code: String
    ): Observable<ResponseBody>

    @POST("user/updateUser")
    fun updateUser(
        @Query("token") token: String,
        @Query("head_img") head_img: String,
        @Query("birthday") birthday: String,
        @Query("nickname") nickname: String,
        @Query("sex") sex: String,
        @Query("type") type: String
    ): Observable<ResponseBody>

    @POST("identify/checkFaceIDCard")
    fun checkFaceIDCard(
        @Query("token") token: String,
        @Query("authen_id") authen_id: String,
        @Query("card_face_pic") card_face_pic: String
    ): Observable<ResponseBody>

    //identify/checkIDCard
    @POST("identify/checkIDCard")
    fun checkIDCard(
        @Query("token") token: String,
        @Query("real_name") real_name: String,
        @Query("card_no") card_no: String,
        @Query("card_front_pic") card_front_pic: String,
        @Query("card_rear_pic") card_rear_pic: String
    ): Observable<ResponseBody>

    //    identify/identifyInfo
    @POST("identify/identifyInfo")
    fun identifyInfo(@Query("token") token: String): Observable<ResponseBody>

    //user/checkTokenExpire
    @POST("user/checkTokenExpire")
    fun checkTokenExpire(@Query("token") token: String): Observable<ResponseBody>

    //  http协议 POST
    @Multipart
    @POST("user/uploadPic")
    fun uploadPic(
        @Part("token") token: RequestBody,
        @Part("module") module: RequestBody,
        @Part file: MultipartBody.Part
    ): Observable<ResponseBody>

    /**
     * Each list entry becomes its own part, so every MultipartBody.Part must carry its own form
     * name and body. An empty list sends only the token and module parts.
     */
    @Multipart
    @POST("user/uploadMultiPic")
    fun uploadMultiPic(
        @Part("token") token: RequestBody,
        @Part("module") module: RequestBody,
        @Part file: List<MultipartBody.Part>
    ): Observable<ResponseBody>

    /**
     * Only pwd is form-encoded. The mobile, sms_code, wx_openid, wx_code and type values are query
     * parameters.
     */
    @FormUrlEncoded
    @POST("user/register")
    fun userRegister(
        @Query("mobile") mobile: String,
        @Query("sms_code") sms_code: String,
        @Field("pwd") pwd: String,
        @Query("wx_openid") wx_openid: String,
        @Query("wx_code") wx_code: String,
        @Query("type") type: String
    ): Observable<ResponseBody>

    /**
     * The keys here are camelCase (userPwd, smsCode, loginType), unlike the snake_case used
     * elsewhere. They must match the server exactly.
     */
    @FormUrlEncoded
    @POST("user/login")
    fun userLogin(
        @Query("mobile") mobile: String,
        @Field("userPwd") userPwd: String,
        @Query("smsCode") smsCode: String,
        @Query("loginType") loginType: String
    ): Observable<ResponseBody>

    @POST("user/getUser")
    fun user(
        @Query("token") token: String,
        @Query("type") type: String
    ): Observable<ResponseBody>

    @POST("user/getAppUpdate")
    fun userAppUpdate(
        @Query("token") token: String,
        @Query("type") type: String
    ): Observable<ResponseBody>

    /**
     * This endpoint names the number phone, not mobile as the other calls here do.
     */
    @POST("sms/sendSms")
    fun sendSms(
        @Query("phone") phone: String,
        @Query("type") type: String
    ): Observable<ResponseBody>

    @POST("user/wxLogin")
    fun userWexinLogin(
        @Query("code") code: String
    ): Observable<ResponseBody>
}
