/*
 * Builds a ChipsLayoutManager that lays RecyclerView items out in left-aligned horizontal rows
 * that wrap to the next row, with at most eight items per row and scrolling turned off.
 */
package com.mellelor.utils;

import android.content.Context;
import android.view.Gravity;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

/**
 * 描   述: RecyclerView相关工具类
 */
public class RecyclerViewLayoutManagerUtils {

    //左对齐自动换行，返回一个RecyclerView.LayoutManager
    public static RecyclerView.LayoutManager brLayoutManager(Context context) {

          // Each call builds a new manager, which matters because a RecyclerView LayoutManager can
          // be attached to only one RecyclerView at a time.
          return ChipsLayoutManager.newBuilder(context)

                .setChildGravity(Gravity.LEFT)
                //是否可以滑动
                .setScrollingEnabled(false)
                //每行最多显示的item数
                .setMaxViewsInRow(8)

                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        // Left for every position, so no item overrides the child gravity set
                        // above.
                        return Gravity.LEFT;
                    }
                })
                //viewItem放置方向
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                //行排列策略
                .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
                .withLastRow(false)
                .build();
     }
}
