/*
 * Binds community notice rows: title, read count, time, an HTML-rendered summary and a cover image
 * loaded through GlideUtils.
 */
package com.mellelor.ui.home.adpter

import android.os.Build
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.home.NoticeDataBean
import com.mellelor.utils.glide.GlideUtils

/**
 * 社区（小区通知）通知列表
 */
class NoticeListAdapter :
    BaseQuickAdapter<NoticeDataBean, BaseViewHolder>(R.layout.adapter_notice_list_layout) {

    override fun convert(helper: BaseViewHolder, item: NoticeDataBean) {
        val tvTitle = helper.getView<TextView>(com.jiaAnJu.property.R.id.name_tv)
        val tvViewCount = helper.getView<TextView>(com.jiaAnJu.property.R.id.tv_read_count)
        val tvTime = helper.getView<TextView>(com.jiaAnJu.property.R.id.tv_time)
        val textContent = helper.getView<TextView>(com.jiaAnJu.property.R.id.textContent)
        val imgBg = helper.getView<ImageView>(com.jiaAnJu.property.R.id.img_bg)
        val layDetail = helper.getView<LinearLayout>(R.id.lay_detail)

        // Registers the image and the detail area as child-click targets, so taps on them reach
        // the adapter's item-child click listener instead of the plain item click.
        helper.addOnClickListener(com.jiaAnJu.property.R.id.img_bg)
        helper.addOnClickListener(R.id.lay_detail)

        tvTitle.text = item.note_name
        tvViewCount.text = item.view_count.toString()
        tvTime.text = item.create_time
        textContent.text = item.note_desc
        // The flags overload of Html.fromHtml exists from API 24; older devices use the
        // one-argument form, so markup such as <b> renders as styling instead of raw tags on both
        // paths.
        if  (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N){
            textContent.text =  Html.fromHtml(item.note_desc,   Html.FROM_HTML_MODE_LEGACY);
        }else{
            textContent.text =  Html.fromHtml(item.note_desc);
        }
        GlideUtils.loadUrl(item.note_img, imgBg)
    }
}
