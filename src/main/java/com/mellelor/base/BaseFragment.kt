/*
 * Base fragment that inflates the subclass layout, finds the toolbar and app bar in that layout or
 * else in the host activity, and routes toolbar navigation clicks to onBackPressed. It also offers
 * helpers for the soft keyboard, centred toasts, immersive system bars, toolbar title and menu,
 * colours, and click throttling. onCreateView sets mToolbar, so the initImmersionBar overloads
 * that fall back to it should run after the view exists. Each initImmersionBar overload resets any
 * bar held in mImmersionBar before building a new one.
 */
package com.mellelor.base

import android.app.Activity
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.annotation.ColorRes
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.xiao.library.base.BaseInFragment
import com.xiao.library.utli.ToastUtils
import com.xiao.library.widget.Toolbar
import com.mellelor.R

abstract class BaseFragment : BaseInFragment() {
    protected var maxSelectNum: Int = 9

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any tap on the root view that no child consumes hides the keyboard; this replaces any
        // click listener already on the root.
        hideSoftInputFromWindow(view)
    }

    /**
     * 点击视图时隐藏软键盘
     */
    protected fun hideSoftInputFromWindow(view: View) {
        view.setOnClickListener {
            hideInput(it)
        }
    }

    protected fun hideInput(v: View?) {
        val imm =
            baseActivity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // With a null view nothing is hidden. The window token of any attached view in the window
        // is enough to close its keyboard.
        v?.let {
            imm.hideSoftInputFromWindow(it.windowToken, 0) //隐藏键盘
        }
    }


//region 软键盘与提示


    fun showInput(et: EditText) {
        // Focus first so the input method has a focused target; SHOW_IMPLICIT is only a request
        // the system may ignore.
        et.requestFocus()
        val imm =
            baseActivity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)

    }

    protected fun hideInput() {
        val imm =
            baseActivity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // peekDecorView gives null before the decor exists, and then the keyboard is left as it
        // is.
        val v = baseActivity.window.peekDecorView()
        if (null != v) {
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    protected fun showToast(textTips: String) {
        ToastUtils.showToastCenter(baseActivity, textTips)
    }

    protected fun showToast(textTips: Int) {
        ToastUtils.showToastCenter(baseActivity, textTips)
    }
    //endregion

    //region 沉侵式状态栏
    protected var mImmersionBar: ImmersionBar? = null
    /**
     * 沉侵式状态栏
     */
    protected fun initImmersionBar() {
        // Reset before rebuilding so settings from an earlier call do not carry over to the new
        // bar.
        if (mImmersionBar != null) {
            mImmersionBar?.reset()
        }
        // Status and navigation bars become transparent, content is laid out full screen, and the
        // navigation bar is hidden.
        mImmersionBar = ImmersionBar.with(this).apply {
            transparentBar()
            transparentNavigationBar()
            fullScreen(true)
            navigationBarColor(android.R.color.transparent)
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            init()
        }
    }
//endregion

    /**
     * 自定义沉侵式状态栏，使用主题色
     * @param layout 需要设置顶部边距的标题栏 id，不大于 0 时使用 mToolbar
     */
    protected fun initImmersionBar(layout: Int) {
        if (mImmersionBar != null) {
            mImmersionBar?.reset()
        }
        mImmersionBar = ImmersionBar.with(this).apply {
            statusBarColor(R.color.colorPrimary)
            // A positive id pads that title view below the status bar; 0 or a negative id falls
            // back to mToolbar; if mToolbar is also null, no margin is set.
            if (layout > 0) {
                titleBarMarginTop(layout)
            } else if (mToolbar != null) {
                titleBarMarginTop(mToolbar!!)
            }
            transparentNavigationBar()
            fullScreen(true)
            navigationBarColor(android.R.color.transparent)
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            init()
        }
    }

    /**
     * 自定义沉侵式状态栏颜色
     *
     * @param layout
     * @param color
     */
    protected fun initImmersionBar(layout: Int, color: Int) {
        if (mImmersionBar != null) {
            mImmersionBar?.reset()
        }

        mImmersionBar = ImmersionBar.with(this).apply {
            statusBarColor(color)
            // Unlike the single-argument overload, this uses the caller's colour in place of
            // R.color.colorPrimary and turns on automatic dark mode.
            autoDarkModeEnable(true)
            if (layout > 0) {
                titleBarMarginTop(layout)
            } else if (mToolbar != null) {
                titleBarMarginTop(mToolbar!!)
            }
            transparentNavigationBar()
            fullScreen(true)
            navigationBarColor(android.R.color.transparent)
            hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            init()
        }

    }

    private var mAppBarLayout: AppBarLayout? = null

    //region 设置Toolbar
    protected var mToolbar: Toolbar? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(getLayout(), container, false)
        // If the layout has no toolbar or appbar id, these stay null and setToolbarBackDrawable
        // looks them up in the host activity.
        mToolbar = view.findViewById(R.id.toolbar)
        mAppBarLayout = view.findViewById(R.id.appbar)
        setToolbarBackDrawable()
        return view
    }

    private fun setToolbarBackDrawable() {
        if (mToolbar == null) {
            mToolbar = baseActivity.findViewById(R.id.toolbar)
        }
        if (mAppBarLayout == null) {
            mAppBarLayout = baseActivity.findViewById(R.id.appbar)
        }
        mToolbar?.setNavigationOnClickListener { onBackPressed() }
        // The line_dark layout is added into the app bar only below API 21.
        if (mAppBarLayout != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View.inflate(activity, R.layout.line_dark, mAppBarLayout)
        }
    }

    fun setTitle(srt: CharSequence) {
        mToolbar?.setTitle(srt.toString())
    }

    fun setTitle(srt: Int) {
        mToolbar?.setTitle(srt)
    }

    /**
     * eg:
     * setRightText("保存");
     * setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
     * public boolean onMenuItemClick(MenuItem item) {
     * return false;
     * }
     * });
     *
     * @param text
     */
    fun setRightText(text: CharSequence) {
        mToolbar?.let {
            // Each call adds a new item with group, id and order 0, so calling twice shows two
            // items rather than replacing the text.
            val saveItem = it.menu.add(0, 0, 0, text)
            saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    /**
     * Clicks on items added by setRightText reach this listener with item id 0.
     */
    fun setOnMenuItemClickListener(listener: androidx.appcompat.widget.Toolbar.OnMenuItemClickListener) {
        mToolbar?.setOnMenuItemClickListener(listener)
    }
//endregion

    fun getColors(@ColorRes resId: Int): Int {
        return baseActivity.getColors(resId)
    }

    fun getColorStateList(@ColorRes resId: Int): ColorStateList {
        return baseActivity.getColorStateLists(resId)
    }

    /**
     * 重复点击监听，默认一秒内不能重复点击
     */
    fun setViewDisableDelay(view: View) {
        // While disabled the view ignores clicks; the posted runnable re-enables it after 1000 ms,
        // the same as passing 1000 to the two-argument overload.
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, 1000)
    }

    /**
     * 设置时间内不能重复点击
     *
     * @param delayMillis 设置不可点击时间
     */
    fun setViewDisableDelay(view: View, delayMillis: Long) {
        view.isEnabled = false
        view.postDelayed({ view.isEnabled = true }, delayMillis)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Must return the layout resource id that onCreateView inflates.
     */
    abstract fun getLayout(): Int


}
