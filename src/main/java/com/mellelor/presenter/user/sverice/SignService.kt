/*
 * Declares the Retrofit calls for sign, task, integral and reward lists, the exchange goods
 * catalogue and integral orders. Every method is a POST with all values in the query string and
 * returns a cold Observable of the raw ResponseBody. goods/submitOrder and goods/payOrder take
 * goods_id and buy_count. The integral_order calls act on a single order_id or list orders by
 * status.
 */
package com.mellelor.presenter.user.sverice

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.POST
import retrofit2.http.Query

interface SignService {


//    sign/addSign        签到
//    sign/listSign        定向签到

    //task/listTasks        任务列表

    @POST("integral_order/orderInfo")
    fun orderInfo(
        @Query("token") token: String,
        @Query("order_id") order_id: String
    ): Observable<ResponseBody>


    //   sign/myIntegral        我的积分/奖学金
    @POST("sign/myIntegral")
    fun myIntegral(
        @Query("token") token: String,
        @Query("page_size") page_size: String,
        @Query("page_index") page_index: String
    ): Observable<ResponseBody>

    //   sign/myReward        我的奖学金
    @POST("sign/myReward")
    fun myReward(
        @Query("token") token: String,
        @Query("page_size") page_size: String,
        @Query("page_index") page_index: String
    ): Observable<ResponseBody>

    //   goods/exchange        兑换中心
    @POST("goods/exchange")
    fun exchange(
        @Query("token") token: String,
        @Query("goods_id") goods_id: String
    ): Observable<ResponseBody>


    //goods/goodsDetail        兑换中心商品详情
    @POST("goods/goodsDetail")
    fun goodsDetail(
        @Query("token") token: String,
        @Query("goods_id") goods_id: String
    ): Observable<ResponseBody>


    //goods/listGoods    可兑换的商品列表
    @POST("goods/listGoods")
    fun listGoods(
        @Query("token") token: String
    ): Observable<ResponseBody>


    @POST("task/listTasks")
    fun listTasks(
        @Query("token") token: String,
        @Query("page_size") page_size: String,
        @Query("page_index") page_index: String
    ): Observable<ResponseBody>


    @POST("sign/listSign")
    fun listSign(
        @Query("token") token: String
    ): Observable<ResponseBody>

    @POST("sign/addSign")
    fun addSign(
            @Query("token") token: String
    ): Observable<ResponseBody>


    /**
     * Coordinates are sent as strings, so the caller chooses their precision, e.g. "30.5".
     */
    @POST("goods/submitOrder")
    fun submitOrder(
            @Query("token") token: String,
            @Query("goods_id") goods_id: String,
            @Query("buy_count") buy_count: String,
            @Query("longitude") longitude: String,
            @Query("latitude") latitude: String
    ): Observable<ResponseBody>

    /**
     * Shares goods_id and buy_count with submitOrder but carries contact, community_id, address,
     * order_desc and delivery instead of coordinates.
     */
    @POST("goods/payOrder")
    fun payOrder(
            @Query("token") token: String,
            @Query("goods_id") goods_id: String,
            @Query("buy_count") buy_count: String,
            @Query("contact_name") contact_name: String,
            @Query("contact_tel") contact_tel: String,
            @Query("community_id") community_id: String,
            @Query("address") address: String,
            @Query("order_desc") order_desc: String,
            @Query("delivery") delivery: String
    ): Observable<ResponseBody>

    /**
     * Adds order_status to the usual paging keys. This reads integral_order/listOrder, unlike
     * HomeSverice.newsListOrder, which targets news/listOrder.
     */
    @POST("integral_order/listOrder")
    fun listOrder(
          @Query("token") token: String,
          @Query("page_size") page_size: String,
          @Query("page_index") page_index: String,
          @Query("order_status") order_status: String
    ): Observable<ResponseBody>

    /**
     * cancelOrder, confirmOrder and orderInfo all take just token and order_id.
     */
    @POST("integral_order/cancelOrder")
    fun cancelOrder(
        @Query("token") token: String,
        @Query("order_id") order_id: String
    ): Observable<ResponseBody>

    @POST("integral_order/confirmOrder")
    fun confirmOrder(
          @Query("token") token: String,
          @Query("order_id") order_id: String
    ): Observable<ResponseBody>
}
