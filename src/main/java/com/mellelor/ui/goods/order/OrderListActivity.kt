/*
 * Hosts the order list as five tabs. Each tab is an OrderListFragment made with a status string,
 * shown in a ViewPager tied to a TabLayout. The tab to open first comes from an int intent extra.
 * The cart button opens ShoppingCartActivity. On each resume, if a community id is stored, the
 * cart count is requested, and its reply shows or hides a dot on the cart.
 */
package com.mellelor.ui.goods.order

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.xiao.library.adapter.FragmentTitleAdapter
import com.xiao.library.bean.ViewPagerBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.goods.AddCarBean
import com.mellelor.presenter.goods.GoodsPresenter
import com.mellelor.ui.goods.ShoppingCartActivity
import com.mellelor.utils.ActivityStackUtil
import com.mellelor.utils.UserUtils

class OrderListActivity : BaseActivity() {
    private lateinit var mPresenter: GoodsPresenter
    /**
     * Position of the first tab shown, taken from the intent with 0 as the default; 0 is "全部" and
     * 3 is "待收货".
     */
    private var index = 0;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_list_layout)
        initImmersionBar(R.id.toolbar)
        ActivityStackUtil.add(this)
        setToolbarBackDrawable()
        mPresenter = GoodsPresenter(this)
        index = intent.getIntExtra(IntentBuilder.KEY, 0)
        title = "订单列表"

        // The list order fixes the tab positions that index refers to. Each fragment gets a status
        // string, for example "-1" for all orders and "3" for awaiting payment.
        val pagerList = Lists.newArrayList(
            ViewPagerBean("全部", OrderListFragment.getInstance("-1")),
            ViewPagerBean("待付款", OrderListFragment.getInstance("3")),
            ViewPagerBean("待发货", OrderListFragment.getInstance("1")),
            ViewPagerBean("待收货", OrderListFragment.getInstance("14")),
            ViewPagerBean("已完成", OrderListFragment.getInstance("6")),
        )
        findViewById<ViewPager>(R.id.viewPager).adapter =
            FragmentTitleAdapter(supportFragmentManager, pagerList)
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))
        findViewById<FrameLayout>(R.id.car_fl).setOnClickListener {
            IntentBuilder.Builder(this@OrderListActivity, ShoppingCartActivity::class.java)
                .startActivity()
        }
        // Runs after the adapter is set, so the pages exist. false jumps there without scrolling.
        findViewById<ViewPager>(R.id.viewPager).setCurrentItem(index, false)
    }

    /**
     * Done in onResume, so the dot is refreshed after returning from the shopping cart.
     */
    override fun onResume() {
        super.onResume()
        if (!TextUtils.isEmpty(UserUtils.getInstance().communityIdData)) {
            mPresenter.carCount(UserUtils.getInstance().communityIdData)
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("car/count")) {
            val bean = GsonUtil.instance.fromJson(json, AddCarBean::class.java)
            // total is a numeric string. "2" makes the dot visible; "0" or a missing total hides
            // it.
            if (bean?.data != null && bean?.data?.total != null && Integer.parseInt(
                    bean.data?.total
                ) > 0
            ) {
                findViewById<TextView>(R.id.dian_tv).visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the dot's space in the layout, so nothing around it shifts.
                findViewById<TextView>(R.id.dian_tv).visibility = View.INVISIBLE

            }
        }
    }
}
