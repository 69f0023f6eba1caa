/*
 * Binds one interaction message to a row: a Fresco avatar loaded from head_img, the message text,
 * the time, an optional dynamic-description line, and an unread marker shown while is_read is 0.
 */
package com.mellelor.ui.my.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.mellelor.R
import com.mellelor.bean.my.ListInteractBean
import com.mellelor.utils.SpanUtils

class MessageInteractionAdapter : BaseQuickAdapter<ListInteractBean.ListBean, BaseViewHolder>(R.layout.adapter_message_interaction_layout){

    override fun convert(helper: BaseViewHolder, item: ListInteractBean.ListBean) {
        val avatarImage = helper.getView<SimpleDraweeView>(R.id.avatar_iv)
        val messageTv = helper.getView<TextView>(R.id.message_tv)
        val avatarUrl = item.head_img
        // An image is loaded only for a non-empty URL. Otherwise the view is cleared, so a
        // recycled row does not keep the image it last showed.
        if (avatarUrl != null && !(avatarUrl.length == 0)) {
            avatarImage.setImageURI(Uri.parse(avatarUrl), null)
        } else {
            avatarImage.setImageURI(null as Uri?, null)
        }

        helper.setText(R.id.content_tv, item.msg_desc)
        helper.setText(com.jiaAnJu.property.R.id.time_tv, item.create_time)

        // When dyna_desc is non-empty, SpanUtils.setSpanImage builds the line from it and the
        // icon_thumbnail_one drawable. When dyna_desc is null or empty, the line is hidden. Both
        // branches set visibility, so a recycled row never keeps the previous item's line.
        if (!TextUtils.isEmpty(item.dyna_desc)) {
            val spanContent = SpanUtils.setSpanImage(avatarImage.context, item.dyna_desc, R.mipmap.icon_thumbnail_one)
            messageTv.text = spanContent
            messageTv.visibility = View.VISIBLE
        } else {
            messageTv.visibility = View.GONE
        }
        helper.setVisible(com.jiaAnJu.property.R.id.tabRed, item.is_read == 0)
    }
}
