/*
 * Runs the memo screen: a pager with a list page at index 0 and a calendar page at index 1, which
 * changes page only when one of the two tab buttons is tapped. Each tab button also restyles both
 * tabs through setBackgroundResource. The list fragment reference is kept so setTime can pass a
 * parsed year and month straight to it. The search and add buttons each open a separate activity.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.xiao.library.adapter.FragmentNoTitleAdapter
import com.xiao.library.bean.ViewPagerBean
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Lists
import com.xiao.library.widget.NoSwipeViewPager
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.ui.home.fragment.ForgetRecordListFragment
import com.mellelor.ui.home.fragment.ForgetRecordViewFragment

class ForgetRecordActivity : BaseActivity() {

    /**
     * Null until onCreate assigns it; a setTime call before that does nothing because of the safe
     * call.
     */
    private var listFragment: ForgetRecordListFragment? = null
    private var viewFragment: ForgetRecordViewFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_record_layout)
        setToolbarBackDrawable()
        setTitle("备忘录")
        initImmersionBars()

        clickListener()
        // The fragment references are kept so setTime can reach the list page directly instead of
        // looking it up through the adapter. After a recreation the pager shows the pages the
        // fragment manager restored, so those are the ones kept.
        listFragment = supportFragmentManager.fragments.filterIsInstance<ForgetRecordListFragment>().firstOrNull()
                ?: ForgetRecordListFragment.getInstance()
        viewFragment = supportFragmentManager.fragments.filterIsInstance<ForgetRecordViewFragment>().firstOrNull()
                ?: ForgetRecordViewFragment.getInstance()
        // The order here fixes the page indexes the tab buttons use: 0 is the list page and 1 the
        // calendar page.
        val fragments = Lists.newArrayList(
                ViewPagerBean("列表视图", listFragment as Fragment),
                ViewPagerBean("日历视图", viewFragment as Fragment)
        )
        findViewById<NoSwipeViewPager>(R.id.viewPager).adapter = FragmentNoTitleAdapter(supportFragmentManager, fragments)
    }

    /**
     * Only wires handlers, so it can run before the pager has its adapter; the pager is looked up
     * again on each tap.
     */
    private fun clickListener() {
        findViewById<ImageView>(R.id.search_iv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IntentBuilder.Builder(this@ForgetRecordActivity, ForgetSearchActivity::class.java)
                        .startActivity()
            }

        })

        findViewById<Button>(R.id.list_bt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Restyles the tabs first, then jumps; the false argument switches pages without
                // the scroll animation.
                setBackgroundResource(1)
                findViewById<NoSwipeViewPager>(R.id.viewPager).setCurrentItem(0, false)
            }
        })

        findViewById<Button>(R.id.view_bt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setBackgroundResource(2)
                findViewById<NoSwipeViewPager>(R.id.viewPager).setCurrentItem(1, false)

            }
        })

        findViewById<Button>(R.id.add_bt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                IntentBuilder.Builder(this@ForgetRecordActivity, AddForgetDelActivity::class.java).startActivity()
            }
        })
    }


    /**
     * Tab 1 gives the list button the blue left-rounded background with white text and greys the
     * calendar button; tab 2 does the reverse. Any other value changes nothing. onCreate never
     * calls it, so the starting look comes from the layout.
     */
    fun setBackgroundResource(tab: Int) {
        when (tab) {
            1 -> {
                findViewById<Button>(R.id.list_bt).setBackgroundResource(R.drawable.shape_bg_blue_raius_left_5)
                findViewById<Button>(R.id.view_bt).setBackgroundResource(R.drawable.shape_bg_gray_white_raius_5)
                findViewById<Button>(R.id.list_bt).setTextColor(ContextCompat.getColor(this,R.color.white))
                findViewById<Button>(R.id.view_bt).setTextColor(ContextCompat.getColor(this,R.color.color_4D4D4D))
            }
            2 -> {
                findViewById<Button>(R.id.list_bt).setBackgroundResource(R.drawable.shape_bg_gray_white_raius_left_5)
                findViewById<Button>(R.id.view_bt).setBackgroundResource(R.drawable.shape_bg_blue_raius_right_5)
                findViewById<Button>(R.id.list_bt).setTextColor(ContextCompat.getColor(this,R.color.color_4D4D4D))
                findViewById<Button>(R.id.view_bt).setTextColor(ContextCompat.getColor(this,R.color.white))
            }
        }
    }

    /**
     * Both strings must be decimal integers, e.g. month "07" becomes 7; a non-numeric value makes
     * Integer.parseInt throw NumberFormatException. Only the list page receives the values.
     */
    fun setTime(year: String, month: String) {
        listFragment?.setTime(Integer.parseInt(year), Integer.parseInt(month))
    }
}
