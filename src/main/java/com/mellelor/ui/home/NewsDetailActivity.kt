/*
 * Shows one news item: the id from the launching intent is sent to the presenter, and
 * onResultSuccess picks out the reply by its getNewsInfo url to fill the title, read count, time,
 * body and header image. The HTML body is parsed on a worker thread because NewsDetailImageGetter
 * downloads each inline image during parsing, and the parsed text is then handed back to the UI
 * thread.
 */
package com.mellelor.ui.home

import android.os.Build
import android.os.Bundle
import android.text.Html
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.NewsInfoBean
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.utils.glide.GlideUtils
import kotlinx.android.synthetic.main.activity_news_detail_layout.*

class NewsDetailActivity : BaseActivity() {
    // Stays 0 when the intent carries no news_id extra, and 0 is then the id requested.
    private var news_id = 0
    private lateinit var mPresenter: HomePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail_layout)
        initImmersionBars()
        if (intent.hasExtra("news_id"))
            news_id = intent.getIntExtra("news_id", 0)

        mPresenter = HomePresenter(this)
        mPresenter.getNewsInfo(news_id)
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        // Only the reply whose url contains the getNewsInfo path is handled; any other reply is
        // ignored here after the base class call.
        if (url.contains("user/getNewsInfo")) {
            val result = GsonUtil.instance.fromJson<NewsInfoBean>(obj, NewsInfoBean::class.java)
            if (result.data != null) {
                result.data?.let { news ->
                    name_tv.text = news.news_name
                    tv_read_count.text = news.view_count.toString()
                    tv_time.text = news.create_time

                    Thread(Runnable {
                        when {
                            // The overload with flags only exists from API 24 (N); legacy mode
                            // separates block elements the way the older overload below does.
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                                val imageGetter = NewsDetailImageGetter
                                val source = Html.fromHtml(news.news_desc, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
                                // Views may only be changed on the UI thread, so the parsed text
                                // is posted back there.
                                getActivity().runOnUiThread {
                                    textContent.text = source
                                }
                            }
                            else -> {
                                val imageGetter = NewsDetailImageGetter
                                val source = Html.fromHtml(news.news_desc, imageGetter, null)
                                getActivity().runOnUiThread {
                                    textContent.text = source
                                }
                            }
                        }
                    }).start()
                    GlideUtils.loadUrl(news.news_img, img_bg)
                }


            }
        }
    }

}
