package com.xiao.library.bean;

import androidx.fragment.app.Fragment;

/**
 * One page of a pager: the tab title and the fragment shown under it.
 */
public class ViewPagerBean {
    private String title;
    private Fragment fragment;

    /**
     * Neither argument is checked; the pager gets this very fragment instance.
     */
    public ViewPagerBean(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
