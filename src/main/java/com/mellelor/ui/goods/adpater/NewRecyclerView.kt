/*
 * Holds a horizontal list of purchasable goods. Tapping one opens ProductDetailsActivity with the
 * item's actId as the "KEY" extra, directly from this holder. The stored mViewClickListener is
 * never called here. setNewData and getAddData replace or append the list, and the two visibility
 * methods show or hide the whole holder view.
 */
package com.mellelor.ui.goods.adpater

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.R
import com.xiao.library.base.BaseApplication
import com.xiao.library.utli.IntentBuilder
import com.mellelor.bean.goods.BuyGoodsListBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.ui.goods.ProductDetailsActivity

class NewRecyclerView(var view: View?, var mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {

    private var recyclerView: RecyclerView
    private var mAdapter: NewRecyclerAdapter? = null

    init {

        recyclerView = getView(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(BaseApplication.getAppContext())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mAdapter = NewRecyclerAdapter()
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val itemData = adapter.getItem(position)
            // The type check skips any item that is not a BuyGoodsListBean.Data, so no screen
            // opens for it.
            if (null != itemData && itemData is BuyGoodsListBean.Data) {
                IntentBuilder
                        .Builder(BaseApplication.getAppContext(), ProductDetailsActivity::class.java)
                        .putExtra("KEY", itemData.actId)
                        .startActivity()
            }
        }
    }


    fun setVisibility() {
        // Only a GONE view is shown; an INVISIBLE one stays invisible.
        if (null != view && view?.visibility == View.GONE) {
            view?.visibility = View.VISIBLE
        }
    }

    fun setVisibilityGone() {
        // Only a VISIBLE view is hidden; INVISIBLE is left as it is.
        if (null != view && view?.visibility == View.VISIBLE) {
            view?.visibility = View.GONE
        }
    }


    fun getAddData(list: MutableList<BuyGoodsListBean.Data>) {
        // Appends to the goods already shown.
        mAdapter?.addData(list)
    }

    fun setNewData(list: MutableList<BuyGoodsListBean.Data>) {
        // Replaces all goods shown in the list.
        mAdapter?.setNewData(list)
    }
}
