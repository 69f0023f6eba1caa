/*
 * Shows a paged list of points records that supports pull-to-refresh and load-more. Refresh resets
 * the page and load-more advances it, and both ask SignPresenter for one page. The reply arrives
 * in onResultSuccess or onResultFailed, which fill the adapter and stop both indicators. pageIndex
 * is the shared state that decides whether a reply replaces the list or is appended to it.
 */
package com.mellelor.ui.my.integral

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.MyRewardBean
import com.mellelor.presenter.user.SignPresenter
import com.mellelor.ui.my.adapter.IntegralAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.EmptyViewUtils

class IntegralDetailedActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Starts at Config.INIT_PAGE. Any higher value makes the next successful reply append rather
     * than replace.
     */
    var pageIndex = Config.INIT_PAGE
    /**
     * Sent to the presenter as a string, like the page number.
     */
    var page_size: String = "20"
    private lateinit var mSignPresenter: SignPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        title = "积分明细"
        mSignPresenter = SignPresenter(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        mAdapter = IntegralAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Called directly so the first page loads on open. The adapter is set just above, so the
        // reply has a list to fill.
        onRefresh(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        this.mAdapter?.setEmptyView(EmptyViewUtils.setEmptyViewShop(this, "暂无明细记录"))


    }

    /**
     * Assigned in onCreate and nullable, so the callbacks reach it through safe calls.
     */
    var mAdapter: IntegralAdapter? = null

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Only replies whose url contains this path fill the list, but the indicators below are
        // stopped for every reply.
        if(url.contains("sign/myIntegral")) {
            val rewardBean = GsonUtil.getInstance().fromJson(json, MyRewardBean::class.java)
            // An empty list still replaces the current data on the first page
            if(rewardBean?.data != null) {
                // For example, after two load-mores pageIndex is INIT_PAGE plus 2, so the new rows
                // are appended.
                if(pageIndex == Config.INIT_PAGE) {
                    this.mAdapter?.replaceData(rewardBean?.data)
                } else {
                    this.mAdapter?.addData(rewardBean?.data)
                }
            }
        }
        // Both are stopped because the reply does not tell which gesture started the request.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        // A failed load-more gives its page back, so the next one asks for it again.
        if (pageIndex > Config.INIT_PAGE) pageIndex--
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting before the request makes its reply replace the list.
        pageIndex = Config.INIT_PAGE
        mSignPresenter.myIntegral(page_size, pageIndex.toString())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageIndex moves forward before the request; onResultFailed rolls it back.
        pageIndex++
        mSignPresenter.myIntegral(page_size, pageIndex.toString())
    }
}
