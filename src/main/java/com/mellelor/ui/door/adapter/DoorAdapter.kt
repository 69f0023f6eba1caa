/*
 * Binds door rows, each showing the door name and a status badge. The badge's text, icon and
 * colours and the row background depend on the door's status. Status 1 takes one style and any
 * other value takes the second.
 */
package com.mellelor.ui.door.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.door.Door

class DoorAdapter : BaseQuickAdapter<Door, BaseViewHolder>(R.layout.adapter_door) {

    override fun convert(helper: BaseViewHolder, item: Door) {
        val pic_iv = helper.getView<ImageView>(R.id.pic_iv)
        helper.setText(R.id.tv_name, item.door_name)
        val tv_status = helper.getView<TextView>(R.id.tv_status)
        var parent = helper.getView<RelativeLayout>(R.id.parent)
        // Both branches set the text, icon, badge background and row background, so a recycled row
        // never keeps the other state's look.
        if (item.status == 1) {
            tv_status.text = "网络开关"
            val drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_signal1)
            if (drawable != null) {
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without bounds it would draw at zero size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            }
            tv_status.setCompoundDrawables(drawable, null, null, null)
            tv_status.setBackgroundResource(R.drawable.shape_bg_white_3)
            parent.setBackgroundResource(R.mipmap.door_bg1)
            tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.color_1777FF))
        } else {
            tv_status.text = "设备维护"
            val drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_signal2)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            }
            tv_status.setCompoundDrawables(drawable, null, null, null)
            tv_status.setBackgroundResource(R.drawable.shape_bg_gray_a4a4a4_3)
            parent.setBackgroundResource(R.mipmap.door_bg2)
            tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        }
    }
}
