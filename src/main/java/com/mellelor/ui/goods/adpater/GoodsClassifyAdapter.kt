/*
 * Renders the rows of the category navigation, styles each row by its select flag, and uses
 * setSelect to keep one row selected at a time.
 */
package com.mellelor.ui.goods.adpater

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.GoodsCategoryListBean

/**
 * 分类左侧导航条
 */
class GoodsClassifyAdapter : BaseQuickAdapter<GoodsCategoryListBean.Data, BaseViewHolder>(R.layout.adapter_goods_classify) {
    override fun convert(helper: BaseViewHolder?, item: GoodsCategoryListBean.Data?) {
        val background_ll = helper!!.getView<LinearLayout>(R.id.background_ll)
        val name_tv = helper.getView<TextView>(R.id.name_tv)
        val lien_v = helper.getView<View>(R.id.lien_v)
        name_tv.text = item!!.name
        // Selected rows get a white background, darker text and a visible indicator line;
        // INVISIBLE keeps the line's space so rows do not shift.
        background_ll.setBackgroundResource(if (item.select) R.color.white else R.color.color_F5F5F5)
        name_tv.setTextColor(ContextCompat.getColor(name_tv.context, if (item.select) R.color.color_333333 else R.color.color_666666))
        lien_v.visibility = if (item.select) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Clears every flag before setting mBean's, so a mBean that is not in data leaves no row
     * marked; the full refresh rebinds all rows.
     */
    fun setSelect(mBean: GoodsCategoryListBean.Data) {
        for (data in data) {
            data.select = false
        }
        mBean.select = true
        notifyDataSetChanged()
    }
}
