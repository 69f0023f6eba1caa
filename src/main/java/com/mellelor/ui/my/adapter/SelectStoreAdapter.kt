/*
 * Binds one store per row: the head image is loaded from headImg through Fresco, the name is set
 * as is, and the distance and full address are each shown after a fixed label prefix. here_tv is
 * registered so that its taps reach the adapter's child-click listener.
 */
package com.mellelor.ui.my.adapter

import android.net.Uri
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.mellelor.R
import com.mellelor.bean.my.LoadHistoryCommunityBean

class SelectStoreAdapter :
    BaseQuickAdapter<LoadHistoryCommunityBean.Data, BaseViewHolder>(R.layout.adapter_select_store) {
    override fun convert(helper: BaseViewHolder, item: LoadHistoryCommunityBean.Data) {
        helper.getView<SimpleDraweeView>(R.id.pic_iv)
            .setImageURI(Uri.parse(item.headImg), null)
        helper.setText(R.id.communityName, item.communityName)
        // The distance value is inserted as it stands, with no unit or number formatting added
        // here.
        helper.setText(R.id.distance_tv, "距您：${item.distance}")
        helper.setText(R.id.fullAddress, "门店地址：${item.fullAddress}")
        helper.addOnClickListener(R.id.here_tv)
    }
}
