/*
 * Shows an order's goods lines in a nested vertical list and sends taps on that list to other
 * screens. binData stores the whole order and passes only its status and goods list to
 * OrderDetailsAdapter. The listeners set in init read the stored order at tap time, so a
 * refund/after-sales tap before binData finds no order_info and shows a toast. Tapping a goods row
 * opens ProductDetailsActivity with that row's goods_id under "KEY".
 */
package com.mellelor.ui.goods.order.view

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.bean.goods.OrderInfoBean
import com.mellelor.ui.goods.ProductDetailsActivity
import com.mellelor.ui.goods.order.SubmitSalesActivity
import com.mellelor.ui.goods.order.adapter.OrderDetailsAdapter

//订单详情商品列表
class OrderDetailsViewHolder(var context: Context) :
    BaseViewHolder(View.inflate(context, R.layout.item_order_details_holder, null)) {
    private var recyclerView: RecyclerView = getView(com.xiao.library.R.id.recyclerView)
    /**
     * One adapter is created per holder and kept across binds; each bind swaps its rows through
     * replaceData.
     */
    private var mAdapter: OrderDetailsAdapter? = OrderDetailsAdapter()
    private var list: OrderInfoBean.ListBean? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = mAdapter
        // The sales_bt button needs the bound order's order_info. It passes order_id as KEY_DATA
        // and the line's order_goods_id as KEY, and shows a toast when order_info is missing.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val data = mAdapter?.getItem(position)
            // Only OrderInfoBean.OrderGoods items respond. A null item or any other type ignores
            // the child click.
            if (data is OrderInfoBean.OrderGoods) {
                if (view.id == R.id.sales_bt) {//退款/售后
                    if (list?.order_info != null) {
                        IntentBuilder.Builder(context, SubmitSalesActivity::class.java)
                            .putExtra("KEY_DATA", list?.order_info?.order_id)
                            .putExtra("KEY", data.order_goods_id)
                            .startActivity()
                    } else {
                        ToastUtils.showLong(context, "没有查询到订单信息,订单信息有误")
                    }

                }
            }
        }
        // This handles taps on the row itself, while the listener above handles taps on child
        // views such as sales_bt.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val data = mAdapter?.getItem(position)
            // Items that are not OrderGoods open nothing.
            if (data is OrderInfoBean.OrderGoods) {
                IntentBuilder.Builder(context, ProductDetailsActivity::class.java)
                    .putExtra("KEY", data.goods_id)
                    .startActivity()
            }
        }
    }

    fun binData(list: OrderInfoBean.ListBean) {
        // The whole order is kept because the sales_bt listener needs order_info, which the
        // adapter never receives.
        this.list = list
        mAdapter?.setStatus(list.order_status_info)
        mAdapter?.replaceData(list.order_goods_list)
    }

}
