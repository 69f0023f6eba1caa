/*
 * Shows a community store card: the store picture with rounded corners, the community name, and
 * the full address after a fixed label. The views are looked up once at construction, so binData
 * can be called again to rebind the same holder to another record.
 */
package com.mellelor.ui.goods.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.HistoryCommunityBean
import com.mellelor.utils.glide.GlideUtils

class ShopMessageViewHolder(mContext: Context) :
    BaseViewHolder(View.inflate(mContext, R.layout.shop_message_view_layout, null)) {
    var mContext = mContext;
    private val picIv: ImageView = getView(R.id.pic_iv)
    private val communityName: TextView = getView(R.id.communityName)
    private val fullAddress: TextView = getView(R.id.fullAddress)
    fun binData(data: HistoryCommunityBean.DataBean) {
        GlideUtils.loadCornerHttpUrl(data.disUserHeadImg, 10f, picIv);
        communityName.text = data.communityName;
        fullAddress.text = "门店地址：" + data.fullAddress;
    }
}
