/*
 * Base activity for the app's screens. It drops a touch-down that comes within 300 ms of the last
 * accepted one, and it wires the toolbar's back button, title and right-side text. It also
 * requests one Tencent location fix, stores the result in LocationUtils, sets up immersive system
 * bars and builds web URLs that carry the user's mobile number or token. Call
 * setToolbarBackDrawable after the layout is set: setTitle, the right-text methods and the menu
 * methods only act on the views it looks up. onCreate creates the location manager that
 * startLocation uses.
 */
package com.mellelor.base

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.xiao.library.base.BaseInActivity
import com.xiao.library.utli.LogUtils
import com.xiao.library.utli.PreferencesUtils
import com.xiao.library.widget.Toolbar
import com.mellelor.R
import com.mellelor.bean.login.LoginSelectBean
import com.mellelor.dailog.BottomListDialog
import com.mellelor.dailog.PopoverDialog
import com.mellelor.utils.DataUtli
import com.mellelor.utils.LocationUtils
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils

abstract class BaseActivity : BaseInActivity(), TencentLocationListener {
    /**
     * Uptime of the last touch-down that was let through. Only checkDoubleClick reads or writes
     * it; onClickTime is a separate clock for isCheckDoubleClick.
     */
    private var lastClickTime: Long = 0
    private var onClickTime: Long = 0
    private var mToolbar: Toolbar? = null
    private var mAppBarLayout: AppBarLayout? = null
    private var right_tv: TextView? = null

