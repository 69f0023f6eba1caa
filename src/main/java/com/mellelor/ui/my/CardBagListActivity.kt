/*
 * Lists the user's cards and opens CardBagActivity for the tapped one, passing its card_id under
 * IntentBuilder.KEY. onCreate wires the adapter and refresh layout, then calls onRefresh itself to
 * send the first listCard request; pull-to-refresh sends it again. When a reply arrives,
 * onResultSuccess stops the refresh and, for the listCard url, swaps the adapter's rows for the
 * parsed list. Loading more is switched off, so the whole list comes from one request.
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
import com.mellelor.bean.my.ListCardBean
import com.mellelor.presenter.goods.MyPresenter
import com.mellelor.ui.my.adapter.CardBagListAdapter
import com.mellelor.utils.EmptyViewUtils
import kotlinx.android.synthetic.main.activity_card_bag_list_layout.*

class CardBagListActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {

    private var mAdapter: CardBagListAdapter? = null

    // Must be set before onRefresh runs, since onRefresh calls listCard on it; onCreate assigns it
    // first.
    private lateinit var mMyPresenter: MyPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_bag_list_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("卡包列表")
        mMyPresenter = MyPresenter(this)
        mAdapter = CardBagListAdapter()
        recyclerView.adapter = mAdapter
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setEnableLoadMore(false)
        // Sends the first listCard request; onRefresh does not use its refreshLayout argument.
        onRefresh(refreshLayout)
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // Taps on rows that are not ListCardBean.Data start nothing.
            if (item is ListCardBean.Data) {
                IntentBuilder.Builder(this,CardBagActivity::class.java)
                    .putExtra(IntentBuilder.KEY,item.card_id)
                    .startActivity()
            }
        }
        // Shown with the text "暂无卡包" while the adapter holds no rows.
        mAdapter?.setEmptyView(EmptyViewUtils.setEmptyViewShop(this, "暂无卡包"))
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Called before the url check, so the refresh ends for every reply, including ones this
        // screen does not parse.
        refreshLayout.finishRefresh()
        if (url.contains("usercard/listCard")) {
            val bean = GsonUtil.instance.fromJson(json, ListCardBean::class.java)
            // A null or empty list keeps the previous rows, so a refresh that finds no cards does
            // not clear the screen.
            if (bean?.data?.isNotEmpty() == true) {
                mAdapter?.replaceData(bean.data?: emptyList())
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load more is disabled for this list
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mMyPresenter.listCard()
    }
}
