/*
 * Declares a Retrofit interface for the usercard/, user/, index/ and community/ endpoints,
 * including the address_list, get_address, del_address and operate_address paths. Every method
 * sends token and ends with app_type, and each returns the unparsed body in an Observable.
 * operateAddress is the only method that posts a form; all the others, del_address included, pass
 * everything as GET query parameters.
 */
package com.mellelor.presenter.goods.sverice

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MySverice{
    @GET("usercard/listCard")
    fun listCard(
        @Query("token")token:String,
        @Query("app_type")app_type:String
    ):Observable<ResponseBody>
    @GET("usercard/userRecordList")
    fun userCordList(
        @Query("card_id")card_id:String,
        @Query("pageNum")pageNum:String,
        @Query("per_page")per_page:String,
        @Query("token")token:String,
        @Query("app_type")app_type:String
    ):Observable<ResponseBody>
    @GET("usercard/getCardInfo")
    fun getCardInfo(
        @Query("card_id")card_id:String,
        @Query("token")token:String,
        @Query("app_type")app_type:String
    ):Observable<ResponseBody>

    @GET("user/get_user_info")
    fun userInfo(
        @Query("token")token: String,
        @Query("app_type")app_type: String
    ): Observable<ResponseBody>

    /**
     * Because this is a GET, card_id and item_id travel in the URL query rather than in a request
     * body.
     */
    @GET("usercard/userAddHospitalItem")
    fun userAddHospitalItem(
        @Query("card_id")card_id: String,
        @Query("item_id")item_id: String,
        @Query("token")token: String,
        @Query("app_type")app_type: String
    ):Observable<ResponseBody>

    @GET("index/load_history_community")
    fun loadHistoryCommunity(
        @Query("token")token: String,
        @Query("app_type")app_type: String
    ):Observable<ResponseBody>

    /**
     * Despite the method name, this calls index/load_gps_community. longitude and latitude are
     * Strings, so the caller decides how the coordinates are formatted. inputValue is URL-encoded
     * like any other query value.
     */
    @GET("index/load_gps_community")
    fun loadGpsHistoryCommunity(
        @Query("token")token: String,
        @Query("pageNum")pageNum: String,
        @Query("longitude")longitude: String,
        @Query("latitude")latitude: String,
        @Query("city_id")city_id: String,
        @Query("inputValue")inputValue: String,
        @Query("per_page")per_page: String,
        @Query("app_type")app_type: String
    ):Observable<ResponseBody>

    /**
     * head_id is the only argument besides token and app_type, and it is sent as a query
     * parameter.
     */
    @GET("index/switch_history_community")
    fun switchHistoryCommunity(
        @Query("token")token: String,
        @Query("head_id")head_id: String,
        @Query("app_type")app_type: String
    ):Observable<ResponseBody>

    @GET("community/get_city_list")
    fun communityCityList(
        @Query("token")token: String,
        @Query("app_type")app_type: String
    ):Observable<ResponseBody>

    @GET("user/get_area")
    fun getArea(
        @Query("token")token: String,
        @Query("app_type")app_type: String
    ):Observable<ResponseBody>

    @GET("user/address_list")
    fun addressList(
        @Query("pageNum")pageNum: String,
        @Query("per_page")per_page: String,
        @Query("token")token: String,
        @Query("app_type")app_type: String
    ):Observable<ResponseBody>

    @GET("user/get_address")
    fun getAddress(
        @Query("address_id")address_id: String,
        @Query("token")token: String,
        @Query("app_type")app_type: String
    ):Observable<ResponseBody>

    /**
     * del_address is also a GET, so address_id and token appear in the request URL.
     */
    @GET("user/del_address")
    fun delAddress(
        @Query("address_id")address_id: String,
        @Query("token")token: String,
        @Query("app_type")app_type: String
    ):Observable<ResponseBody>

    /**
     * operate_address carries address_id alongside the name, phone, region id and address fields.
     * is_default and the three region ids are sent as text like every other field.
     */
    @POST("user/operate_address")
    @FormUrlEncoded
    fun operateAddress(
        @Field("name")name: String,
        @Field("telephone")telephone: String,
        @Field("city_id")city_id: String,
        @Field("country_id")country_id: String,
        @Field("province_id")province_id: String,
        @Field("address")address: String,
        @Field("is_default")is_default: String,
        @Field("address_id")address_id: String,
        @Field("token")token: String,
        @Field("app_type")app_type: String
    ):Observable<ResponseBody>
}
