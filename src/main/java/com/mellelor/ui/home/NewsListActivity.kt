/*
 * Lists news by category. On creation the presenter is asked for the categories; their reply
 * becomes the tab bar, and the first tab is selected and its news requested. Each later tab tap
 * requests the news for the category at that tab's index, because cateList keeps the categories in
 * tab order. Every news reply replaces the adapter's rows, and tapping a row opens
 * NewsDetailActivity with that row's news_id.
 */
package com.mellelor.ui.home

import android.os.Bundle
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.TabEntity
import com.mellelor.bean.home.NewsCateBean
import com.mellelor.bean.home.NewsData
import com.mellelor.bean.home.NewsListBean
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.ui.home.adpter.NewsListAdapter
import com.mellelor.utils.EmptyViewUtils
import kotlinx.android.synthetic.main.activity_news_layout.*

class NewsListActivity : BaseActivity() {
    private var mAdapter: NewsListAdapter? = null
    // Null until the category reply arrives; after that its order matches the tabs built from it.
    private var cateList: ArrayList<NewsCateBean.Data>? = null
    private lateinit var mPresenter: HomePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_layout)
        initImmersionBars()
        mAdapter = NewsListAdapter()
        recyclerView.adapter = mAdapter
        mAdapter?.setEmptyView(EmptyViewUtils.setEmptyViewShop(this, "暂未发现数据"))
        // The item is looked up by position in the adapter's current data, which is the last
        // category list received.
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as NewsData
            IntentBuilder.Builder(recyclerView.context, NewsDetailActivity::class.java)
                    .putExtra("news_id", item.news_id).startActivity()
        }

        mPresenter = HomePresenter(this)
        mPresenter.listNewsCate()


        tl_top_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                queryPosition(position)
            }

            // Tapping the tab already selected does nothing, so its list is not fetched again.
            override fun onTabReselect(position: Int) {

            }
        })
    }

    // Does nothing before the categories have arrived; for example, position 2 requests the news
    // of the third category received.
    private fun queryPosition(position: Int) {
        cateList?.let { cates ->
            val data = cates[position]
            mPresenter.listNews(data.news_cate_id)
        }
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        when {
            url.contains("user/listNewsCate") -> {
                val result = GsonUtil.instance.fromJson<NewsCateBean>(obj, NewsCateBean::class.java)

                val tabs = ArrayList<CustomTabEntity>()
                if (result.data != null) {
                    cateList = result.data
                    // Each category yields one tab named news_cate_name, in the same order as
                    // cateList.
                    result.data!!.forEach { bean ->
                        tabs.add(TabEntity(bean.news_cate_name, 0, 0))
                    }
                }

                // The tab bar takes no empty list, so without categories the bar stays empty and
                // the list shows its empty view.
                if (tabs.isNotEmpty()) {
                    tl_top_layout.setTabData(tabs)
                    // The first category is selected and fetched here so the list fills without a
                    // tap.
                    tl_top_layout.currentTab = 0
                    queryPosition(0)
                }
            }
            url.contains("user/listNews") -> {
                val result = GsonUtil.instance.fromJson<NewsListBean>(obj, NewsListBean::class.java)
                if (result.data != null) {
                    // replaceData swaps out the previous category's rows instead of appending to
                    // them.
                    mAdapter?.replaceData(result.data!!)
                }
            }
        }
    }
}
