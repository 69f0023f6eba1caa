/*
 * Puts each search string into text_tv of its row; the holder is forced non-null with !!.
 */
package com.mellelor.ui.goods.adpater

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R

class SearchGoodsAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_search_goods) {
    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper!!.setText(R.id.text_tv, item)
    }
}
