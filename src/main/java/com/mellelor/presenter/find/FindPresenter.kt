package com.mellelor.presenter.find

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBack
import com.mellelor.bean.find.AddDynamicParameter
import com.mellelor.presenter.find.service.FindService
import com.mellelor.utils.Config
import com.mellelor.utils.UserUtils

/**
 * Every request sends the current token as a query parameter, read fresh from UserUtils at call
 * time.
 */
class FindPresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT, baseView) {
    private val mService: FindService = getService(FindService::class.java)

    /**
     * @description 获取动态列表
     * @param type 动态类型
     * @param keyword 动态关键字
     * @param page_size 分页大小
     * @param page_index 分页页码
     * @param dyna_cate_id 动态类型ID
     */
    fun listDynamic(type: String, keyword: String,
                    page_size: String, page_index: String, dyna_cate_id: String) {

        // All paging and filter values travel as strings; the server receives them exactly as
        // passed.
        mService.listDynamic(UserUtils.getInstance().token, type, keyword,
                page_size, page_index, dyna_cate_id)
                .compose(compose()).subscribe(StringCallBack(baseView, "dynamic/listDynamic"))
    }


    /**
     * @description 发布动态基础功能
     */

    fun addDynamic(mParameter: AddDynamicParameter) {
        // Field order must follow FindService.addDynamic; swapping two String arguments still
        // compiles but sends the wrong query values.
        mService.addDynamic(UserUtils.getInstance().token, mParameter.dyna_desc,
                mParameter.dyna_images, mParameter.dyna_area, mParameter.dyna_tags,
                mParameter.is_anonymous, mParameter.dyna_cate_id).compose(compose()).subscribe(StringCallBack(baseView, "dynamic/addDynamic"))
    }


    /**
     * @description 点赞
     * @param dyna_id 动态id
     * @param is_upvote 是否取消点赞
     * */
    fun upVote(dyna_id: String, is_upvote: String) {
        mService.upVote(UserUtils.getInstance().token, dyna_id, is_upvote).compose(compose()).subscribe(StringCallBack(baseView, "dynamic/upvote"))
    }

    /**
     * @description 获取分类列表
     */
    fun listCate() {
        mService.listCate(UserUtils.getInstance().token).compose(compose()).subscribe(StringCallBack(baseView, "dynamic/listCate"))
    }

    /**
     * @description 评论
     * @param dyna_id 动态id
     * @param eval_desc 评论内容
     */
    fun comment(dyna_id: String, eval_desc: String) {
        mService.comment(UserUtils.getInstance().token, dyna_id, eval_desc).compose(compose()).subscribe(StringCallBack(baseView, "dynamic/comment"))
    }


    /**
     * @description 我的动态
     * @param page_size 分页大小
     * @param page_index 页码
     */
    fun myDynamic(page_size: String, page_index: String) {
        mService.myDynamic(UserUtils.getInstance().token, page_size, page_index).compose(compose()).subscribe(StringCallBack(baseView, "dynamic/myDynamic"))
    }

    /**
     * @description 动态详情
     * @param dyna_id 动态id
     */
    fun dynamicDetail(dyna_id: String) {
        mService.dynamicDetail(UserUtils.getInstance().token, dyna_id).compose(compose()).subscribe(StringCallBack(baseView, "dynamic/dynamicDetail"))
    }

    /**
     * @description 举报动态
     * @param dyna_id
     * @param report_desc
     */
    fun report(dyna_id: String, report_desc: String) {
        mService.report(UserUtils.getInstance().token, dyna_id, report_desc).compose(compose()).subscribe(StringCallBack(baseView, "dynamic/report"))
    }

    /**
     * @description 动态评论列表
     * @param dyna_id 动态id
     * @param page_size 分页大小
     * @param page_index 分页码
     */
    fun listComment(dyna_id: String, page_size: String, page_index: String) {
        mService.listComment(UserUtils.getInstance().token, dyna_id, page_size, page_index).compose(compose()).subscribe(StringCallBack(baseView, "dynamic/listComment"))
    }

    /**
     * @description 删除动态
     * @param dyna_id 动态id
     */
    fun delDynamic(dyna_id: String) {
        // delDynamic is the only call in this class that shows progress, so the view must hide it
        // in its callback.
        baseView.showProgress()
        mService.delDynamic(UserUtils.getInstance().token, dyna_id).compose(compose()).subscribe(StringCallBack(baseView, "dynamic/delDynamic"))
    }

    /**
     * 资源总数
     */
    fun getTotal() {
        // This goes to news/getTotal on the same base URL, not under the dynamic path.
        mService.getTotal(UserUtils.getInstance().token).compose(compose()).subscribe(StringCallBack(baseView, "news/getTotal"))
    }

}
