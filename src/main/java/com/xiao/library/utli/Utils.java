package com.xiao.library.utli;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Screen sizes, the app's version, the clipboard and bitmaps.
 */
public class Utils {

    public static int dip2px(float dp) {
        // Adding 0.5 rounds to nearest: 10dp at density 2.75 is 27.5 px, giving 28. Uses the
        // system's metrics, not a context's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * The version name, e.g. "1.2.0"; "" if the package cannot be read.
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionName may be absent from the manifest, hence the null check.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version code as text, e.g. "12"; "0" if the package cannot be read.
     */
    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * Downloads and decodes the picture at url on the calling thread, so call it off the main one.
     */
    public static void getBitmap(String url, NetOk netOk) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream even when decoding fails.
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream returns null for data that is not an image. That and any exception both
            // end in getBitmapEr.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        if (bitmap != null) {
            netOk.getBitmap(bitmap);
        } else {
            netOk.getBitmapEr();
        }
    }

    /**
     * PNG bytes of bmp; needRecycle frees bmp afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality 100 is ignored.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycled only after compress has read the pixels; with needRecycle, bmp must not be used
        // afterwards.
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
