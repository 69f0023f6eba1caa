/*
 * Streams a URL to a file on a new thread per call with OkHttp, posting every callback through a
 * main-looper handler. The file is named after the URL's last path segment, without its query.
 * Progress is posted only when the whole percent changes. Any failure deletes the partial file and
 * reports onDownloadFailed.
 */
package com.mellelor.utils.httpUtils;

import android.os.Handler;
import android.os.Looper;

import com.mellelor.connector.DownloadInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file into a folder on a background thread; the listener hears of progress (0-100),
 * success (with the saved path) and failure on the main thread.
 */
public class DownloadFile {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadInterface listener;

    public void setListener(DownloadInterface listener) {
        this.listener = listener;
    }

    public void downloadFile(final String url, final String dirPath) {
        new Thread(() -> {
            String name = url.substring(url.lastIndexOf('/') + 1);
            // For example, .../a/report.pdf?v=2 becomes report.pdf. A URL ending in '/' gives an
            // empty name, hence the "download" fallback.
            if (name.contains("?")) name = name.substring(0, name.indexOf('?'));
            File file = new File(dirPath, name.isEmpty() ? "download" : name);
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                // A non-success status is turned into an exception, so it takes the same cleanup
                // path as a network error.
                if (!response.isSuccessful() || body == null) throw new java.io.IOException("HTTP " + response.code());
                file.getParentFile().mkdirs();
                long total = body.contentLength();
                long done = 0;
                int reported = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // contentLength is -1 when the server sends no length, so progress then
                        // stays at 0 until success is posted.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != reported) {
                            reported = percent;
                            // The lambda captures this chunk's percent. The listener field is read
                            // on the main thread when the post runs, so it can be changed or
                            // cleared meanwhile.
                            mainHandler.post(() -> { if (listener != null) listener.onDownloading(percent); });
                        }
                    }
                }
                mainHandler.post(() -> { if (listener != null) listener.onDownloadSuccess(file.getAbsolutePath()); });
            } catch (Exception e) {
                file.delete();
                mainHandler.post(() -> { if (listener != null) listener.onDownloadFailed(); });
            }
        }).start();
    }
}
