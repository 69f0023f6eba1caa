/*
 * Binds purchasable goods into horizontal cards: a Fresco SimpleDraweeView loads the SKU image by
 * URI, with the name and a ¥-prefixed activity price.
 */
package com.mellelor.ui.goods.adpater

import android.net.Uri

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.mellelor.R
import com.mellelor.bean.goods.BuyGoodsListBean

class NewRecyclerAdapter : BaseQuickAdapter<BuyGoodsListBean.Data, BaseViewHolder>(R.layout.item_new_recycler_adapter) {

    override fun convert(helper: BaseViewHolder, item: BuyGoodsListBean.Data) {
        // The second argument is Fresco's caller context, passed as null.
        helper.getView<SimpleDraweeView>(R.id.imageView6).setImageURI(Uri.parse(item.skuImage), null)
        helper.setText(R.id.name_tv,item.spuName)
        helper.setText(R.id.money_tv,"¥ ${item.actPrice}")
    }
}
