/*
 * Multi-type list adapter for vaccination details. Each item's itemType picks a layout from the
 * layouts map and a matching view holder class, and convert then casts back to that class and
 * binds the item's obj. TYPE_LIST and TYPE_HORIZONTAL_LIST share one layout and one holder class.
 * The click listener is handed to each holder only when the holder is created, so
 * setViewClickListener must be called before the list first creates rows.
 */
package com.mellelor.ui.home.adpter

import android.util.SparseArray
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.connector.ViewClickListener
import com.mellelor.ui.home.adpter.HaveViewHolder
import com.mellelor.ui.home.adpter.NotVaccineViewHolder

class VaccinationDetailsAdapter() :
    BaseMultiItemQuickAdapter<HomeItemEntity, BaseViewHolder>(Lists.newArrayList()) {
    /**
     * Kept here because addItemType is overridden and the base class no longer records the
     * mapping. Declared before init, so its initializer runs before init fills it.
     */
    private var layouts: SparseArray<Int>? = null

    init {
        addItemType(HomeItemEntity.TYPE_ICON, R.layout.layout_have_vacined_view)
        addItemType(HomeItemEntity.TYPE_LIST, R.layout.layout_not_vaccine_view_holder)
        addItemType(HomeItemEntity.TYPE_HORIZONTAL_LIST, R.layout.layout_not_vaccine_view_holder)
    }

    /**
     * The casts hold because onCreateDefViewHolder built each holder from the same itemType. An
     * item with an unregistered type is left unbound.
     */
    override fun convert(helper: BaseViewHolder, item: HomeItemEntity) {
        when (item.itemType) {
            HomeItemEntity.TYPE_ICON -> {
                (helper as HaveViewHolder).bindData(item.obj)
            }
            HomeItemEntity.TYPE_LIST -> {
                (helper as NotVaccineViewHolder).bindData(item.obj)
            }
            HomeItemEntity.TYPE_HORIZONTAL_LIST -> {
                (helper as NotVaccineViewHolder).bindData(item.obj)
            }
        }
    }

    private var mViewClickListener: ViewClickListener? = null
    /**
     * Holders that already exist keep the listener they were given, so a later call only reaches
     * holders created afterwards.
     */
    fun setViewClickListener(mViewClickListener: ViewClickListener) {
        this.mViewClickListener = mViewClickListener
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val layoutId = getLayoutId(viewType)
        var helper: BaseViewHolder? = null
        when (viewType) {
            HomeItemEntity.TYPE_ICON ->
                helper =
                    HaveViewHolder(getItemView(layoutId, parent), this.mViewClickListener)
            HomeItemEntity.TYPE_LIST ->
                helper =
                    NotVaccineViewHolder(getItemView(layoutId, parent), this.mViewClickListener)
            HomeItemEntity.TYPE_HORIZONTAL_LIST ->
                helper =
                    NotVaccineViewHolder(getItemView(layoutId, parent), this.mViewClickListener)
        }
        // Types without a case above fall back to the base class holder.
        return if (helper == null) {
            super.onCreateDefViewHolder(parent, viewType)
        } else {
            helper
        }
    }


    /**
     * Looks up the layout registered by addItemType and returns -404 when the type was never
     * registered.
     */
    private fun getLayoutId(viewType: Int): Int {
        return layouts!!.get(viewType, -404)
    }

    override fun addItemType(type: Int, layoutResId: Int) {
        if (layouts == null) {
            layouts = SparseArray()
        }
        layouts!!.put(type, layoutResId)
    }
}
