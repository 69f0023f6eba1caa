package com.mellelor.ui.find

import android.view.Gravity

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver

internal object ChildGravityResolver : IChildGravityResolver {
    override fun getItemGravity(position: Int): Int {
        return Gravity.LEFT
    }
}
