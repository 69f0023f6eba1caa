/*
 * Drives the goods home list with two item types, an icon block and a bottom goods list. The
 * constructor registers each type's layout in layouts through the overridden addItemType.
 * onCreateDefViewHolder uses that map to build a dedicated holder per type, and convert casts the
 * holder back and hands it item.obj. removes and isNullOrEmpty let callers drop or test all items
 * of one type.
 */
package com.mellelor.ui.goods.adpater

import android.util.SparseArray
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.bean.goods.BuyGoodsListBean
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.connector.ViewClickListener

/**
 * 商品首页
 */
class GoodsHomeAdapter : BaseMultiItemQuickAdapter<HomeItemEntity, BaseViewHolder> {
    private var mViewClickListener: ViewClickListener? = null
    private var mGoodsHorizontalVIewHolder: GoodsHorizontalVIewHolder? = null
    private var layouts: SparseArray<Int>? = null
    /**
     * Holds the list holder bound most recently, reassigned on each TYPE_LIST bind.
     */
    var mNewRecyclerView: NewRecyclerView? = null

    constructor() : super(Lists.newArrayList()) {
        addItemType(HomeItemEntity.TYPE_ICON, R.layout.item_home_recycler_view_layout)
        addItemType(HomeItemEntity.TYPE_LIST, R.layout.item_new_recycler_view_layout)
    }


    fun setViewClickListener(mViewClickListener: ViewClickListener) {
        this.mViewClickListener = mViewClickListener
    }

    override fun onCreateDefViewHolder(
            parent: ViewGroup,
            viewType: Int,
    ): BaseViewHolder {
        val layoutId: Int = getLayoutId(viewType)
        return when (viewType) {
            HomeItemEntity.TYPE_ICON -> {
                val view = getItemView(layoutId, parent)
                // The listener is passed when the holder is built, so setViewClickListener must be
                // called before the list creates holders, or they keep null.
                GoodsIconHolder(view, mViewClickListener)
            }
            HomeItemEntity.TYPE_LIST -> {
                val view = getItemView(layoutId, parent)
                return NewRecyclerView(view, mViewClickListener)
            }
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    override fun convert(helper: BaseViewHolder?, item: HomeItemEntity) {
        when (item.itemType) {
            HomeItemEntity.TYPE_ICON -> {
                val iconHolder = helper as GoodsIconHolder
                iconHolder.bindData(item.obj)
            }
            //底部商品列表
            HomeItemEntity.TYPE_LIST -> {
                mNewRecyclerView = helper as NewRecyclerView
                // item.obj is cast unchecked, so a TYPE_LIST item must carry a mutable list of
                // BuyGoodsListBean.Data.
                mNewRecyclerView?.setNewData(item.obj as MutableList<BuyGoodsListBean.Data>)
            }
        }
    }


    private fun getLayoutId(viewType: Int): Int {
        // A type that was never registered yields -404 as its layout id.
        return layouts!![viewType, -404]
    }

    fun removes(mType: Int) {
        data.removeAll { it.itemType == mType }
        notifyDataSetChanged()
    }

    /**
     * Returns true when no item of mType exists, including when the list is empty.
     */
    fun isNullOrEmpty(mType: Int): Boolean {
        for (entity in data) {
            if (entity.itemType == mType) {
                return false
            }
        }
        return true
    }


    /**
     * Creates the map on first use; property initializers run before the constructor body, so the
     * registrations made there are kept.
     */
    override fun addItemType(type: Int, @LayoutRes layoutResId: Int) {
        if (layouts == null) {
            layouts = SparseArray()
        }
        layouts!!.put(type, layoutResId)
    }
}
