package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): an item that tells the
 * multi-type adapter which layout it takes.
 */
public interface MultiItemEntity {
    int getItemType();
}
