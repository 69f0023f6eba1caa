/*
 * Builds the memo home screen as a multi-type list with three item kinds: calendar, taboo module
 * and record view. Each kind has its own layout and holder class. addItemType is overridden to
 * fill a private type-to-layout map, which onCreateDefViewHolder reads to inflate the row and
 * construct the matching holder with the shared ViewClickListener. convert binds calendar and
 * taboo data and remembers the last bound taboo and record holders, which callers reach through
 * the two getters.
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
import com.mellelor.ui.home.adpter.view_holder.CalendarViewHolder
import com.mellelor.ui.home.adpter.view_holder.ForgetRecordViewHolder
import com.mellelor.ui.home.adpter.view_holder.ForgetTabooViewHolder

class ForgetRecordViewAdapter : BaseMultiItemQuickAdapter<HomeItemEntity, BaseViewHolder> {

    private var mForgetTabooViewHolder:ForgetTabooViewHolder?=null

    /**
     * Maps each item type to its layout resource; the constructor fills it through the overridden
     * addItemType.
     */
    private var layouts: SparseArray<Int>? = null
    private var mViewClickListener:ViewClickListener?=null

    private var mForgetRecordViewHolder:ForgetRecordViewHolder?=null

    /**
     * Calendar maps to view_calendar, the taboo module to view_forget_taboo_holder, and the record
     * view to view_forget_record_view.
     */
    constructor():super(Lists.newArrayList()){
        addItemType(HomeItemEntity.TYPE_ICON, R.layout.view_calendar)
        addItemType(HomeItemEntity.TYPE_MODULAR, R.layout.view_forget_taboo_holder)
        addItemType(HomeItemEntity.TYPE_HORIZONTAL_LIST, R.layout.view_forget_record_view)
    }

    /**
     * The listener goes to holders when they are created, so set it before the list first creates
     * rows; holders built earlier keep a null listener.
     */
    fun setViewClickListener(mViewClickListener: ViewClickListener){
        this.mViewClickListener=mViewClickListener
    }


    override fun convert(helper: BaseViewHolder, item:HomeItemEntity ) {
        when (item.itemType) {
            // 数据显示
            HomeItemEntity.TYPE_ICON -> (helper as CalendarViewHolder).bindData(item?.obj)
            HomeItemEntity.TYPE_MODULAR -> {
                (helper as ForgetTabooViewHolder).apply {
                    // Keeps a reference for getForgetTabooViewHolder; each later bind of this type
                    // overwrites it with that holder.
                    mForgetTabooViewHolder=this
                    mForgetTabooViewHolder?.bindData(item?.obj)
                }
            }
            HomeItemEntity.TYPE_HORIZONTAL_LIST -> {
                // The record holder is only captured here and gets no data from convert, so
                // callers must fill it through getForgetRecordViewHolder.
                mForgetRecordViewHolder=(helper as ForgetRecordViewHolder)
            }
        }
    }




    fun getForgetTabooViewHolder():ForgetTabooViewHolder?{
        return mForgetTabooViewHolder
    }

    fun getForgetRecordViewHolder():ForgetRecordViewHolder?{
        return mForgetRecordViewHolder
    }



    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId = getLayoutId(viewType)
        var baseViewHolder:BaseViewHolder
        when (viewType) {
            HomeItemEntity.TYPE_ICON -> {
                baseViewHolder=CalendarViewHolder(getItemView(layoutId, parent),mViewClickListener)
            }
            HomeItemEntity.TYPE_MODULAR -> {
                baseViewHolder=ForgetTabooViewHolder(getItemView(layoutId, parent),mViewClickListener)
            }
            HomeItemEntity.TYPE_HORIZONTAL_LIST -> {
                baseViewHolder=ForgetRecordViewHolder(getItemView(layoutId, parent),mViewClickListener)
            }
            else -> baseViewHolder= super.onCreateDefViewHolder(parent, viewType)
        }
        return baseViewHolder
    }

    private fun getLayoutId(viewType: Int): Int {
        // Returns -404 for a type with no registered layout. The !! requires that addItemType has
        // run at least once.
        return layouts!!.get(viewType, -404)
    }

    override fun addItemType(type: Int, layoutResId: Int) {
        // The map is created on first use, so it exists whenever addItemType is called.
        if (layouts == null) {
            layouts = SparseArray()
        }
        layouts!!.put(type, layoutResId)
    }
}
