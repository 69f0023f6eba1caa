/*
 * Sends an open-door request as soon as the screen is created, using the IDs passed by the
 * launching intent, and shows either a success or a failure layout. Both a non-success response
 * and a failed request show the failure layout and start a countdown that closes the screen when
 * it reaches zero. Tapping reopen cancels any running countdown and sends the request again. The
 * one disposable field is the handle that reopen and onDestroy use to stop the timer.
 */
package com.mellelor.ui.door

import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.LogUtils
import com.xiao.library.bean.BaseCodeJAJBean
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.presenter.door.DoorJAJPresenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_open_door_layout.*

import java.util.concurrent.TimeUnit

class OpenDoorActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mPresenter: DoorJAJPresenter
    private var disposable: Disposable? = null
    private var personID = 0
    private var doorID = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_open_door_layout)
        setToolbarBackDrawable()
        initImmersionBars()
        title = "手机开门"

        // A missing extra leaves the ID at 0, and that value is still sent in the request below.
        if (intent.hasExtra("personID")) personID = intent.getIntExtra("personID", 0)
        if (intent.hasExtra("doorID")) doorID = intent.getIntExtra("doorID", 0)

        mPresenter = DoorJAJPresenter(this)
        // The first attempt needs no tap; it fires directly from onCreate.
        mPresenter.openDoor(personID, doorID)

        tv_reopen.setOnClickListener(this)
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        if (url.contains("/api/property/openDoor")) {
            val bean = GsonUtil.instance.fromJson(obj, BaseCodeJAJBean::class.java)
            if (bean.isSuccess) {
                lay_fail.visibility = View.GONE
                lay_success.visibility = View.VISIBLE
            } else {
                lay_fail.visibility = View.VISIBLE
                lay_success.visibility = View.GONE
                countDown()
            }
        }
    }

    override fun onResultFailed(url: String, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        if (url.contains("/api/property/openDoor")) {
            lay_fail.visibility = View.VISIBLE
            lay_success.visibility = View.GONE
            countDown()
        }
    }

    // Shows a countdown from 5 to 0 once per second, then closes the screen
    private fun countDown() {
        try {
            // intervalRange(5, 6, 0, 1) emits 5 through 10, the first immediately and then one per
            // second; 10 - t turns these into 5, 4, 3, 2, 1, 0.
            disposable = Observable.intervalRange(5, 6, 0, 1, TimeUnit.SECONDS)
                    .map { t -> (10 - t) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { aLong: Long ->
                        tv_number.text = aLong.toString()
                        // Zero is the last emitted value, about five seconds after the first.
                        if (aLong.toString() == "0") {
                            finish()
                        }
                    }
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.jiaAnJu.property.R.id.tv_reopen -> {
                // Stops the countdown so a pending finish cannot close the screen while the retry
                // is in flight.
                disposable?.dispose()
                mPresenter.openDoor(personID, doorID)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the timer so no later emission touches views of a destroyed activity.
        disposable?.dispose()
    }
}
