/*
 * Shows web content in the layout's WebView. The intent extra KEY chooses the mode: "1" loads
 * KEY_DATA as a URL and "2" renders KEY_DATA as an HTML string. KEY_FOUR supplies the title.
 * setView runs first so that the settings and both clients apply to the first page. Clicked tel:
 * links are stored in mobile and passed to callPhone, which asks for CALL_PHONE when it is
 * missing. onRequestPermissionsResult then retries callPhone with the stored number. The back key
 * moves through the WebView history before it closes the screen.
 */
package com.mellelor.ui.my

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.app.ActivityCompat
import com.mellelor.R
import com.mellelor.base.BaseActivity

class WebActivity : BaseActivity() {

    /**
     * The empty default matches no branch in the when below, so a missing or unknown KEY leaves
     * the WebView blank.
     */
    private var mType: String = ""
    private var mTitle: String = ""
    private var mUrl: String = ""
    /**
     * Holds the last clicked tel: URI, and is kept across the permission request so that callPhone
     * can use it again once access is granted.
     */
    private var mobile = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_layout)
        setView()
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        if (null != intent.getStringExtra("KEY")) {
            mType = intent.getStringExtra("KEY")
        }
        if (null != intent.getStringExtra("KEY_FOUR")) {
            mTitle = intent.getStringExtra("KEY_FOUR")
            title = mTitle
        }

        if (null != intent.getStringExtra("KEY_DATA")) {
            mUrl = intent.getStringExtra("KEY_DATA")
        }

        when(mType){
            "1"-> findViewById<WebView>(R.id.webView).loadUrl(mUrl)
            "2"-> findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, mUrl, "text/html","utf-8",null)
        }

    }

    private fun setView() {
        val webSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(false) //不支持缩放
        webSettings.builtInZoomControls = false //不显示缩放按钮
        webSettings.displayZoomControls = false //不显示缩放按钮
        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口

        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE //不使用缓存

        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        webSettings.setAppCacheEnabled(true)
        webSettings.allowFileAccess = true

        webSettings.savePassword = true

        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.useWideViewPort = true

        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            // Returns true for every URL, so the WebView never navigates on its own. Non-tel links
            // are loaded explicitly into this same view.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.e("用户单击超连接", url)
                if (isTelUri(url)) {
                    mobile = url
                    Log.e("mobile----------->", mobile)
                    callPhone()
                } else {
                    view.loadUrl(url)
                }

                return true
            }
        }

        findViewById<WebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onReceivedTouchIconUrl(view: WebView?, url: String?, precomposed: Boolean) {
                val iconUrl = url!!
                // For a touch-icon URL containing "tel", the text after the last "/" is taken. For
                // example, ".../tel:123" gives "tel:123", and it is used only if its scheme is
                // tel.
                if (iconUrl.contains("tel")) {
                    val telUri = url.substring(iconUrl.lastIndexOf("/") + 1)
                    Log.e("mobile----------->", telUri)
                    if (!isTelUri(telUri)) {
                        return
                    }
                    // The page, not the user, gives this number: the dialer shows it for the user to call.
                    val callIntent = Intent(Intent.ACTION_DIAL)
                    val data = Uri.parse(telUri)
                    callIntent.data = data
                    if (ActivityCompat.checkSelfPermission(this@WebActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(callIntent)
                    } else {
                        // This uses the same request code 1 as callPhone, so a grant here calls
                        // callPhone with the stored mobile, not with this icon's number.
                        ActivityCompat.requestPermissions(this@WebActivity, arrayOf(Manifest.permission.CALL_PHONE), 1)
                    }
                }
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The progress indicator is shown for every value below 100 and is hidden only at
                // 100.
                if (newProgress == 100) {
                    this@WebActivity.hideProgress()
                } else {
                    this@WebActivity.showProgress()
                }
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // A denial, or an empty result when the request is cancelled, does nothing.
            1 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone()
            }
            else -> {
            }
        }
    }

    private fun isTelUri(url: String): Boolean {
        // The scheme comparison ignores case, so "TEL:123" passes. A string with no scheme parses
        // to a null scheme and fails.
        return "tel".equals(Uri.parse(url).scheme, ignoreCase = true)
    }

    private fun callPhone() {
        // mobile starts as "", so this returns until a tel: link has been clicked.
        if (!isTelUri(mobile)) {
            return
        }
        val callIntent = Intent(Intent.ACTION_CALL)
        val data = Uri.parse(mobile)
        callIntent.data = data
        // When permission is missing, it asks and stops here; the call is made later from
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 1)
            return
        }
        this.startActivity(callIntent)
    }

    fun booleanBack(): Boolean {
        return findViewById<WebView>(R.id.webView).canGoBack()
    }

    fun goBack() {
        findViewById<WebView>(R.id.webView).goBack()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed on release: it steps back in the page history if there is one,
        // and otherwise finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            if (booleanBack()) {
                goBack()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


}
