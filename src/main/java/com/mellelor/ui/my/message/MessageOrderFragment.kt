/*
 * Lists order messages page by page in a pull-to-refresh list, and opens the order's detail screen
 * when a row is tapped. A presenter built in onAttach sends the requests, and the result callbacks
 * match each reply by its URL. A newsListOrder page replaces or appends rows according to
 * pageIndex. A viewMessage reply updates the host activity's read state and reloads from the first
 * page. The first request goes out at the end of onViewCreated, after the adapter, listeners and
 * click handling are in place.
 */
package com.mellelor.ui.my.message

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.bean.my.NewsListOrderBean
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.ui.my.adapter.MessageOrderAdapter
import com.mellelor.ui.my.integral.IntegralOrderDetailsActivity
import com.mellelor.utils.Config
import com.mellelor.utils.EmptyViewUtils

/**
 * 订单消息界面 积分购物订单消息
 */
class MessageOrderFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Built in onAttach; onViewCreated then attaches it to the RecyclerView and gives it its empty
     * view and click listener.
     */
    private var mAdapter: MessageOrderAdapter? = null
    private var pageSize = "20"
    /**
     * When a page arrives, a value equal to Config.INIT_PAGE means the rows are replaced, and any
     * higher value means they are appended.
     */
    private var pageIndex = Config.INIT_PAGE
    private lateinit var mPresenter: HomePresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mAdapter = MessageOrderAdapter()
        mPresenter = HomePresenter(this)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_message_order_layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        mAdapter?.emptyView = EmptyViewUtils.setEmptyViewShop(baseActivity, "暂无任何消息记录~")
        mAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                adapter.getItem(position)?.let { item ->
                    if (item is NewsListOrderBean.ListBean) {
                        // unread messages are marked as read before opening the order
                        if (item.is_read == 0){
                            // The order screen opens straight away; when this request succeeds,
                            // the list reloads so the row's is_read changes.
                            mPresenter.viewMessage(item.msg_id.toString())
                        }
                        IntentBuilder.Builder(context,IntegralOrderDetailsActivity::class.java)
                                .putExtra("KEY","${item.order_id}")
                                .startActivity()
                    }
                }
            }
        }




        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to the first page makes the reply replace the existing rows.
        pageIndex = Config.INIT_PAGE
        mPresenter.newsListOrder(pageSize, pageIndex.toString())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: starting from INIT_PAGE, two load-mores request INIT_PAGE+1 and then
        // INIT_PAGE+2, and each page is appended when it arrives.
        pageIndex++
        mPresenter.newsListOrder(pageSize, pageIndex.toString())
    }

    companion object {
        fun getInstance(): MessageOrderFragment {
            return MessageOrderFragment()
        }
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        // List pages and mark-as-read replies both arrive here, so a substring of the URL
        // separates them.
        if (url.contains("news/listOrder")) {
            val bean = GsonUtil.getInstance().fromJson(obj, NewsListOrderBean::class.java)
            // When data is absent, no rows change and only the spinners below are stopped.
            if (bean?.data != null) {
                bean?.data?.list?.let { list ->
                    if (list.isNotEmpty()) {
                        if (Config.INIT_PAGE == pageIndex) {
                            mAdapter?.replaceData(list)
                        } else {
                            mAdapter?.addData(list)
                        }
                    } else {
                        // An empty page turns off further load-more, and the existing rows stay.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                    }
                } ?: kotlin.run {
                    // A missing list is handled like an empty page.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                }
            }
        }else if (url.contains("news/viewMessage")) {
            (activity as MessageActivity).updateReadState()
            // The host activity must be a MessageActivity. The reload then fetches the first page
            // again with fresh read flags.
            onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        }
        try {
            // Runs after either branch to stop both spinners; the catch keeps a failed view lookup
            // from escaping.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    override fun onResultFailed(url: String, `object`: Any, json: String) {
        super.onResultFailed(url, `object`, json)
        // Only failures of the list request stop the spinners here.
        if (url.contains("news/listOrder")) {
            try {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            } catch (e: Exception) {
                e.fillInStackTrace()
            }
        }
    }

    override fun onExceptions(e: Throwable?) {
        super.onExceptions(e)
        // Stops both spinners for any exception, as no URL is available to tell the requests
        // apart.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }
}
