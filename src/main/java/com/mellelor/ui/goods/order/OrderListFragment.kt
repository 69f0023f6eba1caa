/*
 * Lists the orders of a single order status in pages and sends every request through
 * OrderPresenter or GoodsPresenter, taking all replies in onResultSuccess and onResultFailed,
 * which branch on a substring of the request URL. The page field is state shared by the paging
 * path: onRefresh resets it, onLoadMore advances it, and the list reply reads it to decide between
 * replacing and appending rows. Cancel, delete and confirm-receipt replies each start a fresh
 * first-page load, while the pay reply hands its data to the WeChat payment helper. onAttach must
 * run before onViewCreated, because it builds the presenters and adapter that the view setup uses.
 */
package com.mellelor.ui.goods.order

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
import com.xiao.library.utli.Lists
import com.xiao.library.utli.PreferencesUtils
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.bean.goods.OrderListBean
import com.mellelor.bean.goods.SUOrderBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.cq.wxapi.IwxapiPayUtlis
import com.mellelor.presenter.goods.GoodsPresenter
import com.mellelor.presenter.goods.OrderPresenter
import com.mellelor.ui.goods.ProductDetailsActivity
import com.mellelor.ui.goods.adpater.OrderListAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.EmptyViewUtils
import com.mellelor.utils.PreferUtils

/**
 * Paged order list for one order status; refresh reloads the first page, load-more appends the
 * next, and item buttons cancel, delete, confirm receipt or start WeChat payment.
 */
class OrderListFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener, ViewClickListener {
    /**
     * Given to getInstance and kept in the arguments, so a fragment the system recreates reads it
     * back in onAttach.
     */
    private var order_status: String = ""
    /**
     * Created in onAttach, so it already exists when onViewCreated attaches it to the
     * RecyclerView.
     */
    private lateinit var mAdapter: OrderListAdapter
    /**
     * Page number sent with each list request; after one refresh and two load-mores it is
     * Config.INIT_PAGE + 2.
     */
    private var page = Config.INIT_PAGE
    private lateinit var mPresenter: OrderPresenter
    private lateinit var mGoodsPresenter: GoodsPresenter
    /**
     * Rows asked for per request, sent as a string like the page number.
     */
    private var size = "20"

    companion object {
        /**
         * Puts the status into the arguments instead of a field, so it survives the fragment being
         * recreated.
         */
        fun getInstance(order_status: String): OrderListFragment {
            val fragment = OrderListFragment()
            fragment.arguments = Bundle().apply { putString("order_status", order_status) }
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The second argument keeps the current value as the fallback when the key is missing.
        order_status = requireArguments().getString("order_status", order_status)
        mPresenter = OrderPresenter(this)
        mGoodsPresenter = GoodsPresenter(this)
        mAdapter = OrderListAdapter()
        // Clicks inside a row's goods views arrive at onClickListener below.
        mAdapter.setViewClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(this)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        // Loads the first page as soon as the view exists.
        onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        setOnItemListener()
       // Shown by the adapter whenever it holds no rows, such as after a first page comes back
       // without a list.
       mAdapter.setEmptyView(EmptyViewUtils.setEmptyViewShop(baseActivity, "暂无任何订单记录~"))

    }

    override fun getLayout(): Int
        = R.layout.fragment_order_list_layout

    /**
     * Reloads the first page on every resume, so the list shows the server's current state after
     * returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        if(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        }
    }

    private fun setOnItemListener() {
        mAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                // An item missing at this position gives null, and the let then does nothing.
                val item = adapter.getItem(i)
                item?.let { dt ->
                    if(dt is OrderListBean.ListBean) {
                        when(view.id) {
                            com.jiaAnJu.property.R.id.cancel_tv -> {

                                // Status id 3 sends a cancel request; any other status sends a
                                // delete request for the order.
                                if (3 == dt.order_status_id){
                                    mPresenter.cancelOrder(dt.order_id)
                                }else{
                                    mPresenter.delCancleOrder(dt.order_id)
                                }

                            }
                            R.id.goods_tv -> mPresenter.receiveOrder(dt.order_id)
                            R.id.pay_tv -> {
                                // The order id is written to preferences under
                                // PreferUtils.ORDER_ID before the payment request; this fragment
                                // never reads it back.
                                PreferencesUtils.putString(PreferUtils.ORDER_ID, dt.order_id)
                                mGoodsPresenter.subWxpay(dt.order_id)
                            }
                        }
                    }

                }
            }

        })
        mAdapter.setOnItemClickListener(object: BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                i: Int
            ) {
                val item = adapter.getItem(i)
                item?.let { dt ->
                    if(dt is OrderListBean.ListBean) {
                        // Tapping anywhere else on the row opens the order details screen with the
                        // order id under "KEY".
                        IntentBuilder.Builder(context, OrderDetailsActivity::class.java)
                            .putExtra("KEY", dt.order_id)
                            .startActivity()
                    }
                }
            }

        })
    }

    /**
     * Resetting page first is what makes the list reply replace the adapter's rows instead of
     * appending to them.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = Config.INIT_PAGE
        mPresenter.orderList(page.toString(), size, order_status)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // page is advanced before the response arrives; a failed load-more steps it back, so the
        // next attempt asks for the same page.
        page++
        mPresenter.orderList(page.toString(), size, order_status)
    }

    /**
     * Each branch matches a substring of the URL, so one reply can trigger only the first branch
     * that matches.
     */
    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        try {
            if (url.contains("order/orderlist")) {
                val bean = GsonUtil.instance.fromJson(json, OrderListBean::class.java)
                val list = bean?.data?.list
                // On page Config.INIT_PAGE the rows replace the whole list; on any later page up
                // to 20 rows are added to the end.
                list?.let { tList ->
                    if(Config.INIT_PAGE == page) {
                        mAdapter.replaceData(tList)
                    }else {
                        mAdapter.addData(tList)
                    }
                } ?: also {
                    // A missing list clears the rows on the first page, but on later pages it
                    // leaves the rows already shown.
                    if(Config.INIT_PAGE == page) {
                        mAdapter.replaceData(Lists.newArrayList())
                    }
                }
                // Both indicators are stopped because the reply does not tell whether a refresh or
                // a load-more asked for it.
                if(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
            }else if(url.contains("order/cancel_order")) {
                // After a cancel, the list is loaded again from the first page so the order shows
                // its new state.
                onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            }else if(url.contains("order/del_cancle_order") || url.contains("order/receive_order")) {
                onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            }else if(url.contains("car/wxpay")) {

                // Only a non-null data object starts the WeChat payment request; without it
                // nothing happens.
                val bean = GsonUtil.instance.fromJson(json, SUOrderBean::class.java)
                val data = bean?.data
                data?.let {
                    IwxapiPayUtlis.getInstance(baseActivity).setParameters(it).sendReq()
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        // Only failed list requests roll back, and never below Config.INIT_PAGE; a failure on
        // Config.INIT_PAGE + 2 leaves page at Config.INIT_PAGE + 1.
        if (true == url?.contains("order/orderlist") && page > Config.INIT_PAGE) page--
        if(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    /**
     * Only goods objects open the product page, using their goods_id; a null or any other object
     * is ignored.
     */
    override fun onClickListener(i: Int, code: String, obj: Any?) {
        if(null == obj) return
        if(obj is OrderListBean.Goods) {
            IntentBuilder.Builder(baseActivity, ProductDetailsActivity::class.java)
                .putExtra("KEY", obj.goods_id)
                .startActivity()
        }
    }

}
