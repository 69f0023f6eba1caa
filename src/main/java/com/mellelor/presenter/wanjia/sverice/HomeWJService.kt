/*
 * Declares Retrofit endpoints for orders and refunds: a paged order list, per-status order counts,
 * refund detail and refund cancellation. Every path fixes _mall_id=1 and picks the action with the
 * r parameter, and Retrofit appends each method's @Query values to that existing query string. All
 * four return the raw body as an Observable.
 */
package com.mellelor.presenter.wanjia.sverice

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface HomeWJService {

    /**
     *订单列表
     */
    @GET("/web/?_mall_id=1&r=apply/order/list")
    fun orderList(@Query("page") page: Int,
                  @Query("limit") limit: Int,
                  @Query("status") status: Int,
                  @Query("keyword") keyword: String): Observable<ResponseBody>

    /**
     *订单数量统计
     */
    @GET("/web/?_mall_id=1&r=apply/order/list-tongji")
    fun orderNumStat(@Query("status") status: Int): Observable<ResponseBody>

    /**
     *退款详情
     */
    @GET("/web?_mall_id=1&r=apply/order/refund-detail")
    fun orderDetail(@Query("id") id: String): Observable<ResponseBody>

    /**
     *取消退款
     */
    @FormUrlEncoded
    @POST("/web/?_mall_id=1&r=apply/order/cancel-refund")
    fun orderRefundCancel(@Field("refund_id") refund_id: Int): Observable<ResponseBody>
}
