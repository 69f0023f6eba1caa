/*
 * Shows a paged list of interaction messages in a pull-to-refresh list, and opens the related
 * detail screen when a row is tapped. A presenter built in onAttach sends the requests, and its
 * replies arrive in onResultSuccess, onResultFailed and onExceptions. Those callbacks tell
 * requests apart by a substring of the URL. A list page replaces or appends adapter rows depending
 * on pageIndex, which onRefresh, onLoadMore and the result callbacks all share. A mark-as-read
 * reply updates the host activity's read state and reloads from the first page, and a sticky
 * EventBus event can also force a reload.
 */
package com.mellelor.ui.my.message

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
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
import com.mellelor.bean.home.HomeIndex
import com.mellelor.bean.my.ListInteractBean
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.ui.find.FindDetailsActivity
import com.mellelor.ui.my.adapter.MessageInteractionAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.EmptyViewUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 互动信息
 */
class MessageInteractionFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {
    /**
     * Created in onAttach rather than with the view, so the adapter and its rows stay with the
     * fragment instance and are attached again in onViewCreated.
     */
    private var mAdapter: MessageInteractionAdapter? = null
    private var pageSize = "20"
    /**
     * The page last requested. It must be set before each request, because onResultSuccess
     * compares it with Config.INIT_PAGE to choose between replacing and appending rows.
     */
    private var pageIndex = Config.INIT_PAGE
    /**
     * Assigned in onAttach, which runs before onViewCreated sends the first request.
     */
    private lateinit var mPresenter: HomePresenter


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mAdapter = MessageInteractionAdapter()
        mPresenter = HomePresenter(this)
    }


    override fun getLayout(): Int {
        return R.layout.fragment_message_interaction_layout;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        // Calls this fragment's own listener to load the first page; it only sends the request and
        // does not put the layout into its refreshing state.
        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        // Registered once the view exists because the subscriber calls requireView(); a sticky
        // HomeIndex that was already posted is delivered during this call.
        EventBus.getDefault().register(this)
        mAdapter?.emptyView = EmptyViewUtils.setEmptyViewShop(baseActivity, "暂无任何互动消息记录~")
        mAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Items of any type other than ListInteractBean.ListBean fall through the when and
                // are ignored.
                adapter.getItem(i)?.let {
                    when (it) {
                        is ListInteractBean.ListBean -> {
                            it.let { bean ->
                                // unread messages are marked as read before opening the details
                                if (bean.is_read == 0) {
                                    // The detail screen opens without waiting for this request;
                                    // its success reply later reloads the list so the row shows as
                                    // read.
                                    mPresenter.viewMessage(bean.msg_id.toString())
                                }
                                IntentBuilder.Builder(requireView().findViewById<RecyclerView>(R.id.recyclerView).context,
                                        FindDetailsActivity::class.java)
                                        .putExtra("KEY", bean.dyna_id)
                                        .startActivity()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register in onViewCreated, so each view lifetime registers exactly once;
        // EventBus throws if an already registered subscriber registers again.
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = Config.INIT_PAGE
        mPresenter.listInteract(pageSize, pageIndex.toString())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request; a failed load-more rolls it back, so the next
        // load-more asks for the failed page again.
        pageIndex++
        mPresenter.listInteract(pageSize, pageIndex.toString())
    }


    companion object {
        fun getInstance(): MessageInteractionFragment {
            return MessageInteractionFragment()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStickyEventBusCome(eventBusEvent: HomeIndex) {
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            // Only events with code 10001 reload the list; any other HomeIndex is ignored.
            if (10001 == eventBusEvent.code) {
                onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            }
        }
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        try {
            // Both presenter calls report here, so the URL decides how obj is parsed; a reply
            // matching neither branch only stops the spinners.
            if (url.contains("news/listInteract")) {
                val bean = GsonUtil.getInstance().fromJson(obj, ListInteractBean::class.java)
                if (bean?.data != null) {
                    bean?.data?.list?.let { list ->
                        if (list.isNotEmpty()) {
                            // Example: a refresh sets pageIndex to INIT_PAGE, so its rows replace
                            // the list; after two load-mores pageIndex is INIT_PAGE+2 and those
                            // rows are appended.
                            if (Config.INIT_PAGE == pageIndex) {
                                mAdapter?.replaceData(list)
                            } else {
                                mAdapter?.addData(list)
                            }
                        } else {
                            // An empty page disables further load-more; an empty first page clears
                            // the rows, so the empty view shows.
                            if (Config.INIT_PAGE == pageIndex) mAdapter?.replaceData(list)
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                        }
                    } ?: kotlin.run {
                        // A reply whose data carries no list is treated like an empty page.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                    }
                } else {
                    try {
                        // A reply without data also ends load-more; the inner catch lets execution
                        // continue to the spinner stops below.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                    } catch (e: Exception) {
                        e.fillInStackTrace()
                    }
                }
            } else if (url.contains("news/viewMessage")) {
                (activity as MessageActivity).updateReadState()
                // The reload brings in each row's updated is_read. The cast requires the host to
                // be MessageActivity, and a failed cast lands in the outer catch.
                onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            }
            try {
                // Runs after either branch and stops whichever spinner is active.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            } catch (e: Exception) {
                e.fillInStackTrace()
            }
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    override fun onResultFailed(url: String, `object`: Any, json: String) {
        super.onResultFailed(url, `object`, json)
        if (url.contains("news/listInteract")) {
            // The guard keeps pageIndex from going below INIT_PAGE when a first-page refresh
            // fails.
            if (pageIndex > Config.INIT_PAGE) pageIndex--
            try {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            } catch (e: Exception) {
                e.fillInStackTrace()
            }
        }
    }

    /**
     * Called without a URL, so both spinners are stopped, and a load-more's page given back,
     * unconditionally.
     */
    override fun onExceptions(e: Throwable?) {
        super.onExceptions(e)
        if (pageIndex > Config.INIT_PAGE) pageIndex--
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }
}
