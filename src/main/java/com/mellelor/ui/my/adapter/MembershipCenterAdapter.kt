/*
 * Shows the membership center as a two-row list, a task module row and a goods list row, each
 * bound by its own view holder class. The overridden addItemType keeps layouts in a local
 * SparseArray. onCreateDefViewHolder reads that array to inflate the view, then picks the holder
 * class by view type. convert casts the holder back to that class and hands it the row's list.
 */
package com.mellelor.ui.my.adapter

import android.util.SparseArray
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.bean.home.HomeDataList
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.connector.ViewClickListener

class MembershipCenterAdapter : BaseMultiItemQuickAdapter<HomeItemEntity, BaseViewHolder>(Lists.newArrayList()) {
    /**
     * Keyed by item type and created lazily by addItemType; the init block fills it before any
     * holder is built.
     */
    private var layouts: SparseArray<Int>? = null
    private var mViewClickListener: ViewClickListener? = null

    init {
        addItemType(HomeItemEntity.TYPE_MODULAR_THREE, R.layout.item_recycler_view_one_layout)
        addItemType(HomeItemEntity.TYPE_LIST, R.layout.item_recycler_view_layout)
    }


    fun setViewClickListener(mViewClickListener: ViewClickListener) {
        this.mViewClickListener = mViewClickListener
    }

    override fun convert(helper: BaseViewHolder, item: HomeItemEntity) {
        val itemType = item.itemType
        if (itemType == HomeItemEntity.TYPE_MODULAR_THREE) {
            // The cast holds because onCreateDefViewHolder builds a CenterTaskViewHolder for this
            // same view type.
            val holder = helper as CenterTaskViewHolder
            holder.bindData(item.obj)
        } else if (itemType == HomeItemEntity.TYPE_LIST) {
            val holder = helper as CenterJuanViewHolder
            holder.bindData(item.obj)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId = getLayoutId(viewType)
        val baseViewHolder: BaseViewHolder
        if (viewType == HomeItemEntity.TYPE_MODULAR_THREE) {
            // The listener is captured when the holder is created. setViewClickListener must
            // therefore run before holders exist, because later calls do not reach holders already
            // built.
            baseViewHolder = CenterTaskViewHolder(getItemView(layoutId, parent), mViewClickListener)
        } else if (viewType == HomeItemEntity.TYPE_LIST) {
            baseViewHolder = CenterJuanViewHolder(getItemView(layoutId, parent), mViewClickListener)
        } else {
            baseViewHolder = super.onCreateDefViewHolder(parent, viewType)
        }

        return baseViewHolder
    }

    /**
     * Always produces exactly two rows, in order task module then goods list, even when either
     * list is empty.
     */
    fun setHomeItemEntity(dataList: HomeDataList) {
        val itemEntitys = ArrayList<HomeItemEntity>()

        itemEntitys.add(HomeItemEntity(HomeItemEntity.TYPE_MODULAR_THREE, dataList.taskList))

        itemEntitys.add(HomeItemEntity(HomeItemEntity.TYPE_LIST, dataList.goodsList))

        replaceData(itemEntitys)
    }

    private fun getLayoutId(viewType: Int): Int {
        // A type with no registered layout yields -404.
        return layouts!!.get(viewType, -404)
    }

    override fun addItemType(type: Int, layoutResId: Int) {
        if (layouts == null) {
            layouts = SparseArray()
        }
        layouts!!.put(type, layoutResId)
    }

}
