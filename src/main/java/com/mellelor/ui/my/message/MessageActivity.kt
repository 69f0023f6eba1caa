/*
 * Two-tab message screen: a ViewPager of interaction and order fragments, with custom tab views
 * that each hold a title and a red dot. After building the tabs it asks the presenter for unread
 * totals. The reply arrives in onResultSuccess, which matches each returned item to a tab by its
 * title text. That tab's dot shows when the count is above zero. updateReadState repeats the
 * request so the dots can be refreshed later.
 */
package com.mellelor.ui.my.message

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.xiao.library.adapter.FragmentTitleAdapter
import com.xiao.library.bean.ViewPagerBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.MessageTextView
import com.mellelor.bean.my.NewsListNoticeBean
import com.mellelor.presenter.user.HomePresenter

/**
 * 我的消息: interaction and order messages in two tabs; a tab shows a red dot while news/readTotal
 * counts unread messages under its title.
 */
class MessageActivity : BaseActivity() {
    private lateinit var mPresenter: HomePresenter
    /**
     * One entry per tab, in tab order. It is filled in onCreate and read when the counts come
     * back.
     */
    private val mTabs = Lists.newArrayList<MessageTextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        title = "我的消息"
        mPresenter = HomePresenter(this)
        val list = Lists.newArrayList(ViewPagerBean("互动消息", MessageInteractionFragment.getInstance()),
                ViewPagerBean("订单消息", MessageOrderFragment.getInstance()))
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        findViewById<ViewPager>(R.id.viewPager).adapter = FragmentTitleAdapter(supportFragmentManager, list)
        // setupWithViewPager creates the tabs from the adapter's titles, so custom views can only
        // be attached after this line.
        tabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        for (i in list.indices) {
            val view = View.inflate(this, R.layout.item_message_tab_layout, null)
            val tab = MessageTextView()
            tab.tvTabTitle = view.findViewById(R.id.tvTabTitle)
            tab.tabRed = view.findViewById(R.id.tabRed)
            // This text is also the key used to match server items, so it must equal the titles
            // the server returns.
            tab.tvTabTitle?.text = list[i].title
            tabLayout.getTabAt(i)?.customView = view
            mTabs.add(tab)
        }
        updateReadState()
    }

    /**
     * Asks for the unread counts again, e.g. after a message has been marked as read.
     */
    fun updateReadState() {
        mPresenter.readTotal()
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Only the unread-total reply is handled here; other URLs get no more than the base class
        // call above.
        if (url.contains("news/readTotal")) {
            val bean = GsonUtil.getInstance().fromJson(json, NewsListNoticeBean::class.java)
            // Items without a matching tab are ignored, and a tab missing from the reply keeps its
            // current dot.
            bean?.data?.forEach { item ->
                mTabs.find { it.tvTabTitle?.text.toString() == item.title }?.tabRed?.visibility =
                        if (item.value > 0) View.VISIBLE else View.GONE
            }
        }
    }
}
