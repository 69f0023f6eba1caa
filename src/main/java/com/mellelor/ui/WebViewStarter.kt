package com.mellelor.ui

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens [WebViewActivity] on the given page.
 */
fun startWebViewActivity(context: Context, url: String) {
    // The page goes in the "url" extra; both starters use this same key.
    context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", url))
}

/**
 * Opens [WebViewActivity] on the given page; [requestCode] comes back to the activity's onActivityResult.
 */
fun startWebViewActivityForResult(activity: Activity, url: String, requestCode: Int) {
    // Only an Activity can start for a result, hence the narrower parameter than the Context
    // above.
    activity.startActivityForResult(Intent(activity, WebViewActivity::class.java).putExtra("url", url), requestCode)
}
