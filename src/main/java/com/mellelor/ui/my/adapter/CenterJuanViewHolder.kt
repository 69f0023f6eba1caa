/*
 * A view holder that hosts a nested two-column grid of point-exchange goods. The constructor
 * builds the inner CenterJuanAdapter, attaches it with a grid layout and sets an empty-state view.
 * bindData then replaces the grid's contents with the list the outer adapter passes in. Taps on a
 * goods cell are forwarded to the outer ViewClickListener together with the tapped
 * ListGoodsBean.Data.
 */
package com.mellelor.ui.my.adapter

import android.graphics.Paint
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.R
import com.mellelor.bean.my.ListGoodsBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.utils.EmptyViewUtils
import com.mellelor.utils.SpanUtils

class CenterJuanViewHolder constructor(
    view: View,
    var mViewClickListener: ViewClickListener?
) : BaseViewHolder(view) {
    val recyclerView: RecyclerView
    var mAdapter: CenterJuanAdapter? = null


    init {
        // The recyclerView id is looked up through com.xiao.library.R, while the row layouts and
        // their ids come from com.mellelor.R.
        recyclerView = getView(R.id.recyclerView)

        mAdapter = CenterJuanAdapter()
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
        recyclerView.adapter = mAdapter

        // The listener is read at click time, so a listener assigned later still receives taps;
        // while it is null, taps are ignored.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mViewClickListener != null) {
                mViewClickListener?.onClickListener(
                    2,
                    "2",
                    adapter.getItem(position)
                )
            }
        }
        //缺省页
        mAdapter?.setEmptyView(
            EmptyViewUtils.setEmptyViewShop(
                recyclerView.context,
                "暂无积分兑换商品"
            )
        )
    }

    /**
     * Input that is not a List is ignored and the previous contents stay; the elements are cast
     * unchecked, so the list must hold ListGoodsBean.Data.
     */
    fun bindData(mGoodsBean: Any?) {
        if (mGoodsBean is List<*>) {
            val mData = mGoodsBean as List<ListGoodsBean.Data>
            mAdapter?.replaceData(mData)
        }
    }

    class CenterJuanAdapter constructor() :
        BaseQuickAdapter<ListGoodsBean.Data, BaseViewHolder>(com.mellelor.R.layout.adapter_center_juan_layout) {

        override fun convert(helper: BaseViewHolder, item: ListGoodsBean.Data) {
            val simpleDraweeView = helper.getView<SimpleDraweeView>(com.mellelor.R.id.imageView9)
            val stockImg = helper.getView<ImageView>(com.mellelor.R.id.goods_stock_iv)
            val ori_priceTv = helper.getView<TextView>(com.mellelor.R.id.textView20)
            simpleDraweeView.setImageURI(Uri.parse(item.goods_img), null)
            helper.setText(com.mellelor.R.id.textView19,
                SpanUtils.setSpanSizeJi(item.goods_price + " 积分"))

            ori_priceTv.text = "\u00A5" + item.orig_price //中文人民币的代码
            val paint = ori_priceTv.paint
            // Sets the paint's flags to strike-through alone, crossing out the original price.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG

            helper.setText(com.mellelor.R.id.textView21,item.goods_name)

            // The out-of-stock marker shows only when goods_stock is 0; any other value hides it.
            // Both branches set visibility because recycled rows keep the previous item's state.
            if (item.goods_stock == 0){
                if (stockImg.visibility==View.GONE){
                    stockImg.visibility = View.VISIBLE
                }
            }else{
                if (stockImg.visibility==View.VISIBLE){
                    stockImg.visibility = View.GONE

                }
            }

        }

    }
}
