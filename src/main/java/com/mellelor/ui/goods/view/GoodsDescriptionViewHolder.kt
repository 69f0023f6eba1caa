/*
 * Wraps a WebView in a list view holder to show a goods description given as an HTML string. The
 * WebView is set up once at construction, and loadDataWithBaseURL can then be called with each new
 * body.
 */
package com.mellelor.ui.goods.view

import android.content.Context
import android.view.View
import android.webkit.WebView

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R

class GoodsDescriptionViewHolder(mContext: Context) :
    BaseViewHolder(View.inflate(mContext, R.layout.goods_description_view_layout, null)) {
    var mContext = mContext;
    private val mWebview: WebView = getView(R.id.webView);

    init {
        intiView(mWebview)
    }


    private fun intiView(webView: WebView) {
        val webSettings = webView.settings;
        webSettings.setJavaScriptEnabled(true);
        /**
         * 设置是否支持缩放
         */
        webSettings.setSupportZoom(false);
        /**
         * 设置是否出现缩放工具
         */
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * With null base and history URLs, the string is loaded as a UTF-8 HTML document that has no
     * base for relative links.
     */
    fun loadDataWithBaseURL(text: String) {
        mWebview.loadDataWithBaseURL(null, text, "text/html", "utf-8", null)
    }
}
