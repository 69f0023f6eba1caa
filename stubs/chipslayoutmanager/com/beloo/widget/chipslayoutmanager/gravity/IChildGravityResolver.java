package com.beloo.widget.chipslayoutmanager.gravity;

/**
 * Stand-in for ChipsLayoutManager (not served): the gravity of the item at a position within
 * its row.
 */
public interface IChildGravityResolver {
    int getItemGravity(int position);
}
