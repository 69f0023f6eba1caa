/*
 * A multi-type adapter for the service screen, where each HomeItemEntity's itemType picks a
 * layout, a holder class and a bind method. addItemType is overridden to record type-to-layout
 * pairs in this class's own SparseArray. onCreateDefViewHolder reads that map through getLayoutId
 * to inflate the row, then wraps it in ServiceIconHolder or ServiceModularHolder. convert casts
 * the holder back to the class chosen for that type, so the two methods must stay in step.
 */
package com.mellelor.ui.service.adapter

import android.util.SparseArray
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.connector.ViewClickListener

class ServiceAdapter : BaseMultiItemQuickAdapter<HomeItemEntity, BaseViewHolder>(Lists.newArrayList()) {
    /**
     * This property must stay declared above init. Kotlin runs property initializers and init
     * blocks in source order, so a "= null" placed later would erase the entries init adds.
     */
    private var layouts: SparseArray<Int> ?= null
    private var mViewClickListener: ViewClickListener?= null
    init {
        addItemType(HomeItemEntity.TYPE_ICON, R.layout.item_home_recycler_corner_view_layout)
        addItemType(HomeItemEntity.TYPE_MODULAR,R.layout.item_modular_service_view_layout)
        addItemType(HomeItemEntity.TYPE_LIST,R.layout.item_modular_service_list_view_layout)
    }

    fun setViewClickListener(mViewClickListener: ViewClickListener) {
        this.mViewClickListener = mViewClickListener
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // For a type not registered here this returns -404, but such types fall through to super
        // and never use the value.
        val layoutId = getLayoutId(viewType)
        return if (viewType == HomeItemEntity.TYPE_ICON) {
            ServiceIconHolder(getItemView(layoutId, parent), mViewClickListener)
        } else if (viewType == HomeItemEntity.TYPE_MODULAR){
            // The module and list types both use ServiceModularHolder. Only the last constructor
            // argument differs, and convert binds the two through different methods.
            ServiceModularHolder(getItemView(layoutId, parent), mViewClickListener,1)
        } else if (viewType == HomeItemEntity.TYPE_LIST){
            ServiceModularHolder(getItemView(layoutId, parent), mViewClickListener,2)
        } else super.onCreateDefViewHolder(parent, viewType)
    }

    override fun convert(helper: BaseViewHolder, item: HomeItemEntity) {
        val itemType = item.itemType
        if (itemType == HomeItemEntity.TYPE_ICON) {
            (helper as ServiceIconHolder).bindData(item.obj)
        } else if (itemType == HomeItemEntity.TYPE_MODULAR){
            (helper as ServiceModularHolder).bindData(item.obj)
        } else if (itemType == HomeItemEntity.TYPE_LIST){
            (helper as ServiceModularHolder).bindNewsData(item.obj)
        }
    }

    private fun getLayoutId(viewType: Int): Int {
        return layouts!!.get(viewType, -404)
    }

    override fun addItemType(type: Int, @LayoutRes layoutResId: Int) {
        if (layouts == null) {
            layouts = SparseArray()
        }
        // The pair is stored only in this class's map; super.addItemType is not called.
        layouts!!.put(type, layoutResId)
    }
}
