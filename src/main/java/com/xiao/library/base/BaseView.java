/*
 * Contract presenters call on a view to toggle progress, report errors and deliver success or
 * failure results.
 */
package com.xiao.library.base;

/**
 * Mvp code base.
 *
 */
public interface BaseView {
    void showProgress();

    void hideProgress();

    void onExceptions(Throwable e);

    void onResultSuccess(String uri,String result);

    void onResultFailed(String uri,Object result, String errorResult);
}
