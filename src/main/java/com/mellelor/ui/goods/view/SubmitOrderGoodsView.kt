/*
 * Builds the goods section of the order form by stacking one SubmitOrderGoodsListView per supplier
 * into a LinearLayout. It keeps those views so their remarks can be gathered later.
 */
package com.mellelor.ui.goods.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.CarCheckoutBean

class SubmitOrderGoodsView(mContext: Context) :
    BaseViewHolder(View.inflate(mContext, R.layout.item_submit_order_goods_layout, null)) {
    var mContext = mContext;
    private val mLinearLayout: LinearLayout = getView(R.id.add_view_ll)
    /**
     * Keeps the child views in the order they were added to the layout, and remarkText relies on
     * that order.
     */
    private val lists: MutableList<SubmitOrderGoodsListView> = java.util.ArrayList()
    fun binData(data: CarCheckoutBean.Data) {
        // A null or empty supplier list adds nothing, so remarkText stays empty.
        if (data.supply_list != null && data.supply_list.isNotEmpty()) {
            for (supply in data.supply_list) {
                var view = SubmitOrderGoodsListView(mLinearLayout.context)
                view.binData(supply.goods, "" + data.pick_up_time)
                lists.add(view)
                mLinearLayout.addView(view.itemView)
            }
        }
    }

    // Remarks of all supplier lists, joined by "@EOF@" in list order
    val remarkText: String
        get() {
            var remark = ""
            for ((index, view) in lists.withIndex()) {
                // Remarks "a" and "b" give "a@EOF@b". An empty first remark still keeps its slot,
                // so the result would be "@EOF@b".
                remark += if (index == 0) view.getRemarkText() else "@EOF@" + view.getRemarkText()
            }
            return remark
        }


}
