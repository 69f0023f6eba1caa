/*
 * Hosts the points order list as five tabs, one IntegralOrderListFragment per order status "0" to
 * "4". The tabs share a ViewPager through FragmentTitleAdapter. The "KEY" int extra picks the tab
 * that is shown first.
 */
package com.mellelor.ui.my.integral

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.xiao.library.adapter.FragmentTitleAdapter
import com.xiao.library.bean.ViewPagerBean
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.base.BaseActivity

class IntegralOrderListActivity :BaseActivity() {

    /**
     * A page index into the tab list below; 0 is the first tab, which shows status "0".
     */
    private  var index = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_order_list_layout)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()

        index = intent.getIntExtra("KEY",0)

        setTitle("积分订单列表")


        // A tab's place in this list is its ViewPager index, so reordering the tabs changes what a
        // given "KEY" value opens.
        val list = Lists.newArrayList<ViewPagerBean>(
                ViewPagerBean("全部", IntegralOrderListFragment.getInstance("0")),
                ViewPagerBean("待付款", IntegralOrderListFragment.getInstance("1")),
                ViewPagerBean("待配送", IntegralOrderListFragment.getInstance("2")),
                ViewPagerBean("待提货", IntegralOrderListFragment.getInstance("3")),
                ViewPagerBean("已完成", IntegralOrderListFragment.getInstance("4"))
        )

        findViewById<ViewPager>(R.id.viewPager).adapter = FragmentTitleAdapter(supportFragmentManager, list)
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))

        // The car_fl container in this shared layout has no use on this screen and is hidden.
        findViewById<FrameLayout>(R.id.car_fl).visibility = View.GONE


        // false jumps straight to the page with no scroll animation; for example, KEY 3 opens the
        // fourth tab, which shows status "3".
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(index, false)

    }

}