    private var mLocationManager: TencentLocationManager? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLocationManager = TencentLocationManager.getInstance(this)
        // Fixes delivered to onLocationChanged are therefore in GCJ-02 coordinates.
        mLocationManager?.coordinateType = TencentLocationManager.COORDINATE_TYPE_GCJ02
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is filtered. Returning true consumes the down, so the views underneath
        // never see that gesture start, while its later MOVE and UP events still go to super.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (checkDoubleClick()) {
                return true
            }
        }

        return super.dispatchTouchEvent(ev)
    }


    /**
     * Example: the last accepted down was at 1000. A down at 1200 gives 1000 < 900, which is
     * false, so it returns true (blocked) and leaves lastClickTime alone. A down at 1301 gives
     * 1000 < 1001, so it is accepted and lastClickTime becomes 1301. Blocked taps never extend the
     * window.
     */
    open fun checkDoubleClick(): Boolean {
        val currentTimeMillis = SystemClock.uptimeMillis()
        if (this.lastClickTime < currentTimeMillis - 300) {
            this.lastClickTime = currentTimeMillis
            return false
        }
        return true
    }

    /**
     * 根据按钮点击时间来判断是否需防重复提交
     * It keeps its own time, since the touch-down of the same tap has just set lastClickTime.
     */
    open val isCheckDoubleClick: Boolean
        get() {
            // Example: with onClickTime at 2000, a call at 2400 gives 400, which is not above 500,
            // so it returns false. A call at 2501 returns true and restarts the window from the
            // current uptime.
            if (SystemClock.uptimeMillis() - this.onClickTime > 500) {
                this.onClickTime = SystemClock.uptimeMillis()
                return true
            } else {
                return false
            }
        }

    /**
     * 设置toolBar  返回键
     */
    fun setToolbarBackDrawable() {
        // The views are looked up again on every call. If the layout lacks one, its field stays
        // null and the methods that depend on it do nothing.
        mToolbar = findViewById(R.id.toolbar)
        mAppBarLayout = findViewById(R.id.appbar)
        right_tv = findViewById(com.jiaAnJu.property.R.id.right_tv)
        if (mToolbar != null) {
            mToolbar?.setNavigationOnClickListener {
                onBackPressed()
            }
        }
        // Below Lollipop, an extra line_dark view is inflated as a child of the app bar.
        if (mAppBarLayout != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View.inflate(this, R.layout.line_dark, mAppBarLayout)
        }
    }

    /**
     * Same setup as the method above, but the navigation click goes through setPopoverDialog with
     * mType instead of going straight back.
     */
    fun setToolbarBackDrawable(mType: String) {
        mToolbar = findViewById(R.id.toolbar)
        mAppBarLayout = findViewById(R.id.appbar)
        right_tv = findViewById(com.jiaAnJu.property.R.id.right_tv)
        if (mToolbar != null) {
            mToolbar?.setNavigationOnClickListener {
                setPopoverDialog(mType)
            }
        }
        if (mAppBarLayout != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            View.inflate(this, R.layout.line_dark, mAppBarLayout)
        }
    }


    protected fun setPopoverDialog(mType: String) {
        // Only the value "2" shows the bind-phone dialog; any other value goes straight back.
        if (TextUtils.equals("2", mType)) {
            val dialog = PopoverDialog(this)
            dialog.setTitleText("绑定手机号码")
            dialog.setMassage("没有绑定手机号码会影响您正常使用小悦悦,给您带来不便,请原谅小悦悦的任性")
            dialog.setOnColClickListener("原谅") { dialog.dismiss() }
            // This button clears the in-memory user and the stored USER_INFOR string before going
            // back. The other button only closes the dialog and keeps the user on the screen.
            dialog.setOnClickListener("不原谅") {
                UserUtils.getInstance().userBean = null
                PreferencesUtils.putString(PreferUtils.USER_INFOR, "")
                onBackPressed()
            }
            dialog.show()
        } else {
            onBackPressed()
        }
    }

    override fun setTitle(srt: CharSequence) {
        // Nothing happens if the toolbar has not been found yet by setToolbarBackDrawable.
        if (mToolbar != null)
            mToolbar?.setTitle(srt.toString())
    }

    override fun setTitle(srt: Int) {
        if (mToolbar != null)
            mToolbar?.setTitle(srt)
    }

    fun setRightTextView(text: CharSequence) {
        if (right_tv != null) {
            right_tv?.visibility = View.VISIBLE
            right_tv?.text = text
        }
    }

    fun setRightTextView(text: CharSequence, background: Int) {
        if (right_tv != null) {
            right_tv?.visibility = View.VISIBLE
            right_tv?.text = text
            // A background of 0 or less leaves the current background unchanged.
            if (background > 0) {
                right_tv?.setBackgroundResource(background)
            }
        }
    }

    /**
     * The !! throws if setToolbarBackDrawable has not found a right_tv view.
     */
    val textView: TextView
        get() = right_tv!!

    fun setRightText(text: CharSequence) {
        if (mToolbar != null) {
            // Each call adds another always-visible item. All items share the id Menu.NONE, so a
            // listener cannot tell them apart by id.
            mToolbar!!.menu.add(Menu.NONE, Menu.NONE, Menu.NONE, text).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
    }

    fun setOnMenuItemClickListener(listener: androidx.appcompat.widget.Toolbar.OnMenuItemClickListener) {
        if (mToolbar != null) {
            mToolbar?.setOnMenuItemClickListener(listener)
        }
    }

    //定位
    open fun startLocation() {
        TencentLocationRequest.create()
                .setInterval(5000)
                .setAllowGPS(true)
                .setQQ("10001")
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA)
        // The location request is made inside the permission callback, so it runs only after the
        // permission prompt has emitted a result. The result is delivered to this activity on the
        // main looper.
        getRxPermission().request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe {
            mLocationManager?.requestSingleFreshLocation(null, this, mainLooper)
        }
    }

    override fun onLocationChanged(location: TencentLocation, error: Int, reason: String) {
        // Each callback overwrites the location held in the shared LocationUtils singleton, which
        // other screens read.
        LocationUtils.getInstance().tencentLocation = location
        LogUtils.e("TAG", "address: " + location.address + "cityCode:" + location.city + location.provider + "longitude: " + location.longitude + "latitude: " + location.latitude)
    }

    override fun onStatusUpdate(name: String, status: Int, desc: String) {
        Log.i("TAG", "name: " + name + "status: " + status + "desc: " + desc)
    }


    protected fun initImmersionBars() {
        // The bar held from BaseInActivity is reset before it is replaced, so settings from an
        // earlier call do not carry over.
        if (mImmersionBar != null) {
            mImmersionBar.reset()
        }
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.transparentStatusBar()
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.transparentNavigationBar()
        // Full screen with dark status icons and a hidden navigation bar, for light backgrounds.
        mImmersionBar.fullScreen(true)
        mImmersionBar.statusBarDarkFont(true)
        mImmersionBar.keyboardEnable(true)
        mImmersionBar.navigationBarColor(android.R.color.transparent)
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        mImmersionBar.init()
    }


    /**
     * Differs from initImmersionBars: there is no dark status font and no full screen, and Flyme's
     * status bar font is set to white.
     */
    protected fun initImmersionBarsWhite() {
        if (mImmersionBar != null) {
            mImmersionBar.reset()
        }
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarColor(android.R.color.transparent)
        mImmersionBar.transparentStatusBar()
        mImmersionBar.transparentNavigationBar()
        mImmersionBar.keyboardEnable(true)
        mImmersionBar.flymeOSStatusBarFontColor(R.color.color_white)//修改flyme OS 状态栏颜色
        mImmersionBar.navigationBarColor(android.R.color.transparent)
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        mImmersionBar.init()
    }

    protected fun bottomListDialog() {
        val dialogs = BottomListDialog(this)
        dialogs.setOnItemClickListener { adapter, view, i ->
            val obj = adapter.getItem(i)
            // Type 1 opens camera() and type 2 opens photo(). Any other item, or any other type,
            // only closes the dialog, which is dismissed after every click.
            if (obj is LoginSelectBean) {
                when (obj.type) {
                    1 -> {
                        camera()
                    }
                    2 -> {
                        photo()
                    }
                }
            }
            dialogs.dismiss()
        }
        dialogs.setNewData(DataUtli.getBottomList())
        dialogs.show()
    }
    protected fun getWebUrl(url: String): String {
        val builder = StringBuilder()
        // Example: "base?a=1" becomes "base#/?a=1&" and "base" becomes "base#/?". "#/" is added
        // only when the URL does not already contain it. The identity and "&navHei=44" parameters
        // are then appended.
        if (url.contains("?")) {
            val urlOne = url.substring(0, url.indexOf("?"))
            val urlTwo = url.substring(url.indexOf("?"), url.length)
            builder.append(urlOne)
            if (!url.contains("#/")) {
                builder.append("#/")
            }
            builder.append(urlTwo)
            builder.append("&")
        } else {
            builder.append(url)
            if (!url.contains("#/")) {
                builder.append("#/")
            }
            builder.append("?")
        }
        // A non-empty mobile number is sent as "moblie" and takes precedence; otherwise the token
        // is appended.
        if (UserUtils.getInstance().userBean?.data?.mobile?.isNotEmpty() == true) {
            builder.append("moblie=")
            builder.append(UserUtils.getInstance().userBean?.data?.mobile)
        } else {
            builder.append("token=")
            builder.append(UserUtils.getInstance().token)
        }
        builder.append("&navHei=")
        builder.append(44)
        // The input URL is logged, not the built one.
        LogUtils.e("WebUrl", url)
        return builder.toString()
    }

    /**
     * Returns this activity, typed as BaseActivity.
     */
    fun getActivity(): BaseActivity{
        return this
    }
}
