/*
 * Row holder that keeps a click listener; its bindData accepts any value and binds nothing.
 */
package com.mellelor.ui.home.adpter.view_holder

import android.view.View

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.connector.ViewClickListener

class ForgetTabooViewHolder(view: View, var mViewClickListener: ViewClickListener?) : BaseViewHolder(view){
    fun bindData(any: Any?) {

    }
}
