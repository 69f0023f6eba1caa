/*
 * Shows the user's reward list in pages of 20, reloaded by pulling down and extended by pushing
 * up. Both gestures call SignPresenter.myReward with pageIndex, and onResultSuccess reads that
 * same field to decide whether the reply replaces or extends the adapter's list, so a reply is
 * judged by whatever pageIndex holds when it arrives.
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

class IntegralActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener  {
    private lateinit var mSignPresenter: SignPresenter
    var mAdapter: IntegralAdapter? = null
    var pageIndex = Config.INIT_PAGE
    /**
     * Kept as a string because myReward takes the size and page as strings.
     */
    var page_size="20"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_layout)
        setToolbarBackDrawable()
        initImmersionBar( R.id.toolbar)
        setTitle("我的奖励")
        mSignPresenter= SignPresenter(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                .setOnLoadMoreListener(this)
        mAdapter = IntegralAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter=mAdapter
        // The first page is loaded by calling the refresh handler directly rather than through the
        // layout's gesture.
        onRefresh(findViewById(R.id.refreshLayout))
        mAdapter?.setEmptyView(EmptyViewUtils.setEmptyViewShop(this, "暂无奖励"))
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("sign/myReward")) {
            var mBean = GsonUtil.getInstance().fromJson(json, MyRewardBean::class.java)
            // This passes whenever data is non-null, even for an empty list, so an empty first
            // page clears the adapter and lets the empty view show.
            if (mBean?.data?.isNotEmpty() != null){
                if (pageIndex == Config.INIT_PAGE) {
                    mAdapter?.replaceData(mBean?.data)
                } else {
                    mAdapter?.addData(mBean?.data)
                }
            }
        }
        // Both indicators are stopped after every reply, whichever url it was for and whichever
        // gesture started it.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        // A failed load-more gives its page back, so the next one asks for it again.
        if (pageIndex > Config.INIT_PAGE) pageIndex = pageIndex-1
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always restarts from the first page, dropping any load-more progress.
        pageIndex = Config.INIT_PAGE
        mSignPresenter.myReward(page_size,"$pageIndex")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; onResultFailed reverts it.
        pageIndex = pageIndex+1
        mSignPresenter.myReward(page_size,"$pageIndex")
    }

}
