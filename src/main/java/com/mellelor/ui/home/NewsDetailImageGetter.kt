package com.mellelor.ui.home

import android.graphics.drawable.Drawable
import android.text.Html
import com.blankj.utilcode.util.ScreenUtils
import java.io.InputStream
import java.net.URL

// Downloads an inline image and sizes it to the screen width; returns null on any failure.
object NewsDetailImageGetter : Html.ImageGetter {
    /**
     * Runs on the worker thread that calls Html.fromHtml. A bad URL, a failed download or an
     * undecodable stream yields null.
     */
    override fun getDrawable(source: String?): Drawable? {
        return try {
            val url = URL(source)
            val stream = url.content as InputStream
            val drawable = Drawable.createFromStream(stream, "src")
            // Width is the screen width and height is half of it. For example, 1080 px wide gives
            // 1080 x 540.
            drawable.setBounds(0, 0, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() / 2)
            // Closed only after decoding, because createFromStream reads the stream.
            stream.close()
            drawable
        } catch (e: Exception) {
            null
        }
    }
}
