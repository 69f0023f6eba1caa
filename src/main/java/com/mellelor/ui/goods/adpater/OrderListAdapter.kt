/*
 * Binds each order row in a list of orders. Each bind builds a nested vertical list of the order's
 * goods, fills in the date, status and total text, and picks which action buttons show from
 * order_status_id. Taps on the cancel, goods and pay buttons reach the outer adapter's child-click
 * listener. Taps inside the nested list go to the ViewClickListener. Tapping a goods row opens
 * OrderDetailsActivity for the whole order. setViewClickListener must run before any nested child
 * tap, because reading the lateinit field earlier throws.
 */
package com.mellelor.ui.goods.adpater

import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.bean.goods.OrderListBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.ui.goods.order.OrderDetailsActivity

class OrderListAdapter : BaseQuickAdapter<OrderListBean.ListBean, BaseViewHolder>(R.layout.adapter_order_list_layout) {

    private lateinit var mViewClickListener: ViewClickListener

    override fun convert(helper: BaseViewHolder, item: OrderListBean.ListBean) {
        // A fresh inner adapter on every bind means a recycled row never shows the previous
        // order's goods.
        val adapter = OrderListNewAdapter()
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        val buttonLl = helper.getView<LinearLayout>(R.id.button_ll)
        val payTv = helper.getView<Button>(R.id.pay_tv)
        val goodsTv = helper.getView<Button>(R.id.goods_tv)
        val cancelTv = helper.getView<Button>(R.id.cancel_tv)

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter

        // When goods_list is null, replaceData is skipped and the new inner adapter stays empty.
        item.goods_list?.let {
            adapter.replaceData(item.goods_list)
        }

        helper.setText(R.id.zitishijian_tv, item.createTime)
        helper.setText(R.id.status_name_tv, item.status_name)

        helper.setText(R.id.total_tv, "总价: ￥" + item.total)

        // Status 3 labels the amount as pending payment and any other status as paid; for example,
        // id 3 with total 12.5 gives "待付款: ￥12.5".
        helper.setText(R.id.total_status_tv, if (3 == item.order_status_id) {
            "待付款: ￥" + item.total
        } else {
            "实付款: ￥" + item.total
        })

        // Registering these ids sends taps on the three buttons to the outer adapter's
        // OnItemChildClickListener, along with this row's position.
        helper.addOnClickListener(R.id.cancel_tv)
        helper.addOnClickListener(R.id.goods_tv)
        helper.addOnClickListener(R.id.pay_tv)

        // The container follows orderStatus, so status 5 hides it entirely. Status 1 shows it, but
        // the branch below hides pay and goods, so cancel_tv keeps whatever visibility the layout
        // gives it.
        buttonLl.visibility = if (orderStatus(item.order_status_id)) View.VISIBLE else View.GONE
        // Status 3 shows the pay button and 14 the goods button; every other status hides both.
        when (item.order_status_id) {
            1 -> {
                goodsTv!!.visibility = View.GONE
                payTv!!.visibility = View.GONE
            }
            3 -> {
                payTv!!.visibility = View.VISIBLE
                goodsTv!!.visibility = View.GONE
            }
            14 -> {
                goodsTv!!.visibility = View.VISIBLE
                payTv!!.visibility = View.GONE
            }
            else -> {
                goodsTv!!.visibility = View.GONE
                payTv!!.visibility = View.GONE
            }
        }
        // Child taps from a goods row (shop_iv, registered by the inner adapter) are forwarded as
        // code 1 with tag "sub" and the tapped goods item.
        adapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
                val item = adapter.getItem(i)
                if (mViewClickListener != null) {
                    mViewClickListener.onClickListener(1, "sub", item)
                }
            }
        // The lambda captures the outer order item, so tapping any goods row opens details for the
        // same order_id under "KEY".
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
            IntentBuilder.Builder(recyclerView.context, OrderDetailsActivity::class.java)
                .putExtra("KEY", item.order_id).startActivity()
        }
    }

    fun setViewClickListener(mViewClickListener: ViewClickListener) {
        this.mViewClickListener = mViewClickListener
    }

    /**
     * Only the listed ids return true; for example, 5, 6, 11 and anything above 14 return false
     * and hide the button container.
     */
    fun orderStatus(order_status_id: Int): Boolean {
        when (order_status_id) {
            1, 2, 3, 4, 7, 8, 9, 10, 12, 13, 14 -> return true
        }
        return false
    }
}
