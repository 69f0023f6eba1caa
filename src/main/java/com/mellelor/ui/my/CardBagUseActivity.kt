/*
 * Shows one card's usage records page by page, 20 per request. cardId is read from the intent's
 * IntentBuilder.KEY. onRefresh resets pageNum to Config.INIT_PAGE and onLoadMore increments it,
 * and both send userCordList with the card id, page and size. onResultSuccess replaces the rows
 * when pageNum is the first page and appends them otherwise, then ends both the refresh and
 * load-more animations.
 */
package com.mellelor.ui.my

import android.os.Bundle
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.UserCordListBean
import com.mellelor.presenter.goods.MyPresenter
import com.mellelor.ui.my.adapter.CardBagUseAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.EmptyViewUtils
import kotlinx.android.synthetic.main.activity_card_bag_use_layout.*

class CardBagUseActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {

    private var mAdapter: CardBagUseAdapter? = null

    private lateinit var mMyPresenter: MyPresenter

    // Page last requested; onResultSuccess compares it with Config.INIT_PAGE to choose between
    // replacing and appending, so it must not change between a request and its reply.
    private var pageNum = Config.INIT_PAGE

    private var cardId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_bag_use_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("使用记录")
        // Without the extra, cardId stays empty and is still sent as the card id in every request.
        if (intent.getStringExtra(IntentBuilder.KEY) != null) {
            cardId = intent.getStringExtra(IntentBuilder.KEY)
        }
        mMyPresenter = MyPresenter(this)

        mAdapter = CardBagUseAdapter()
        recyclerView.adapter = mAdapter
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setOnRefreshListener(this)

        // Sends the first page request when the screen opens.
        onRefresh(refreshLayout)
        mAdapter?.setEmptyView(EmptyViewUtils.setEmptyViewShop(this, "暂无使用记录"))
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("usercard/userRecordList")) {
            val bean = GsonUtil.instance.fromJson(json, UserCordListBean::class.java)
            // An empty page leaves the rows as they are, and pageNum keeps its incremented value,
            // so the next load-more asks for the page after it.
            if (bean?.data?.isNotEmpty() == true) {
                // For example, after a refresh and two load-mores pageNum is INIT_PAGE + 2, so
                // that reply is appended.
                if (Config.INIT_PAGE == pageNum) {
                    mAdapter?.setNewData(bean.data ?: emptyList())
                } else {
                    mAdapter?.addData(bean.data ?: emptyList())
                }

            }
        }
        // Both calls run for every reply, whatever its url and whether or not rows came back.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the request so it asks for the next page and the reply is appended.
        pageNum++
        mMyPresenter.userCordList(cardId, pageNum.toString(), "20")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Reset so the reply replaces all rows instead of appending to them.
        pageNum = Config.INIT_PAGE
        mMyPresenter.userCordList(cardId, pageNum.toString(), "20")
    }
}
