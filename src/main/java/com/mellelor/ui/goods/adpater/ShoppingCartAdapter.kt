/*
 * Binds one group of cart goods. Each group gets its own ShopCartAdapter laid out as centered
 * chips. A group whose store_id is "-1" shows invalid_ll and passes mode "2" to the inner adapter,
 * which hides the checkboxes. Every other group uses mode "1". The outer ViewClickListener is
 * handed to each inner adapter, so add, sub and select events arrive with a single cart entry,
 * while delete arrives as code 4 with the whole group.
 */
package com.mellelor.ui.goods.adpater

import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.bean.goods.GoodsCarShowBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.ui.goods.ProductDetailsActivity

class ShoppingCartAdapter : BaseQuickAdapter<GoodsCarShowBean.Ziti, BaseViewHolder>(R.layout.adapter_shopping_cart_layout) {
    /**
     * The first read is in convert, so setViewClickListener must be called before any row binds,
     * or the read throws UninitializedPropertyAccessException.
     */
    private lateinit var mViewClickListener : ViewClickListener
    private var mType = ""
    override fun convert(helper: BaseViewHolder?, item: GoodsCarShowBean.Ziti?) {
        val recyclerView = helper!!.getView<RecyclerView>(R.id.recyclerView)
        val invalidLl = helper.getView<LinearLayout>(R.id.invalid_ll)
        val adapter = ShopCartAdapter()
        adapter.setViewClickListener(mViewClickListener)
        recyclerView.layoutManager = setBrLayoutManagers(recyclerView)
        recyclerView.adapter = adapter
        // store_id is compared as a string, so "-1" marks the invalid group.
        if (item!!.store_id == "-1") {
            invalidLl.visibility = View.VISIBLE
            // shopcarts is forced non-null, so a group with a null list throws here.
            adapter.setData(item.shopcarts!!, "2")
        } else {
            invalidLl.visibility = View.GONE
            adapter.setData(item.shopcarts!!, "1")
        }
        helper.getView<TextView>(R.id.del_tv).setOnClickListener {
            if (mViewClickListener != null) {
                mViewClickListener.onClickListener(4, "del", item)
            }
        }
        // Tapping a goods row opens ProductDetailsActivity with that entry's id under "KEY".
        adapter.setOnItemClickListener { adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int ->
            val shopcart = adapter.getItem(i) as GoodsCarShowBean.Shopcart
            if(shopcart != null){
                IntentBuilder.Builder(recyclerView.context, ProductDetailsActivity::class.java)
                    .putExtra("KEY", shopcart.id)
                    .startActivity()
            }
        }
    }

    /**
     * A new manager is built on every bind, with children centered and scrolling turned off.
     */
    private fun setBrLayoutManagers(recyclerView: RecyclerView): RecyclerView.LayoutManager? {
        return ChipsLayoutManager.newBuilder(recyclerView.context)
            .setChildGravity(Gravity.CENTER)
            .setScrollingEnabled(false)
            .setGravityResolver { Gravity.CENTER }
            .setOrientation(1) // 设置布局方向
            .setRowStrategy(4) // 设置尺寸策略
            .withLastRow(true).build()
    }

    fun setViewClickListener(mViewClickListener: ViewClickListener) {
        this.mViewClickListener = mViewClickListener
    }

    /**
     * Replaces all groups, and each group is rebound with a new inner adapter.
     */
    fun setNewDataIn(ziti: List<GoodsCarShowBean.Ziti>) {
        this.mType = mType
        this.replaceData(ziti)
    }

    /**
     * Appends one group at the end of the current list.
     */
    fun addDataIn(ziti: GoodsCarShowBean.Ziti) {
        this.mType = mType
        this.addData(ziti)
    }
}
