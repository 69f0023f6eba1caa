/*
 * Declares the Retrofit interface for the car/, goods/, index/ and user/ endpoints. Retrofit turns
 * each annotated method into one HTTP call and resolves its relative path against the base URL of
 * the Retrofit instance that builds it. POST methods send their arguments as a URL-encoded form
 * body, and GET methods append them to the URL as query parameters. Every method returns the raw
 * response body, unparsed, inside an Observable, so decoding and error checks fall to the
 * subscriber. No request is sent until something subscribes.
 */
package com.mellelor.presenter.goods.sverice

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every method takes app_type as its last argument, and all but goodsCategoryList and getNavigat
 * also send token. All arguments are non-null Strings, so the caller has to turn quantities, ids
 * and flags into text before calling.
 */
interface GoodsServe {
    @POST("car/checkout")
    @FormUrlEncoded
    fun carCheckout(
        @Field("token") token:String,
        @Field("community_id") community_id:String,
        @Field("buy_type") buy_type:String,
        @Field("app_type") app_type:String
        ): Observable<ResponseBody>
    /**
     * quantity travels as text, so a caller passing "3" puts quantity=3 into the form body next to
     * car_key and the other fields.
     */
    @POST("car/change_quantity")
    @FormUrlEncoded
    fun changeQuantity(
        @Field("car_key") car_key:String,
        @Field("community_id") community_id:String,
        @Field("buy_type") buy_type:String,
        @Field("quantity") quantity:String,
        @Field("token") token:String,
        @Field("app_type") app_type:String
        ): Observable<ResponseBody>
    @POST("car/del_car_goods")
    @FormUrlEncoded
    fun delCarGoods(
        @Field("token") token:String,
        @Field("community_id") community_id:String,
        @Field("car_key") car_key:String,
        @Field("app_type") app_type:String
        ): Observable<ResponseBody>
    /**
     * Each of the fourteen arguments maps to one form field, named by its annotation. None of them
     * is nullable, so a caller with nothing for a field still has to pass some string.
     */
    @POST("car/sub_order")
    @FormUrlEncoded
    fun subOrder(
        @Field("pay_method") pay_method:String,
        @Field("buy_type") buy_type:String,
        @Field("pick_up_id") pick_up_id:String,
        @Field("dispatching") dispatching:String,
        @Field("ziti_name") ziti_name:String,
        @Field("ziti_mobile") ziti_mobile:String,
        @Field("ck_yupay") ck_yupay:String,
        @Field("comment") comment:String,
        @Field("address_name") address_name:String,
        @Field("province_name") province_name:String,
        @Field("city_name") city_name:String,
        @Field("country_name") country_name:String,
        @Field("token") token:String,
        @Field("app_type") app_type:String
        ): Observable<ResponseBody>
    /**
     * Asks for the WeChat payment parameters of the order with this order_id.
     */
    @POST("car/wxpay")
    @FormUrlEncoded
    fun SubWxpay(
        @Field("order_id") order_id:String,
        @Field("token") token:String,
        @Field("app_type") app_type:String
        ): Observable<ResponseBody>
    @POST("car/add")
    @FormUrlEncoded
    fun carAdd(
        @Field("goods_id") goods_id:String,
        @Field("community_id") community_id:String,
        @Field("quantity") quantity:String,
        @Field("sku_str") sku_str:String,
        @Field("is_just_addcar") is_just_addcar:String,
        @Field("token") token:String,
        @Field("app_type") app_type:String
        ): Observable<ResponseBody>
    /**
     * all_keys_arr is a single String field. If several keys are meant to go in it, the caller has
     * to join or encode them into one string first, because Retrofit sends it as one form value.
     */
    @POST("car/checkout_flushall")
    @FormUrlEncoded
    fun carCheckoutFlu(
        @Field("token") token:String,
        @Field("car_key") car_key:String,
        @Field("community_id") community_id:String,
        @Field("all_keys_arr") all_keys_arr:String,
        @Field("app_type") app_type:String
        ): Observable<ResponseBody>
    /**
     * carCount and carShowCartGoods send the same three query parameters and differ only in their
     * path.
     */
    @GET("car/count")
    fun carCount(
        @Query("token") token:String,
        @Query("community_id") community_id:String,
        @Query("app_type") app_type:String
        ): Observable<ResponseBody>
    @GET("car/show_cart_goods")
    fun carShowCartGoods(
        @Query("token") token:String,
        @Query("community_id") community_id:String,
        @Query("app_type") app_type:String
        ): Observable<ResponseBody>
    @GET("goods/get_category_list")
    fun goodsCategoryList(
        @Query("is_type_show") is_type_show:String,
        @Query("is_show") is_show:String,
        @Query("app_type") app_type:String
        ): Observable<ResponseBody>
    @GET("goods/get_goods_detail")
    fun goodsDetail(
        @Query("token") token:String,
        @Query("id") id:String,
        @Query("community_id") community_id:String,
        @Query("app_type") app_type:String
        ): Observable<ResponseBody>
    @GET("index/get_navigat")
    fun getNavigat(
        @Query("app_type") app_type:String
        ): Observable<ResponseBody>
    /**
     * This request's query key is communityId, not the community_id used by the other methods.
     * Retrofit sends the key exactly as written in the annotation, so the URL carries
     * communityId=....
     */
    @GET("index/index_info")
    fun indexInfo(
        @Query("token") token:String,
        @Query("communityId") communityId:String,
        @Query("app_type") app_type:String
        ): Observable<ResponseBody>
    /**
     * Paging goes through pageNum and per_page, both sent as text. For example, "2" and "10" add
     * pageNum=2&per_page=10 to the URL. Retrofit URL-encodes each query value, so a keyword
     * containing a space or & reaches the server as one value.
     */
    @GET("index/load_condition_goodslist")
    fun loadConditionGoodsList(
        @Query("pageNum") pageNum:String,
        @Query("head_id") head_id:String,
        @Query("gid") gid:String,
        @Query("per_page") per_page:String,
        @Query("keyword") keyword:String,
        @Query("type") type:String,
        @Query("token") token:String,
        @Query("app_type") app_type:String
        ): Observable<ResponseBody>
    /**
     * Uses the same paging keys as loadConditionGoodsList, but without keyword or type, and with
     * token first.
     */
    @GET("index/load_gps_goodslist")
    fun loadGpsGoodslist(
        @Query("token") token:String,
        @Query("pageNum") pageNum:String,
        @Query("head_id") head_id:String,
        @Query("gid") gid:String,
        @Query("per_page") per_page:String,
        @Query("app_type") app_type:String
        ): Observable<ResponseBody>
    @GET("index/load_new_buy_goodslist")
    fun loadNewBuyGoodsList(
        @Query("pageNum") pageNum:String,
        @Query("community_id") community_id:String,
        @Query("per_page") per_page:String,
        @Query("token") token:String,
        @Query("app_type") app_type:String
        ): Observable<ResponseBody>
    /**
     * This is a form POST under user/, while every other method here sits under car/, goods/ or
     * index/.
     */
    @POST("user/user_index_shareqrcode")
    @FormUrlEncoded
    fun userIndexShareCode(
        @Field("token") token:String,
        @Field("community_id") community_id:String,
        @Field("app_type") app_type:String
    ): Observable<ResponseBody>
}
