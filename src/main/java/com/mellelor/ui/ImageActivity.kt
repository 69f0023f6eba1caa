/*
 * Shows a full-screen, swipeable preview of images whose URLs arrive in the launching Intent.
 * onCreate reads the list under "KEY" into an ImageViewAdapter and the start index under
 * "KEY_DATA". It keeps the title in the form total/current and updates it on each page selection.
 * ImageViewAdapter builds one PhotoView per page and loads its URL through Glide with a loading
 * placeholder.
 */
package com.mellelor.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.chrisbanes.photoview.OnViewTapListener
import com.github.chrisbanes.photoview.PhotoView
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.mellelor.R
import com.mellelor.base.BaseActivity
import kotlinx.android.synthetic.main.activity_image_layout.*

/**
 * @Describe:图片预览页面
 */

class ImageActivity : BaseActivity() {
  

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_layout)
        initImmersionBarss()
        back_iv.setOnClickListener { onBackPressed() }
        // Default title, kept when no list is passed; the pager then has no adapter.
        title_tv.text = "预览（0/0)"
        if (intent.getSerializableExtra("KEY")!=null) {
            @Suppress("UNCHECKED_CAST")
            val list:List<String> = intent.getSerializableExtra("KEY") as List<String>
            viewPager.adapter = ImageViewAdapter(this, list)
            size = list.size
            // The title reads total/current, so a list of three images starts as 3/1.
            title_tv.text = "预览（${size}/1)"
        }
        // The start page is applied only after the listener is attached, so the title can follow
        // it.
        index = intent.getIntExtra("KEY_DATA", 0)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // position is zero-based, so index 1 of 3 shows 3/2.
                title_tv.text = "预览（${size}/${position+1})"
            }

        })
        // Jumping without animation fires onPageSelected when index is nonzero, and ViewPager
        // clamps it into the valid page range; for index 0 nothing fires and the title stays
        // total/1.
        viewPager.setCurrentItem(index,false)
    }

    // Image count, shown first in the title; it stays 0 when no list is passed.
    private var size = 0
    private fun initImmersionBarss() {
        // The previous ImmersionBar is reset before a new one replaces it.
        if (mImmersionBar != null) {
            mImmersionBar.reset()
        }
        //给ImmersionBar设置参数
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarColor(R.color.black)
        mImmersionBar.titleBarMarginTop(R.id.layout_ll)//支持所有界面有title
        mImmersionBar.transparentNavigationBar()//透明导航栏
        mImmersionBar.flymeOSStatusBarFontColor(R.color.white)//修改flyme OS 状态栏字体颜色
        mImmersionBar.navigationBarColor(android.R.color.transparent)
        mImmersionBar.fullScreen(true)//全屏显示
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)//隐藏导航栏
        mImmersionBar.init()
    }

    private var index = 0

    class ImageViewAdapter(var context: Context,var list: List<String>) : PagerAdapter(), OnViewTapListener {

        /**
         * The page key returned by instantiateItem is the PhotoView itself, so plain equality
         * identifies the page.
         */
        override fun isViewFromObject(view: View, obj: Any)= view == obj
        

        /**
         * Each page gets a new PhotoView that is added to the container and returned as its key;
         * the placeholder shows while loading and the fallback is used when the URL is null.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val photoView = PhotoView(context)
            photoView.setOnViewTapListener(this)
            container.addView(photoView)
            val options = RequestOptions()
            options.placeholder(R.mipmap.icon_loading_image)
            options.fallback(R.mipmap.icon_loading_image)
            Glide.with(context)
                    .load(list[position])
                    .apply(options)
                    .into(photoView)
            return photoView
        }

        override fun getCount(): Int {
          return list.size
        }

        /**
         * Removes the same PhotoView that instantiateItem added.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun onViewTap(view: View, x: Float, y: Float) {
        }

    }


}
