package com.github.chrisbanes.photoview;

import android.view.View;

/**
 * Stand-in for PhotoView (not served): told where the view was tapped.
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
