package com.mellelor.widget

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * A thin line between list rows; orientation as in LinearLayoutManager (1: vertical list).
 */
class MyDividerItemDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation)
