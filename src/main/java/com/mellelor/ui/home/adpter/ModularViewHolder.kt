/*
 * Shows a home-page block of category icons as a nested grid inside one outer list row. The
 * constructor gives the inner RecyclerView a GridLayoutManager with the passed span count and an
 * IconViewHolderAdapter, whose text size follows whether that count is 3. bindData swaps the icon
 * list in place. A tap on an icon goes up to mViewClickListener with type TYPE_MODULAR, tag "ICON"
 * and the tapped AppCate.
 */
package com.mellelor.ui.home.adpter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.R
import com.xiao.library.utli.IntentBuilder
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.home.ListAdCateBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.ui.goods.GoodsClassifyActivity
import com.mellelor.ui.my.MembershipCenterActivity

/**
 * 多图样式
 */
class ModularViewHolder(view: View, spanCount: Int, var mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {

    private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
    private val mAdapter: IconViewHolderAdapter

    init {
        recyclerView.layoutManager = GridLayoutManager(view.context, spanCount)
        mAdapter = IconViewHolderAdapter()
        // Only a span count of exactly 3 selects the smaller text; 2 or 4 columns both get 17sp.
        mAdapter.setThreeColumns(spanCount == 3)
        recyclerView.adapter = mAdapter
        mAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View?,
                position: Int
            ) {
                // The listener field is read at tap time, so assigning a new mViewClickListener
                // later redirects later taps; a null item or a null listener drops the tap.
                if (adapter.getItem(position) != null && mViewClickListener != null) {
                    mViewClickListener?.onClickListener(
                        HomeItemEntity.TYPE_MODULAR,
                        "ICON",
                        adapter.getItem(position)
                    )

                }

            }

        }
    }

    /**
     * Maps a jump code to a screen: "1" opens goods classify, "2" opens the membership center, and
     * any other value, including null, starts nothing.
     */
    private fun statActivty(context: Context, appCateJumpVal: String?) {
        if (TextUtils.equals("1", appCateJumpVal)) {//商品分类
            IntentBuilder.Builder(context, GoodsClassifyActivity::class.java).startActivity();
        } else if (TextUtils.equals("2", appCateJumpVal)) {
            //我的-成为会员
            IntentBuilder.Builder(context, MembershipCenterActivity::class.java).startActivity();
        }
    }

    fun bindData(obj: Any?) {
        // Any value that is not a MutableList, including null, leaves the grid showing its
        // previous items.
        if (obj is MutableList<*>) {
            val list: MutableList<ListAdCateBean.AppCate> = obj as MutableList<ListAdCateBean.AppCate>
            mAdapter.replaceData(list)
        }
    }


    inner class IconViewHolderAdapter :
        BaseQuickAdapter<ListAdCateBean.AppCate, BaseViewHolder>(com.mellelor.R.layout.adapter_modular_view_holdel) {

        /**
         * Set from the outer constructor and read on every bind; it only changes text size, while
         * the column count stays with the GridLayoutManager.
         */
        private var threeColumns: Boolean = true

        fun setThreeColumns(threeColumns: Boolean) {
            this.threeColumns = threeColumns
        }

        /**
         * Runs for each icon as it is bound, so the text size is set again on every bind of a
         * recycled row.
         */
        override fun convert(helper: BaseViewHolder, item: ListAdCateBean.AppCate) {

            val imageView = helper.getView<SimpleDraweeView>(com.mellelor.R.id.icon_iv)
            val nameTv = helper.getView<TextView>(com.jiaAnJu.property.R.id.name_tv)

            // 三列时使用较小字号
            nameTv.setTextSize(
                if (threeColumns) 13f else 17f
            )
            imageView.setImageURI(item.app_cate_img)

        }

    }


}
