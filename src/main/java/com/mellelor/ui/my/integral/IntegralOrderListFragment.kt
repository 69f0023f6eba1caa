/*
 * Lists points orders for one status filter, 20 per request, through SignPresenter.listOrder. A
 * pull-to-refresh resets the page and a load-more moves it forward. Replies come back through
 * onResultSuccess and onResultFailed, which tell requests apart by URL substring and then end the
 * SmartRefreshLayout animation. Item buttons cancel an order (after a confirm dialog) or confirm
 * receipt, and a reload follows. Tapping a row opens IntegralOrderDetailsActivity with the order
 * id.
 */
package com.mellelor.ui.my.integral

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.bean.goods.OrderListBean
import com.mellelor.bean.goods.SUOrderBean
import com.mellelor.bean.my.IntegralListOrderBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.cq.wxapi.IwxapiPayUtlis
import com.mellelor.presenter.user.SignPresenter
import com.mellelor.ui.goods.ProductDetailsActivity
import com.mellelor.ui.my.adapter.IntegralOrderListAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.EmptyViewUtils
import org.greenrobot.eventbus.EventBus
import com.mellelor.dailog.PopoverDialog

class IntegralOrderListFragment :BaseFragment(), OnRefreshListener, OnLoadMoreListener, ViewClickListener {
    companion object {
        /**
         * The status goes in the arguments, so a fragment recreated by the system keeps its
         * filter; onAttach reads it back.
         */
        fun getInstance(order_status:String):IntegralOrderListFragment{
            val  instance = IntegralOrderListFragment()
            instance.arguments = Bundle().apply { putString("order_status", order_status) }
            return instance
        }
    }


    override fun getLayout(): Int {
        return R.layout.fragment_order_list_layout
    }



    private lateinit var mPresenter: SignPresenter
    private lateinit var mAdapter:IntegralOrderListAdapter

    /**
     * Only Config.INIT_PAGE makes a list response replace the adapter data; any higher page
     * appends to it.
     */
    private var page = Config.INIT_PAGE
    /**
     * Sent as a string, like the page and status values.
     */
    private var size = "20"
    private var order_status = ""
    /**
     * The presenter and adapter are created here, so they exist before onViewCreated binds the
     * adapter and before onResume triggers the first load.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        order_status = arguments?.getString("order_status") ?: ""
        mPresenter = SignPresenter(this)

        mAdapter = IntegralOrderListAdapter()
        mAdapter.setViewClickListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        setOnItemListener()

        // Shown whenever the adapter holds no items, for example after page one comes back empty.
        mAdapter.setEmptyView(EmptyViewUtils.setEmptyViewShop(baseActivity,"暂无任何积分订单记录~"))
    }

    /**
     * No load is started at creation; this call fetches page one on every resume, both the first
     * time and after returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!=null){
            onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
        }
    }

    private fun setOnItemListener() {

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)

            // Rows of any other type are ignored.
            if (item is IntegralListOrderBean.Data){

                when(view.id) {

                    // 取消订单
                    R.id.cancel_tv ->{

                        // Cancelling needs a confirmation; the dialog's button sends the request
                        // and then closes the dialog.
                        val  dialog  = PopoverDialog(baseActivity)
                        dialog.setMassage("您确定要取消订单吗？")
                        dialog.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v:View?) {
                                mPresenter.cancelOrder(item.order_id)
                                dialog.dismiss()
                            }
                        })

                        dialog.show()

                    }



                    // 确认收货
                    R.id.goods_tv ->{
                        // Confirming receipt is sent straight away, with no dialog.
                        mPresenter.confirmOrder(item.order_id)
                    }

                }
            }
        }


        // 跳转订单详情
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)

            if (item is IntegralListOrderBean.Data) {
                IntentBuilder.Builder(context, IntegralOrderDetailsActivity::class.java)
                        .putExtra("KEY", item.order_id)
                        .startActivity()
            }
        }

    }


    /**
     *当各个RefreshHeader刷新事件回调
     * 刷新数据
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting first makes the reply take the replace path in onResultSuccess.
        page = Config.INIT_PAGE
        mPresenter.listOrder(size,page.toString(),order_status)
    }
    /**
     * 当各个RefreshFooter刷新时回调; 分页数据累加
     * 加载更多数据
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number goes up before the request is sent. An empty load keeps the higher
        // value, so the next load-more moves on to the page after it; a failed one gives it back.
        page++
        mPresenter.listOrder(size,page.toString(),order_status)
    }


    /**
     * presenter返回成功
     * @url :标千
     * @obj :数据
     */
    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)

        try {

            if (url.contains("integral_order/listOrder")) {

                val  listBean = GsonUtil.getInstance().fromJson(obj, IntegralListOrderBean::class.java)

                // Trace: at INIT_PAGE an empty reply replaces the list with nothing, so the empty
                // view shows; on a later page an empty reply leaves the list unchanged.
                if (listBean != null && !listBean.data.isEmpty()) {

                    if (Config.INIT_PAGE==page){
                        mAdapter.replaceData(listBean.data)
                    }else {
                        mAdapter.addData(listBean.data)
                    }
                } else {
                    if (Config.INIT_PAGE==page) {
                        mAdapter.replaceData(Lists.newArrayList())
                    }
                }

                // Both states are finished, whichever one started the request, so one path serves
                // refresh and load-more alike.
                if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }



            } else  if(url.contains("integral_order/cancelOrder")) {
                // The reload is asked for before the reply is parsed for its message.
                onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                val bean = GsonUtil.getInstance().fromJson(obj, BaseBean::class.java)
                showSuccessTips(bean.msg)
            }else  if(url.contains("integral_order/confirmOrder")) {
                val bean = GsonUtil.getInstance().fromJson(obj, BaseBean::class.java)
                showSuccessTips(bean.msg)
                onRefresh(requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout))

                // Posts a blank BaseBean as a sticky event, so any BaseBean subscriber gets it,
                // even one that registers later.
                EventBus.getDefault().postSticky(BaseBean())




            }else if(url.contains("car/wxpay")) {
                val bean = GsonUtil.instance.fromJson(obj,SUOrderBean::class.java)
                if (bean?.data!=null){
                    IwxapiPayUtlis.getInstance(baseActivity)
                            .setParameters(bean.data)
                            .sendReq()
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }

    }


    /**
     * presenter返回失败
     * @url :标千
     * @json :数据
     */
    override fun onResultFailed(url: String?, obj:Any?, json: String?) {
        super.onResultFailed(url, obj,json)
        // Only failed list requests give the page back, and never below INIT_PAGE; for example,
        // INIT_PAGE+1 failing returns to INIT_PAGE, so the next load-more asks for that page
        // again.
        if (url?.contains("integral_order/listOrder") == true && page > Config.INIT_PAGE) page--

        if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

//    跳转商品详情
    override fun onClickListener(i: Int, code: String, any: Any?) {
        if (any!=null){
            // Only an OrderListBean.Goods payload opens product details, keyed by its goods_id;
            // any other payload does nothing.
            if (any is OrderListBean.Goods){
                IntentBuilder.Builder(baseActivity, ProductDetailsActivity::class.java)
                        .putExtra("KEY", any.goods_id)
                        .startActivity()

            }
        }
    }
}
