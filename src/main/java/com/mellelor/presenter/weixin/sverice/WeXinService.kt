/*
 * Retrofit interface for WeChat's OAuth step, which trades a sign-in code for an access token. The
 * raw body comes back for the caller to parse.
 */
package com.mellelor.presenter.weixin.sverice

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.Query

interface WeXinService {
    /**
     *获取微信access_token
     */
    @GET("sns/oauth2/access_token")
    fun accessToken(
        @Query("appid") appid: String,
        @Query("secret") secret: String,
        @Query("code") code: String,
        @Query("grant_type") grant_type: String
    ): Observable<ResponseBody>
}
