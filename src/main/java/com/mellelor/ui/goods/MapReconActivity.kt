/*
 * Lets the user pick a location on a web map page and hands the result back to an earlier screen.
 * setView builds the picker URL, centred on the current location when LocationUtils has one, then
 * configures the WebView and loads the page. The page reports a choice by navigating to the
 * callback URL. The WebViewClient catches that URL, reads addr, name and city from its query,
 * posts them as a sticky SubOrderBean and closes this screen.
 */
package com.mellelor.ui.goods

import android.net.Uri
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.goods.SubOrderBean
import com.mellelor.utils.LocationUtils

import java.io.UnsupportedEncodingException
import java.net.URLDecoder

import org.greenrobot.eventbus.EventBus

/**
 * 地图确认位置
 */
class MapReconActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_recon_layout)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        title = "选择位置"
        setView()
    }

    private fun setView() {
        // Without a known location, the coord parameter is left out and the page chooses its own
        // starting point.
        val url = if (LocationUtils.getInstance().tencentLocation != null) {
            "https://apis.map.qq.com/tools/locpicker?search=1&type=0&coord=" +
                    LocationUtils.getInstance()?.tencentLocation!!.latitude +
                    "," + LocationUtils.getInstance()?.tencentLocation!!.longitude +
                    "&backurl=http://callback&key=YOUR_TENCENT_MAP_KEY&referer=myapp"
        } else {
            "https://apis.map.qq.com/tools/locpicker?search=1&type=0" +
                    "&backurl=http://callback&key=YOUR_TENCENT_MAP_KEY&referer=myapp"
        }
        val settings = findViewById<WebView>(R.id.web_view).settings
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings.setSupportMultipleWindows(true)
        // JS
        settings.javaScriptEnabled = true
        settings.setSavePassword(false)
        settings.setJavaScriptCanOpenWindowsAutomatically(true)
        // 设置最小的文字缩放大小
        settings.minimumFontSize = settings.minimumFontSize + 8
        settings.setAllowFileAccess(false)
        settings.textSize = WebSettings.TextSize.NORMAL
        findViewById<WebView>(R.id.web_view).setVerticalScrollbarOverlay(true)
        findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!url.startsWith("http://callback")) {
                    view.loadUrl(url)
                } else {
                    try {
                        // The whole URL is decoded before parsing, so encoded characters in addr,
                        // name or city come back readable.
                        val decodeurl = URLDecoder.decode(url, "UTF-8")
                        val uri = Uri.parse(decodeurl)
                        val addr = uri.getQueryParameter("addr")
                        val name = uri.getQueryParameter("name")
                        val city = uri.getQueryParameter("city")
                        val bean = SubOrderBean()
                        // The address is built as addr followed by name, e.g. addr "A Road 1" and
                        // name "B Tower" give "A Road 1B Tower"; a missing addr, name or city
                        // (a bare coordinate pick) is left empty.
                        bean.address_name = (addr ?: "") + (name ?: "")
                        bean.province_name = name ?: ""
                        bean.city_name = city ?: ""
                        // Posting sticky lets a subscriber that registers after this screen closes
                        // still receive the picked location.
                        EventBus.getDefault().postSticky(bean)
                        onBackPressed()
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }

                }
                return true
            }
        }
        findViewById<WebView>(R.id.web_view).loadUrl(url)
    }

}
