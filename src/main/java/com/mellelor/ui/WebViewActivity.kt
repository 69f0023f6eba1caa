/*
 * Hosts a WebView that loads the URL passed in the Intent extra "url", after WebViewUtils has
 * configured the view. The status bar is tinted on API 21 and later. The back key walks the
 * WebView history first and closes the activity only when no history is left. When permission
 * request 111 is granted, WebViewUtils.urlToBitMap runs on a background thread.
 */
package com.mellelor.ui

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowManager
import android.webkit.WebView
import android.widget.Toast
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.utils.WebViewUtils
import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity : BaseActivity(){

    var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        url =intent.getStringExtra("url")
        intiWebView(webView)
        setStatusBarColor(this, R.color.color_ff4545)
    }

    /**
     * @param activity Activity对象
     * @param colorId  状态栏背景颜色
     */
    fun setStatusBarColor(activity: Activity, colorId: Int) {
        // Window.statusBarColor exists only from API 21, so earlier versions leave the bar
        // unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = activity.window

            //取消状态哪里设置的透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            //需要设置这个才能设置状态哪颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态哪颜色
            window.statusBarColor = activity.resources.getColor(colorId)

        } else if (Build.VERSION.SDK_INT >= 19) {
        }
    }

    private fun intiWebView(webView: WebView) {
        WebViewUtils.initWebView(this, webView)
        webView.loadUrl(getWebUrl(url))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // On Android M and later, a granted first result runs urlToBitMap on a new thread off
            // the main thread, and a denial shows a toast; any other request code shows a
            // save-failure toast.
            111 -> {
            //判断是否授予了权限
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Thread(Runnable { WebViewUtils.urlToBitMap(this) }).start()
                } else {
                        Toast.makeText(this, "用户拒绝！", Toast.LENGTH_SHORT).show()

                    }
                }
            }
            else -> Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show()
        }
    }

    fun booleanBack(): Boolean {
        return webView.canGoBack()
    }

    fun goBack() {
        webView.goBack()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the key, so the system does not also close the activity. For
        // example, after two page loads one press goes back to the first page, and a later press
        // finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (booleanBack()) {
                goBack()
            } else finish()
            return true
        }
        return super.onKeyUp(keyCode, event)
    }
}
