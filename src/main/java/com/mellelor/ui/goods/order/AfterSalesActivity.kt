/*
 * Lists after-sale records page by page, with pull-to-refresh and load-more. onRefresh resets page
 * to INIT_PAGE and onLoadMore increments it, and both then call orderList with size 20.
 * onResultSuccess replaces the adapter data on the first page and appends it otherwise, then stops
 * both indicators. Tapping an Order opens the details screen with its id under "KEY" for request
 * DETAIL_CODE, and a RESULT_OK return starts a fresh refresh.
 */
package com.mellelor.ui.goods.order

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.AfterSalesBean
import com.mellelor.bean.my.Order
import com.mellelor.presenter.wanjia.HomeWJPresenter
import com.mellelor.ui.goods.order.adapter.AfterSalesAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.EmptyViewUtils
import kotlinx.android.synthetic.main.activity_after_sales_layout.*
import org.json.JSONObject

class AfterSalesActivity : BaseActivity() , OnRefreshListener, OnLoadMoreListener {
    private lateinit var mPresenter: HomeWJPresenter
    /**
     * The request handlers set page and the response handler reads it, so it must already hold the
     * requested page when a response arrives. That is how replace and append are chosen.
     */
    private var page = Config.INIT_PAGE
    private var size = 20
    /**
     * Request code used both when the details screen is started and when its result is checked.
     */
    val DETAIL_CODE  = 9
    private lateinit var mAdapter: AfterSalesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_sales_layout)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        title = "售后列表"

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        mPresenter = HomeWJPresenter(this)
        mAdapter = AfterSalesAdapter()
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(EmptyViewUtils.setEmptyViewShop(this, "暂无任何售后服务记录~"))

        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // Only Order items open the details screen; taps on items of any other type are
                // ignored.
                when(val item = adapter!!.getItem(position)){
                    is Order ->{
                        val intent = Intent(this@AfterSalesActivity, AfterSaleDetailsActivity::class.java)
                        intent.putExtra("KEY", ""+item.id)
                        startActivityForResult(intent, DETAIL_CODE)
                    }
                }
            }
        })

        // The first load goes through the refresh path, so it starts at INIT_PAGE and replaces the
        // data.
        onRefresh(refreshLayout)
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("/web/?_mall_id=1&r=apply/order/list")) {
            val jsonObject = JSONObject(json)
            val bean = GsonUtil.getInstance().fromJson(json, AfterSalesBean::class.java)
            if (bean != null && bean.data != null) {
                // Example: after a refresh, page equals INIT_PAGE, so the list is replaced. After
                // one load-more, page is INIT_PAGE + 1, so the returned rows are appended.
                if (Config.INIT_PAGE == page)
                    mAdapter.replaceData(bean.data.list)
                else
                    mAdapter.addData(bean.data.list)
            }
        }

        // This runs for every URL, so the indicators stop after any successful response, matched
        // or not.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)

        // Stops the indicators on failure too; a failed load-more steps page back, so the next
        // try asks for that page again.
        if (page > Config.INIT_PAGE) page--
        if (refreshLayout != null) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = Config.INIT_PAGE
        // Both refresh and load-more pass the same fixed arguments 5 and "" along with page and
        // size.
        mPresenter.orderList(page, size, 5, "")
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request is sent, and onResultFailed steps it back if the
        // request fails.
        page++
        mPresenter.orderList(page, size, 5, "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list reloads only when the details screen reports RESULT_OK, which it sets after a
        // successful cancel.
        if (resultCode == RESULT_OK && requestCode == DETAIL_CODE)
            onRefresh(refreshLayout)
    }


}
