/*
 * A linear layout manager whose smooth scrolls end with the target item centred, not just brought
 * into view.
 */
package com.mellelor.ui.my

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager whose smoothScrollToPosition scrolls the chosen item to the centre of the
 * list.
 */
class CenterLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // The item's midpoint is lined up with the list's, whatever the snap preference. For
            // example, a box of 0..1000 and an item at 100..200 gives 500 - 150 = 350, which moves
            // the item to 450..550.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int): Int {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
            }
        }
        // The scroller needs the target position to find the item's view once it has been laid
        // out.
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
