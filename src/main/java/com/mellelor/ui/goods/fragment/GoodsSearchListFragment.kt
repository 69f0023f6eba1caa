/*
 * Shows paged goods search results with pull-to-refresh and load-more, and adds a tapped item to
 * the cart. The host calls setSearchText to run a search. Each query goes through GoodsPresenter,
 * and replies come back in onResultSuccess, which is routed by URL. Page results replace or extend
 * the adapter list, depending on pageNum. A cart-add reply shows its message and is posted as a
 * sticky EventBus event. Every success, failure or exception callback finishes both refresh
 * indicators.
 */
package com.mellelor.ui.goods.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.bean.goods.AddCarBean
import com.mellelor.bean.goods.LoadGoodsListBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.presenter.goods.GoodsPresenter
import com.mellelor.ui.goods.ProductDetailsActivity
import com.mellelor.ui.goods.adpater.GoodsSearchListAdapter
import com.mellelor.ui.goods.parameter.ParameterData
import com.mellelor.utils.Config
import com.mellelor.utils.EmptyViewUtils
import com.mellelor.utils.UserUtils

import kotlinx.android.synthetic.main.fragment_goods_search_list.view.*

import org.greenrobot.eventbus.EventBus

class GoodsSearchListFragment : BaseFragment(), View.OnClickListener, OnRefreshListener,
    OnLoadMoreListener {

    private lateinit var mAdapter: GoodsSearchListAdapter
    private var listener: ViewClickListener? = null
    private lateinit var mParameterData: ParameterData
    private lateinit var mPresenter: GoodsPresenter

    /**
     * The presenter, adapter and ParameterData are created here so that the click handlers and
     * setSearchText can use them once the view exists. The community id is copied into the cart
     * parameters.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mPresenter = GoodsPresenter(this)
        mCommunityId = UserUtils.getInstance().communityIdData
        mAdapter = GoodsSearchListAdapter()
        mParameterData = ParameterData()
        mParameterData.community_id = mCommunityId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().search_tv.setOnClickListener(this)
        requireView().recyclerView.adapter = mAdapter
        requireView().refreshLayout.setOnRefreshListener(this)
        requireView().refreshLayout.setOnLoadMoreListener(this)
        mAdapter.setEmptyView(EmptyViewUtils.setEmptyViewShop(baseActivity, "没有相关商品,店铺正在努力的的铺货"))
        // A child-view tap adds one unit of the item's actId to the cart. The shared
        // mParameterData is reused on each tap, and only goods_id and quantity are overwritten.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is LoadGoodsListBean.ListBean) {
                mParameterData.goods_id = item.actId
                mParameterData.quantity = "1"
                mPresenter.carAdd(mParameterData)
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is LoadGoodsListBean.ListBean) {
                // A status of "3" or "1" blocks the detail screen with a toast, and any other
                // status opens ProductDetailsActivity with actId under "KEY".
                if (TextUtils.equals(item.status, "3") || TextUtils.equals(item.status, "1")) {
                    ToastUtils.showLong(baseActivity, "失效商品不能查看详情")
                } else {
                    IntentBuilder.Builder(baseActivity, ProductDetailsActivity::class.java)
                        .putExtra("KEY", item.actId).startActivity()
                }
            }
        }
    }

    /**
     * This is assigned during construction, before onAttach overwrites it with the user's
     * community id.
     */
    private var mCommunityId = ""
    private var pageNum = Config.INIT_PAGE
    private var per_page = 20
    private var mSearchText = ""
    /**
     * The argument must be a String, or the cast throws. The view must already exist because
     * requireView is used. The search starts from the first page, and the term is echoed as the
     * search box hint.
     */
    fun setSearchText(obj: Any) {
        mSearchText = obj as String
        onRefresh(requireView().refreshLayout)
        requireView().search_tv.hint = "  $mSearchText"
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // A tap on the search box asks the host, with code 2 and "SEARCH", to switch back to
            // the search screen.
            com.jiaAnJu.property.R.id.search_tv -> {
                if (listener != null) {
                    listener?.onClickListener(2, "SEARCH", "")
                }
            }
        }
    }

    /**
     * Resets to Config.INIT_PAGE, so the reply replaces the list instead of appending to it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = Config.INIT_PAGE
        mPresenter.loadConditionGoodsList(
            pageNum.toString(), mCommunityId, "0",
            per_page.toString(), mSearchText, "0"
        )
    }

    /**
     * The page number is incremented before the request, so if INIT_PAGE is 1 the first load-more
     * asks for page 2.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum++
        mPresenter.loadConditionGoodsList(
            pageNum.toString(), mCommunityId, "0",
            per_page.toString(), mSearchText, "0"
        )
    }

    /**
     * Replies are told apart by substring matches on the URL, so each branch handles only its own
     * request.
     */
    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("index/load_condition_goodslist")) {
            val loadGoodsListBean = GsonUtil.instance.fromJson(json, LoadGoodsListBean::class.java)
            loadGoodsListBean?.let {
                it.data?.let {
                    // A later page with no items is ignored, but pageNum keeps its increment.
                    if (!it.list.isNullOrEmpty() || pageNum == Config.INIT_PAGE) {
                        // Page INIT_PAGE replaces the list (a search with no hits empties it) and
                        // later pages append; an empty or missing later page changes nothing.
                        if (pageNum == Config.INIT_PAGE) {
                            mAdapter.setNewData(it.list)
                        } else {
                            mAdapter.addData(it.list)
                        }
                    }
                }
            }
        } else if (url.contains("car/add")) {
            val addCarBean = GsonUtil.instance.fromJson(json, AddCarBean::class.java)
            addCarBean?.let {
                if (it.data != null) {
                    showToast(it.msg)
                }
            }
            // The event is posted sticky whether or not data was present, so a subscriber that
            // registers later still receives the latest cart-add reply.
            EventBus.getDefault().postSticky(addCarBean)
        }
        // Both indicators are finished whichever request returned, including unmatched URLs;
        // failures go through onResultFailed and onExceptions, which finish them too.
        requireView().refreshLayout.finishRefresh()
        requireView().refreshLayout.finishLoadMore()
    }

    /**
     * This also runs for cart-add failures, so a refresh or load-more spinner that is showing is
     * finished then as well.
     */
    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        requireView().refreshLayout.finishRefresh()
        requireView().refreshLayout.finishLoadMore()
    }

    override fun onExceptions(e: Throwable?) {
        super.onExceptions(e)
        requireView().refreshLayout.finishRefresh()
        requireView().refreshLayout.finishLoadMore()
    }

    fun setViewClickListener(mViewClickListener: ViewClickListener) {
        listener = mViewClickListener
    }

    override fun getLayout(): Int {
        return R.layout.fragment_goods_search_list
    }

    companion object {
        fun getInstance(): GoodsSearchListFragment {
            return GoodsSearchListFragment()
        }
    }
}
