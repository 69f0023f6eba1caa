/*
 * Wraps the home screen's banner carousel in a list holder: the constructor sets the image loader,
 * a 2000 ms rotation delay and an optional click listener once, and bindData later supplies the
 * images and starts rotation.
 */
package com.mellelor.ui.home.adpter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.home.ListAdCateBean
import com.mellelor.utils.image.NewImageLoader
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

/**
 * 主页的海报BannerViewHolder
 */
class BannerHolder(view: View, bannerListener: OnBannerListener?) : BaseViewHolder(view) {

    private val banner1: Banner = view.findViewById(R.id.banner1)

    /**
     * Holds the listener passed in; the banner gets it only in init, so reassigning this field
     * later does not reach the banner.
     */
    var bannerListener:OnBannerListener?=null
    private var adList: MutableList<ListAdCateBean.Ad>?=null

    init{
        this.bannerListener = bannerListener
        banner1.setImageLoader(NewImageLoader())
            .setDelayTime(2000)

        if (bannerListener != null) {
            banner1.setOnBannerListener(bannerListener)
        }
    }

    fun bindData(obj:Any?){
        // Anything that is not a List is ignored, so the banner keeps what it showed before.
        if (obj is List<*>){
            //设置轮播数据
            banner1.setImages(obj).start()
        }
    }
}
