/*
 * Hosts a horizontal goods RecyclerView whose adapter is created in onViewCreated but given no
 * data here. getInstance ignores its type argument and returns a new fragment each time.
 * getAddData only ends a load-more on the layout it is handed.
 */
package com.mellelor.ui.goods

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.ui.goods.adpater.GoodsHorizontalAdapter

/**
 * @Description 横向
 */
class GoodsHorizontalFragment : BaseFragment() {
    private var mAdapter: GoodsHorizontalAdapter? = null

    companion object {
        fun getInstance(type: String): GoodsHorizontalFragment {
            return GoodsHorizontalFragment()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter = GoodsHorizontalAdapter()
        getView()!!.findViewById<RecyclerView>(R.id.recyclerView)
            .adapter = mAdapter
    }

    fun getAddData(mRefreshLayout: SmartRefreshLayout?) {
        // Because of the !!, passing null throws a NullPointerException here.
        mRefreshLayout!!.finishLoadMore()

    }

    override fun getLayout(): Int {
        return R.layout.fragment_goods_horizontal
    }
}
