/*
 * Renders card rows: the background comes from the card type's image, an optional name and round
 * logo follow, and the full card number is always set.
 */
package com.mellelor.ui.my.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.ListCardBean
import com.mellelor.utils.glide.GlideUtils

class CardBagListAdapter constructor() :
    BaseQuickAdapter<ListCardBean.Data, BaseViewHolder>(R.layout.adapter_card_bag_list_layout) {

    override fun convert(helper: BaseViewHolder, item: ListCardBean.Data) {
        val bgIv = helper.getView<ImageView>(R.id.bg_iv)
        val logoIv = helper.getView<ImageView>(R.id.logo_iv)
        val nameTv = helper.getView<TextView>(R.id.name_tv)

        // When ctype_info is null, this call sets none of the background, name or logo views; only
        // the number below is written.
        if (item.ctype_info != null) {
            Glide.with(bgIv.context).load(item.ctype_info?.ctype_bgimg).into(bgIv)
            // Name and logo are shown only when ctype_name_show equals "1"; null, empty or any
            // other value hides both.
            if (!TextUtils.isEmpty(item.ctype_info?.ctype_name_show)
                && TextUtils.equals(item.ctype_info?.ctype_name_show, "1")
            ) {
                nameTv.visibility = View.VISIBLE
                nameTv.text = item.ctype_info?.ctype_name
                logoIv.visibility = View.VISIBLE
                // The logo reuses the same ctype_bgimg URL as the background, loaded as a circle
                // through GlideUtils.
                GlideUtils.loadCircleUrl(item.ctype_info?.ctype_bgimg, 480, logoIv)
            } else {
                logoIv.visibility = View.GONE
                nameTv.visibility = View.GONE
            }
        }

        helper.setText(R.id.number_tv, item.full_card_no)
    }
}
