/*
 * Shows the goods of one supplier in the order form as a nested list, with the estimated pickup
 * time above it and a remark box the user can type into. The adapter is created and attached once
 * at construction, so binData only swaps the items and the pickup text.
 */
package com.mellelor.ui.goods.view

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.CarCheckoutBean

class SubmitOrderGoodsListView(mContext: Context) :
    BaseViewHolder(View.inflate(mContext, R.layout.item_submit_order_goods_list_layout, null)) {
    var mContext = mContext;
    private val mRecyclerView: RecyclerView = getView(R.id.recyclerView)
    private val zitishijianTv: TextView = getView(R.id.zitishijian_tv)
    private val mRemarkEt: EditText = getView(R.id.remark_et)

    private val mAdapter = SubmitOrderGoodsAdapter()

    init {
        mRecyclerView.layoutManager = LinearLayoutManager(mRecyclerView.context)
        mRecyclerView.adapter = mAdapter
    }

    fun binData(data: List<CarCheckoutBean.GoodX>, pick_up_time: String) {
        zitishijianTv.text = "预计" + pick_up_time + "可自提"
        // replaceData drops the previous items, so calling binData again shows only the new list.
        mAdapter.replaceData(data)
    }

    /**
     * Returns whatever is typed at the moment of the call, or an empty string if the box is
     * untouched.
     */
    fun getRemarkText(): String {
        return mRemarkEt.text.toString()
    }
}
