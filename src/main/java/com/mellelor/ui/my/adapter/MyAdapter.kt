package com.mellelor.ui.my.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The list of the My screen: it has no rows of its own, only the group cards that MyFragment sets
 * as its header and footer views.
 */
class MyAdapter : BaseQuickAdapter<Any, BaseViewHolder>(0) {

    /**
     * Nothing to bind: layout id 0 means this adapter has no row layout of its own.
     */
    override fun convert(helper: BaseViewHolder, item: Any?) {
    }
}
