/*
 * Loads and shows a paged list of refund orders for one status tab. onViewCreated wires
 * pull-to-refresh and load-more to the presenter and starts the first load at once. Replies come
 * back through onResultSuccess or onResultFailed, which either replace or append rows and stop the
 * refresh and load-more indicators. The page counter links them: onRefresh resets it, onLoadMore
 * raises it before asking, a failure lowers it again, and success compares it with
 * Config.INIT_PAGE to choose between replacing and appending.
 */
package com.mellelor.ui.goods.order

import android.content.Context
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.bean.goods.RefundOrderListBean
import com.mellelor.presenter.goods.OrderPresenter
import com.mellelor.ui.goods.order.adapter.SalesServiceAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.EmptyViewUtils
import kotlinx.android.synthetic.main.fragment_sales_service_layout.*

class SalesServiceFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {
    // Created in onAttach with this fragment as its target, so it exists before onViewCreated
    // calls onRefresh.
    private lateinit var mPresenter: OrderPresenter
    private lateinit var mAdapter: SalesServiceAdapter
    private var page = Config.INIT_PAGE
    // Page size, sent as a string with each request.
    private var size = "20"
    // Sent as it is, next to currentTab, in every refundOrderList call.
    private var orderStatus = ""

    //0=全部，1=处理中，2=已退款，3=已拒绝
    private var currentTab = "0"

    override fun getLayout(): Int {
        return R.layout.fragment_sales_service_layout
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mPresenter = OrderPresenter(this)
        // Reads the status that getInstance stored, keeping "0" if the key is absent;
        // requireArguments throws if the fragment was built without arguments.
        currentTab = requireArguments().getString("currentTab", currentTab)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        mAdapter = SalesServiceAdapter()
        recyclerView.adapter = mAdapter
        // Shown by the adapter in place of rows whenever it holds no data.
        mAdapter.emptyView = EmptyViewUtils.setEmptyViewShop(baseActivity, "暂无任何售后服务记录~")
        mAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val item = adapter.getItem(position)
                // getItem is untyped here, so the check both guards against null and gives access
                // to ref_id, which the detail screen receives under "KEY".
                if (item is RefundOrderListBean.Data) {
                    IntentBuilder.Builder(recyclerView.context, SalesDetailsActivity::class.java)
                        .putExtra("KEY", item.ref_id)
                        .startActivity()
                }
            }
        })
        // Starts the first load straight away by calling the refresh handler directly.
        onRefresh(refreshLayout)
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Every presenter reply arrives here, so only the refund-list URL touches the rows.
        if (url.contains("order/refundorderlist")) {
            val bean: RefundOrderListBean? =
                GsonUtil.getInstance().fromJson(json, RefundOrderListBean::class.java)
            // A reply with no data changes nothing. Otherwise, with page at INIT_PAGE the rows are
            // replaced; after one load-more, page is INIT_PAGE + 1 and the new rows are appended.
            if (bean?.data != null) {
                if (Config.INIT_PAGE == page) {
                    mAdapter.replaceData(bean.data)
                } else {
                    mAdapter.addData(bean.data)
                }
            }
        }
        // The view may already be gone when a late reply arrives, so the layout is checked first.
        if (null != refreshLayout) {
            // Both are stopped because the reply can belong to either a refresh or a load-more.
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    override fun onResultFailed(url: String, any: Any?, json: String?) {
        super.onResultFailed(url, any, json)
        // A failed load-more steps page back, so the next one asks for that page again.
        if (url.contains("order/refundorderlist") && page > Config.INIT_PAGE) page--
        if (null != refreshLayout) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always starts again from the first page, and the success handler then replaces
        // the rows.
        page = Config.INIT_PAGE
        mPresenter.refundOrderList(page.toString(), size, orderStatus, currentTab)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Raised before the request; if page was 2 and the call fails, onResultFailed puts it back
        // to 2, so the next load-more asks for 3 again.
        page++
        mPresenter.refundOrderList(page.toString(), size, orderStatus, currentTab)
    }

    companion object {
        /**
         * Creates the fragment for one status string.
         */
        fun getInstance(currentTab: String): SalesServiceFragment {
            val fragment = SalesServiceFragment()
            // The status goes in the arguments, so a fragment the system recreates keeps it.
            fragment.arguments = Bundle().apply { putString("currentTab", currentTab) }
            return fragment
        }
    }
}
