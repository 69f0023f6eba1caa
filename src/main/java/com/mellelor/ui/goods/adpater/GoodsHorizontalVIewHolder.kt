/*
 * Hosts a category tab strip, a horizontal goods list and a classify button. User actions go to
 * mViewClickListener as codes: 1001 with the selected tab's category, 1002 with a tapped goods
 * item or its buy button, and 1003 for the classify button. bindData builds the tabs. setNewData
 * and getAddData replace or append goods in the inner adapter, so the caller reloads goods when it
 * gets 1001.
 */
package com.mellelor.ui.goods.adpater

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.tabs.TabLayout
import com.jiaAnJu.property.R
import com.mellelor.bean.goods.IndexInfoBean
import com.mellelor.bean.goods.LoadGoodsListBean
import com.mellelor.connector.ViewClickListener

class GoodsHorizontalVIewHolder(var view: View?, var mViewClickListener: ViewClickListener?) : BaseViewHolder(view), TabLayout.OnTabSelectedListener {

    private var mTablayout: TabLayout
    private var recyclerView: RecyclerView
    private var classify_tv: TextView
    private var mAdapter: GoodsHorizontalAdapter? = null

    init {
        mTablayout = getView(R.id.tab_layout)
        recyclerView = getView(R.id.recyclerView)
        classify_tv = getView(R.id.classify_tv)
        mAdapter = GoodsHorizontalAdapter()
        recyclerView.adapter = mAdapter
        // Registers this holder, whose tab callbacks are empty. The anonymous listener added below
        // does the reporting.
        mTablayout.addOnTabSelectedListener(this)
        classify_tv.setOnClickListener {
            if (null != mViewClickListener)
                mViewClickListener?.onClickListener(1003, "click", null)
        }

        //TabLayout点击事件
        mTablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The tag is the IndexInfoBean.Category that bindData stored on the tab.
                mViewClickListener?.onClickListener(1001, "DATA", tab?.tag)
            }
        })

        //点击每一个item
        mAdapter!!.setOnItemClickListener { adapter, _, position ->
            mViewClickListener?.onClickListener(1002, "click", adapter.getItem(position))
        }

        //点击每一个item的child
        mAdapter!!.setOnItemChildClickListener { adapter, _, position ->
            mViewClickListener?.onClickListener(1002, "click", adapter.getItem(position))
        }


    }


    fun bindData(category_list: MutableList<IndexInfoBean.Category>?) {
        // After the clear, adding the first tab to the empty layout selects it, so each rebind
        // with a non-empty list reports 1001 for the first category.
        mTablayout.removeAllTabs()
        category_list?.let {
            for ((index, value) in category_list.withIndex()) {
                // Tabs keep the list order. A null entry gets a tab with null text and a null tag.
                mTablayout.addTab(mTablayout.newTab().setText(value?.name).setTag(value), index)
            }
        }
    }


    fun getAddData(list: MutableList<LoadGoodsListBean.ListBean>?) {
        // Appends to the current goods; a null list adds nothing.
        mAdapter!!.addData(list)
    }

    /**
     * Replaces the whole goods list, for example when the category changes.
     */
    fun setNewData(list: MutableList<LoadGoodsListBean.ListBean>?) {
        mAdapter!!.setNewData(list)
    }


    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {

    }

}
