/*
 * Declares the Retrofit endpoints for door access: listing a user's doors, fetching user info and
 * rooms, and opening a door. Each call posts form-encoded fields and returns the raw response body
 * as an RxJava Observable for the caller to parse.
 */
package com.mellelor.presenter.wanjia.sverice

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * getUserInfo is the only call sent without the token query parameter; the other three append it
 * to the URL while the phone number goes in the form body.
 */
interface DoorJAJService {

    /**
     *获取门禁列表
     */
    @POST("/api/property/getUserDoorsAuth")
    @FormUrlEncoded
    fun getDoors(@Query("token") token: String, @Field("phone") phone: String): Observable<ResponseBody>

    /**
     * 获取用户信息
     */
    @POST("/api/property/getUserInfo")
    @FormUrlEncoded
    fun getUserInfo(@Field("phone") phone: String): Observable<ResponseBody>

    /**
     *获取用户房号
     */
    @POST("/api/property/getUserRooms")
    @FormUrlEncoded
    fun getUserRooms(@Query("token") token: String, @Field("phone") phone: String): Observable<ResponseBody>

    /**
     *开门
     */
    @POST("/api/property/openDoor")
    @FormUrlEncoded
    fun openDoor(@Query("token") token: String, @Field("personID") personID: Int,
                 @Field("phone") phone: String, @Field("doorID") doorID: Int): Observable<ResponseBody>
}
