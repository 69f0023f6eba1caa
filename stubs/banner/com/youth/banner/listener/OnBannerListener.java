package com.youth.banner.listener;

/**
 * Stand-in for Banner 1.4.x (not served): told which page was clicked.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
