/*
 * Binds one notification to a row: its time, its description parsed as HTML, and an unread marker
 * shown while is_read is 0.
 */
package com.mellelor.ui.my.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.ListNoteBean

class MessageAdapter : BaseQuickAdapter<ListNoteBean.ListBean, BaseViewHolder>(R.layout.adapter_message_layout) {


    override fun convert(helper: BaseViewHolder, item: ListNoteBean.ListBean) {
        val iconImage = helper.getView<ImageView>(R.id.icon_image)

        helper.setText(com.jiaAnJu.property.R.id.time_tv, item.create_time)
        helper.setText(R.id.content_tv, Html.fromHtml(item.msg_desc))
        helper.setVisible(com.jiaAnJu.property.R.id.tabRed, item.is_read == 0)

        // For type 4 the content line is overwritten with the title, and the description moves to
        // message_tv. message_tv is shown only for this type; its visibility is set on every bind,
        // so a recycled row is reset.
        if (item.msg_type == 4) {
            helper.setText(R.id.content_tv, "备忘录标题：" + item.msg_title)
            helper.setText(R.id.message_tv, "内容：" + item.msg_desc)
        }

        val message_tv = helper.getView<TextView>(R.id.message_tv)
        message_tv.setVisibility(if (item.msg_type == 4) View.VISIBLE else View.GONE)
    }
}
