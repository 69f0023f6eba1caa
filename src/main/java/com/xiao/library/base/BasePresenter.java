package com.xiao.library.base;

/**
 * Holds the view that presenters report progress and results to.
 */
public class BasePresenter {
    protected BaseView baseView;

}
