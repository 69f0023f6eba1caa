/*
 * Declares the Retrofit calls for addresses, areas, vaccine baby records and memorandum entries.
 * Every method is a POST whose arguments all go in the URL query string, and each returns a cold
 * Observable of the raw ResponseBody that fires only on subscription. addMemorandum and
 * updateMemorandum take the same eight keys, and updateMemorandum adds memo_id. memorandumInfo and
 * delMemorandum address an entry by memo_id alone. haveTime and calendar take year and month as
 * separate strings.
 */
package com.mellelor.presenter.user.sverice

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each call here takes a token. listAddress is the only paged one and passes page_size and
 * page_index as strings that the caller formats.
 */
interface MyUserService {
    //address/listAddress
    @POST("address/listAddress")
    fun listAddress(
            @Query("token") token: String,
            @Query("page_size") page_size: String,
            @Query("page_index") page_index: String
    ): Observable<ResponseBody>

    //address/listArea
    @POST("address/listArea")
    fun listArea(
            @Query("token") token: String
    ): Observable<ResponseBody>

    /**
     * The Kotlin parameter is address_id, but the key sent is addr_id, the same key delAddress
     * takes. Province, city and district ids are separate strings. def_flag is also a string, so
     * the caller decides how it is written.
     */
    @POST("address/operateAddress")
    fun operateAddress(
            @Query("contact_name") contact_name: String,
            @Query("contact_tel") contact_tel: String,
            @Query("city_id") city_id: String,
            @Query("district_id") district_id: String,
            @Query("province_id") province_id: String,
            @Query("addr_desc") addr_desc: String,
            @Query("def_flag") def_flag: String,
            @Query("addr_id") address_id: String,
            @Query("token") token: String
    ): Observable<ResponseBody>

    //address/delAddress
    @POST("address/delAddress")
    fun delAddress(
            @Query("token") token: String,
            @Query("addr_id") addr_id: String
    ): Observable<ResponseBody>


    //vaccine/isHave
    @POST("vaccine/isHave")
    fun isHave(
            @Query("token") token: String
    ): Observable<ResponseBody>

    //vaccine/vaccineInfo
    @POST("vaccine/vaccineInfo")
    fun vaccineInfo(
            @Query("token") token: String
    ): Observable<ResponseBody>

    /**
     * Babies are keyed by child_id here and in delBaby. nickname and birthday are plain strings
     * whose format this interface leaves to the caller.
     */
    @POST("vaccine/operateBaby")
    fun operateBaby(
            @Query("token") token: String,
            @Query("nickname") nickname: String,
            @Query("birthday") birthday: String,
            @Query("child_id") child_id: String
    ): Observable<ResponseBody>

    //vaccine/delBaby
    @POST("vaccine/delBaby")
    fun delBaby(
            @Query("token") token: String,
            @Query("child_id") child_id: String
    ): Observable<ResponseBody>

    //memorandum/haveTime
    @POST("memorandum/haveTime")
    fun haveTime(
            @Query("token") token: String,
            @Query("year") year: String,
            @Query("month") month: String
    ): Observable<ResponseBody>

    //memorandum/noTime
    @POST("memorandum/noTime")
    fun noTime(
            @Query("token") token: String
    ): Observable<ResponseBody>

    //memorandum/calendar
    @POST("memorandum/calendar")
    fun calendar(
            @Query("token") token: String,
            @Query("year") year: String,
            @Query("month") month: String
    ): Observable<ResponseBody>

    //memorandum/search
    @POST("memorandum/search")
    fun search(
            @Query("token") token: String,
            @Query("keyword") keyword: String,
            @Query("start_time") start_time: String,
            @Query("end_time") end_time: String
    ): Observable<ResponseBody>

    //memorandum/addMemorandum
    @POST("memorandum/addMemorandum")
    fun addMemorandum(
            @Query("token") token: String,
            @Query("memo_name") memo_name: String,
            @Query("memo_desc") memo_desc: String,
            @Query("note_type") note_type: String,
            @Query("time_type") time_type: String,
            @Query("is_sms_tip") is_sms_tip: String,
            @Query("start_time") start_time: String,
            @Query("end_time") end_time: String
    ): Observable<ResponseBody>

    //memorandum/updateMemorandum
    @POST("memorandum/updateMemorandum")
    fun updateMemorandum(
            @Query("token") token: String,
            @Query("memo_name") memo_name: String,
            @Query("memo_desc") memo_desc: String,
            @Query("note_type") note_type: String,
            @Query("time_type") time_type: String,
            @Query("is_sms_tip") is_sms_tip: String,
            @Query("start_time") start_time: String,
            @Query("end_time") end_time: String,
            @Query("memo_id") memo_id: String
    ): Observable<ResponseBody>

    //memorandum/memorandumInfo
    @POST("memorandum/memorandumInfo")
    fun memorandumInfo(
            @Query("token") token: String,
            @Query("memo_id") memo_id: String
    ): Observable<ResponseBody>

    //memorandum/delMemorandum
    @POST("memorandum/delMemorandum")
    fun delMemorandum(
            @Query("token") token: String,
            @Query("memo_id") memo_id: String
    ): Observable<ResponseBody>


}
