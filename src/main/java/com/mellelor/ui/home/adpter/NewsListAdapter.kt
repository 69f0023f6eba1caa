/*
 * Binds each news item into a list row: title, creation time, an image loaded through GlideUtils,
 * and two optional labels for recommendation and category.
 */
package com.mellelor.ui.home.adpter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.home.NewsData
import com.mellelor.utils.glide.GlideUtils

/**
 * 资讯支持提供列表适配器
 */
class NewsListAdapter :
    BaseQuickAdapter<NewsData, BaseViewHolder>(R.layout.adapter_news_list_layout) {
    override fun convert(helper: BaseViewHolder, item: NewsData) {
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val layTip = helper.getView<LinearLayout>(R.id.lay_tip)
        val tvTime = helper.getView<TextView>(com.jiaAnJu.property.R.id.tv_time)
        val tvTypeTip = helper.getView<TextView>(R.id.tv_recommended)
        val tvType = helper.getView<TextView>(R.id.tv_cate)
        val imageView = helper.getView<ImageView>(R.id.iv_image)
        tvTitle.text = item.news_name
        tvTime.text = item.create_time
        GlideUtils.loadUrl(item.news_img, imageView)
        // Only is_recommend == 0 hides the recommended tag; any other value, for example 2, shows
        // it.
        tvTypeTip.visibility = if (item.is_recommend == 0) View.GONE else View.VISIBLE
        tvType.text = item.news_cate_name
        // A category name that is null, empty or only spaces hides the label, so "  " shows no
        // blank chip.
        tvType.visibility =
            if (StringUtils.isTrimEmpty(item.news_cate_name)) View.GONE else View.VISIBLE
    }
}
