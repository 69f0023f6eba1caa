package com.mellelor.base

import com.tencent.map.geolocation.TencentLocationManager
import com.xiao.library.base.BaseApplication

/**
 * The app's Application: reachable through getApp(), with the location manager the store picker uses.
 */
class App : BaseApplication() {

    val locationManager: TencentLocationManager by lazy { TencentLocationManager.getInstance(this) }

    override fun onCreate() {
        super.onCreate()
        // Set in onCreate; getApp() called before that throws, because the lateinit app is still
        // unset.
        app = this
    }

    companion object {
        private lateinit var app: App

        fun getApp(): App = app
    }
}
