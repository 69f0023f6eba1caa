/*
 * Wraps HomeSverice calls for a BaseView. Each public method starts one request, passes it through
 * BasePresenter's compose() transformer, and subscribes a StringCallBack built from the view. The
 * methods return nothing, so a result's only consumer is that callback. The first eight methods
 * call showProgress before subscribing; the rest start the request without it. Methods that send a
 * login token read it from UserUtils at the moment they are called.
 */
package com.mellelor.presenter.user

import com.xiao.library.base.BaseView
import com.xiao.library.http.BasePresenter
import com.xiao.library.http.callback.StringCallBack
import com.mellelor.presenter.user.sverice.HomeSverice
import com.mellelor.utils.Config
import com.mellelor.utils.UserUtils

class HomePresenter(baseView: BaseView) : BasePresenter(Config.ENDPOINT,baseView) {
    /**
     * Created once, when the presenter is constructed, and reused by every method. Because it is a
     * var, assigning a new service changes which service all later calls use.
     */
    internal var mService: HomeSverice = getService(HomeSverice::class.java)
    fun listRecommendGoods(type:String){
        baseView.showProgress()
        // Subscribing is what sends the request. Each method here gives StringCallBack its own
        // string, so no two requests share one.
        mService.listRecommendGoods(type)
            .compose(compose())
            .subscribe(StringCallBack(baseView,"app_index/listRecommendGoods"))
    }
    fun listRecommendNews(){
        baseView.showProgress()
        // "nanchong" is fixed in the code, so callers cannot choose this argument. listAdCate,
        // listNewsCate and listNews pass the same literal.
        mService.listRecommendNews("nanchong")
            .compose(compose())
            .subscribe(StringCallBack(baseView,"app_index/listRecommendNews"))
    }
    fun listNote(){
        baseView.showProgress()
        mService.listNote()
            .compose(compose())
            .subscribe(StringCallBack(baseView,"user/listNote"))
    }
    fun getNoteInfo(note_id:String){
        baseView.showProgress()
        mService.getNoteInfo(note_id)
            .compose(compose())
            .subscribe(StringCallBack(baseView,"user/getNoteInfo"))
    }
    fun listAdCate(){
        baseView.showProgress()
        mService.listAdCate("nanchong")
            .compose(compose())
            .subscribe(StringCallBack(baseView,"app_index/listAdCate"))
    }
    fun listSuggestType(){
        baseView.showProgress()
        mService.listSuggestType()
            .compose(compose())
            .subscribe(StringCallBack(baseView,"user/listSuggestType"))
    }

    /**
     * The token is read from UserUtils when addSuggest runs and is placed first, ahead of the
     * three caller arguments in their given order.
     */
    fun addSuggest(     sugg_type:String,
                        sugg_file_path:String,
                        sugg_desc:String){
        baseView.showProgress()
        mService.addSuggest(
            UserUtils.getInstance().token,
            sugg_type,
            sugg_file_path, sugg_desc)
            .compose(compose())
            .subscribe(StringCallBack(baseView,"user/addSuggest"))
    }

    /**
     * Both values are forwarded unchanged and in this order: listInteract("10","1") sends "10" as
     * the page size and "1" as the page index.
     */
    fun listInteract(page_size:String,page_index:String){
        baseView.showProgress()
        mService.listInteract(
            UserUtils.getInstance().token,
            page_size,
            page_index)
            .compose(compose())
            .subscribe(StringCallBack(baseView,"news/listInteract"))
    }

    /**
     * Unlike the methods above, this one starts its request without calling showProgress. The same
     * holds for every method below it.
     */
    fun newsListOrder(page_size:String,page_index:String){

        mService.newsListOrder(
            UserUtils.getInstance().token,
            page_size,
            page_index)
            .compose(compose())
            .subscribe(StringCallBack(baseView,"news/listOrder"))
    }

    fun listNotice(page_size:String,page_index:String){
        mService.listNotice(
            UserUtils.getInstance().token,
            page_size,
            page_index)
            .compose(compose())
            .subscribe(StringCallBack(baseView,"news/listNotice"))
    }

    /**
     * Needs only the current token; there is no caller input.
     */
    fun readTotal(){
        mService.readTotal(
            UserUtils.getInstance().token)
            .compose(compose())
            .subscribe(StringCallBack(baseView,"news/readTotal"))
    }

    fun viewMessage(msg_id:String){
        mService.viewMessage(
            UserUtils.getInstance().token,
            msg_id)
            .compose(compose())
            .subscribe(StringCallBack(baseView,"news/viewMessage"))
    }

    fun listNewsCate(){
        mService.listNewsCate("nanchong")
            .compose(compose())
            .subscribe(StringCallBack(baseView,"user/listNewsCate"))
    }

    /**
     * news_cate_id is passed on as an Int, with the same fixed literal used by listNewsCate.
     */
    fun listNews(news_cate_id:Int){
        mService.listNews( news_cate_id,"nanchong")
            .compose(compose())
            .subscribe(StringCallBack(baseView,"user/listNews"))
    }

    /**
     * Sends only the news id, with no token and no literal.
     */
    fun getNewsInfo(news_id:Int){
        mService.getNewsInfo( news_id)
            .compose(compose())
            .subscribe(StringCallBack(baseView,"user/getNewsInfo"))
    }
}
