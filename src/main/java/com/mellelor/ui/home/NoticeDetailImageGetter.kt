package com.mellelor.ui.home

import android.graphics.drawable.Drawable
import android.text.Html
import com.blankj.utilcode.util.ScreenUtils
import java.io.InputStream
import java.net.URL

// Downloads an inline image and sizes it to the screen width; returns null on any failure.
object NoticeDetailImageGetter : Html.ImageGetter {
    /**
     * Runs on the worker thread doing the HTML parse. Any exception yields null for that image.
     */
    override fun getDrawable(source: String?): Drawable? {
        return try {
            val url = URL(source)
            val stream = url.content as InputStream
            val drawable = Drawable.createFromStream(stream, "src")
            // Sized to the screen width with half that height. For example, 720 px wide gives 720
            // x 360.
            drawable.setBounds(0, 0, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenWidth() / 2)
            // Closed after createFromStream has consumed the stream.
            stream.close()
            drawable
        } catch (e: Exception) {
            null
        }
    }
}
