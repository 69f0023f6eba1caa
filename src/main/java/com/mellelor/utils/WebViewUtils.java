package com.mellelor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;

/**
 * Sets up the app's web pages: JavaScript and DOM storage on, links open in the same view, and a
 * long press on an image saves it to the gallery (asking for storage with request code 111 first,
 * whose result calls urlToBitMap).
 */
public class WebViewUtils {
    /**
     * Static, so the permission result can still find the last long-pressed image; a newer long
     * press replaces it.
     */
    private static String imageUrl;

    public static void initWebView(Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps tapped links inside this view instead of opening an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            // Other long presses return false, so the view's default handling goes on.
            if (result.getType() != WebView.HitTestResult.IMAGE_TYPE
                    && result.getType() != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) return false;
            imageUrl = result.getExtra();
            // Below API 23 the storage permission is granted at install, so the image is saved
            // straight away.
            if (Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The activity's result for request code 111 has to call urlToBitMap to finish the
                // save.
                activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            } else {
                // The download is network work, so it runs off the main thread.
                new Thread(() -> urlToBitMap(activity)).start();
            }
            return true;
        });
    }

    /**
     * Downloads the last long-pressed image and saves it to the gallery; runs off the main thread
     * and tells the outcome in a toast.
     */
    public static void urlToBitMap(Activity activity) {
        boolean saved = false;
        // Any failure, whether the address, network, decoding or insert, ends in the failure
        // toast.
        try (InputStream in = new URL(imageUrl).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            saved = bitmap != null
                    && MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "", "") != null;
        } catch (Exception ignored) {
        }
        // Copied into an effectively final local so the lambda can read it.
        boolean ok = saved;
        activity.runOnUiThread(() -> Toast.makeText(activity, ok ? "保存成功！" : "保存失败！", Toast.LENGTH_SHORT).show());
    }
}
