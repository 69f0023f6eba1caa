/*
 * Shows the after-sales service list as four swipeable tabs, each a SalesServiceFragment given one
 * status string from "0" to "3"; the ViewPager holds the pages, and the tab layout is linked to it
 * so tabs and pages stay in step.
 */
package com.mellelor.ui.goods.order

import android.os.Bundle
import com.xiao.library.adapter.FragmentTitleAdapter
import com.xiao.library.bean.ViewPagerBean
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.base.BaseActivity
import kotlinx.android.synthetic.main.activity_sales_service_layout.*

class SalesServiceActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_service_layout)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        title = "售后服务"
        // The order of this list sets the tab order, and each string passed to getInstance becomes
        // the status that page sends with every list request.
        val fragments = Lists.newArrayList(
            ViewPagerBean("全部", SalesServiceFragment.getInstance("0")),
            ViewPagerBean("处理中", SalesServiceFragment.getInstance("1")),
            ViewPagerBean("已退款", SalesServiceFragment.getInstance("2")),
            ViewPagerBean("已拒绝", SalesServiceFragment.getInstance("3"))
        )
        viewPager.adapter = FragmentTitleAdapter(supportFragmentManager, fragments)
        // Links the tabs to the pager, so choosing a tab moves to its page and swiping a page
        // selects its tab.
        tab_layout.setupWithViewPager(viewPager)
    }

}
