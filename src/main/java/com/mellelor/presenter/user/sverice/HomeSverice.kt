/*
 * Declares the Retrofit calls for home-screen content: recommended news and goods, ad categories,
 * news and its categories, notes, notices, interaction and order messages, read totals and
 * suggestion submission. Each method only builds a cold Observable of the raw ResponseBody.
 * Nothing is sent until a caller subscribes, and the subscriber parses the body. Every argument
 * travels as a URL query parameter, including on the two POST calls.
 */
package com.mellelor.presenter.user.sverice

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeSverice {
//    app_index/listRecommendNews city_key
//news/listNotice     token  page_size  page_index
//    news/listInteract    token  page_size  page_index


    @POST("app_index/listRecommendNews")
    fun listRecommendNews(@Query("city_key") city_key: String): Observable<ResponseBody>


    @POST("app_index/listRecommendGoods")
    fun listRecommendGoods(@Query("type") type: String): Observable<ResponseBody>

    @GET("app_index/listAdCate")
    fun listAdCate(@Query("city_key") city_key: String): Observable<ResponseBody>

    /**
     * This call submits a suggestion but uses GET, so the description and file path are
     * URL-encoded into the query string rather than sent in a body.
     */
    @GET("user/addSuggest")
    fun addSuggest(
        @Query("token") token: String,
        @Query("sugg_type") sugg_type: String,
        @Query("sugg_file_path") sugg_file_path: String,
        @Query("sugg_desc") sugg_desc: String
    ): Observable<ResponseBody>

    @GET("user/listNews")
    fun listNews(@Query("news_cate_id") news_cate_id: Int, @Query("city_key") city_key: String): Observable<ResponseBody>

    @GET("user/listNewsCate")
    fun listNewsCate(@Query("city_key") city_key: String): Observable<ResponseBody>

    @GET("user/listSuggestType")
    fun listSuggestType(): Observable<ResponseBody>

    @GET("user/listNote")
    fun listNote(): Observable<ResponseBody>

    @GET("user/getNoteInfo")
    fun getNoteInfo(@Query("note_id") note_id: String): Observable<ResponseBody>

    /**
     * Paging values are strings, so callers format the numbers themselves, e.g. page_size "10" and
     * page_index "1". listInteract and newsListOrder take the same three keys.
     */
    @GET("news/listNotice")
    fun listNotice(
        @Query("token") token: String,
        @Query("page_size") page_size: String,
        @Query("page_index") page_index: String
    ): Observable<ResponseBody>

    @GET("news/listInteract")
    fun listInteract(
        @Query("token") token: String,
        @Query("page_size") page_size: String,
        @Query("page_index") page_index: String
    ): Observable<ResponseBody>

    @GET("news/listOrder")
    fun newsListOrder(
        @Query("token") token: String,
        @Query("page_size") page_size: String,
        @Query("page_index") page_index: String
    ): Observable<ResponseBody>

    @GET("news/readTotal")
    fun readTotal(@Query("token") token: String): Observable<ResponseBody>

    @GET("news/viewMessage")
    fun viewMessage(@Query("token") token: String, @Query("msg_id") msg_id: String): Observable<ResponseBody>

    @GET("user/getNewsInfo")
    fun getNewsInfo(@Query("news_id") news_id: Int): Observable<ResponseBody>

}
