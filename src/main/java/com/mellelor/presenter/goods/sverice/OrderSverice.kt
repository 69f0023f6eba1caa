/*
 * Declares the Retrofit interface for the afterorder/, order/ and goods/doPageUpload endpoints.
 * Form POSTs carry the refund submission, order info and order deletion, one multipart POST
 * uploads a file, and the remaining methods are GETs. Each method returns the raw body in an
 * Observable for the subscriber to decode. The order lists page with page and size keys, not the
 * pageNum and per_page keys used in the other interfaces.
 */
package com.mellelor.presenter.goods.sverice

import io.reactivex.Observable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface OrderSverice{
    /**
     * complaint_images is a single String, so any set of image references has to be packed into
     * one form value by the caller. complaint_money and real_refund_quantity also go out as text.
     */
    @POST("afterorder/refund_sub")
    @FormUrlEncoded
    fun refundSub(
        @Field("order_id") order_id: String,
        @Field("order_goods_id") order_goods_id:  String,
        @Field("complaint_type") complaint_type:  String,
        @Field("complaint_images") complaint_images:  String,
        @Field("complaint_desc") complaint_desc:  String,
        @Field("complaint_mobile") complaint_mobile:  String,
        @Field("complaint_reason") complaint_reason:  String,
        @Field("complaint_money") complaint_money:  String,
        @Field("complaint_name") complaint_name:  String,
        @Field("real_refund_quantity") real_refund_quantity:  String,
        @Field("ref_id") ref_id:  String,
        @Field("token") token:  String,
        @Field("app_type") app_type:  String
    ):Observable<ResponseBody>
    @Multipart
    @POST("goods/doPageUpload")
    fun dopageUpload(
        @Part("app_type")app_type: RequestBody,
        @Part upfile:MultipartBody.Part
    ):Observable<ResponseBody>

    @GET("afterorder/refunddetail")
    fun refundDetail(
        @Query("ref_id") ref_id: String,
        @Query("token") token:  String,
        @Query("app_type") app_type:  String
    ):Observable<ResponseBody>

    @GET("afterorder/get_order_money")
    fun orderMoney(
        @Query("order_id") order_id: String,
        @Query("order_goods_id") order_goods_id:  String,
        @Query("token") token:  String,
        @Query("app_type") app_type:  String
    ):Observable<ResponseBody>

    @GET("order/cancel_order")
    fun cancelOrder(
        @Query("order_id") order_id: String,
        @Query("token") token:  String,
        @Query("app_type") app_type:  String
    ):Observable<ResponseBody>

    /**
     * The annotation order does not matter here. Note that the order id goes in a form field named
     * id, not order_id.
     */
    @FormUrlEncoded
    @POST("order/order_info")
    fun orderInfo(
        @Field("id") id: String,
        @Field("token") token:  String,
        @Field("app_type") app_type:  String
    ):Observable<ResponseBody>

    @GET("order/receive_order")
    fun receiveOrder(
        @Query("order_id") order_id: String,
        @Query("token") token:  String,
        @Query("app_type") app_type:  String
    ):Observable<ResponseBody>

    /**
     * page and size are sent as text alongside order_status, for example page=1&size=10.
     */
    @GET("order/orderlist")
    fun orderList(
        @Query("page") page: String,
        @Query("size") size:  String,
        @Query("order_status") order_status:  String,
        @Query("token") token:  String,
        @Query("app_type") app_type:  String
    ):Observable<ResponseBody>

    /**
     * Sends the same paging and status keys as orderList, plus currentTab.
     */
    @GET("order/refundorderlist")
    fun refundOrderList(
        @Query("page") page: String,
        @Query("size") size:  String,
        @Query("order_status") order_status:  String,
        @Query("currentTab") currentTab:  String,
        @Query("token") token:  String,
        @Query("app_type") app_type:  String
    ):Observable<ResponseBody>

    @POST("order/del_cancle_order")
    @FormUrlEncoded
    fun delCancleOrder(
        @Field("order_id") order_id: String,
        @Field("token") token:  String,
        @Field("app_type") app_type:  String
    ):Observable<ResponseBody>
}
