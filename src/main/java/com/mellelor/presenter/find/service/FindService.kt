package com.mellelor.presenter.find.service

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Every method is built as Retrofit requests that put their arguments in the query string, even
 * for POST, so long text such as dyna_desc or eval_desc ends up in the URL. Results come back as a
 * raw ResponseBody for the caller to parse.
 */
interface FindService {
    /**
     * @description 获取动态列表
     * @param type 动态类型
     * @param keyword 动态关键字
     * @param page_size 分页大小
     * @param page_index 分页页码
     * @param dyna_cate_id 动态类型ID
     */
    @POST("dynamic/listDynamic")
    fun listDynamic(@Query("token") token: String, @Query("type") type: String, @Query("keyword") keyword: String,
                    @Query("page_size") page_size: String, @Query("page_index") page_index: String,
                    @Query("dyna_cate_id") dyna_cate_id: String): Observable<ResponseBody>

    /**
     * @description 发布动态基础功能
     * @param dyna_desc 动态的内容
     * @param dyna_images 动态图片
     * @param dyna_area 发布地区
     * @param dyna_tags 参与话题的id
     * @param is_anonymous 是否匿名
     * @param dyna_cate_id 动态的种类id
     */
    @POST("dynamic/addDynamic")
    fun addDynamic(@Query("token") token: String, @Query("dyna_desc") dyna_desc: String, @Query("dyna_images") dyna_images: String,
                   @Query("dyna_area") dyna_area: String, @Query("dyna_tags") dyna_tags: String,
                   @Query("is_anonymous") is_anonymous: String, @Query("dyna_cate_id") dyna_cate_id: String): Observable<ResponseBody>

    /**
     * @description 点赞
     * @param dyna_id 动态id
     * @param is_upvote 是否取消点赞
     * */
    @POST("dynamic/upvote")
    fun upVote(@Query("token") token: String, @Query("dyna_id") dyna_id: String, @Query("is_upvote") is_upvote: String): Observable<ResponseBody>

    /**
     * @description 获取分类列表
     */
    @POST("dynamic/listCate")
    fun listCate(@Query("token") token: String): Observable<ResponseBody>

    /**
     * @description 评论
     * @param dyna_id 动态id
     * @param eval_desc 评论内容
     */
    @POST("dynamic/comment")
    fun comment(@Query("token") token: String, @Query("dyna_id") dyna_id: String, @Query("eval_desc") eval_desc: String): Observable<ResponseBody>

    /**
     * @description 我的动态
     * @param page_size 分页大小
     * @param page_index 页码
     */
    @POST("dynamic/myDynamic")
    fun myDynamic(@Query("token") token: String, @Query("page_size") page_size: String, @Query("page_index") page_index: String): Observable<ResponseBody>

    /**
     * @description 动态详情
     * @param dyna_id 动态id
     */
    @POST("dynamic/dynamicDetail")
    fun dynamicDetail(@Query("token") token: String, @Query("dyna_id") dyna_id: String): Observable<ResponseBody>

    /**
     * @description 举报动态
     * @param dyna_id
     * @param report_desc
     */
    @POST("dynamic/report")
    fun report(@Query("token") token: String, @Query("dyna_id") dyna_id: String, @Query("report_desc") report_desc: String): Observable<ResponseBody>

    /**
     * @description 动态评论列表
     * @param dyna_id 动态id
     * @param page_size 分页大小
     * @param page_index 分页码
     */
    @POST("dynamic/listComment")
    fun listComment(@Query("token") token: String, @Query("dyna_id") dyna_id: String, @Query("page_size") page_size: String,
                    @Query("page_index") page_index: String): Observable<ResponseBody>

    /**
     * @description 删除动态
     * @param dyna_id 动态id
     */
    @POST("dynamic/delDynamic")
    fun delDynamic(@Query("token") token: String, @Query("dyna_id") dyna_id: String): Observable<ResponseBody>

    /**
     * 资源总数
     */
    @GET("news/getTotal")
    fun getTotal(@Query("token") token: String): Observable<ResponseBody>


}
