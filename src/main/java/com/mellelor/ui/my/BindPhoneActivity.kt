/*
 * Lets the user enter a new phone number and SMS code, then updates the account's number and
 * reloads the user profile. The flow is a chain between LoginPresenter and onResultSuccess: a
 * sendSms reply starts the countdown, an updateUser reply triggers user(), and the getUser reply
 * saves the profile and closes the screen. The "KEY" extra picks the mode. "1", the default,
 * updates the number. "2" binds a new number, stops the back key from leaving, and opens
 * MainActivity when done.
 */
package com.mellelor.ui.my

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.PreferencesUtils
import com.xiao.library.utli.ToastUtils
import com.mellelor.MainActivity
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.BackPressed
import com.mellelor.bean.login.LoginBean
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.utils.CountDownTimerUtils
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils

import kotlinx.android.synthetic.main.activity_bind_phone_layout.*

import org.greenrobot.eventbus.EventBus

class BindPhoneActivity : BaseActivity() {

    /**
     * Mode "1" means update and "2" means bind. The title, back icon, back-key handling and finish
     * path all depend on it.
     */
    private var mType = "1"
    private var mCountDownTimerUtils: CountDownTimerUtils? = null
    private lateinit var mPresenter: LoginPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone_layout)
        initImmersionBar(R.id.appbar)
        intent.getStringExtra("KEY")?.run {
            mType = this
        }
        setToolbarBackDrawable(mType)
        title = if (TextUtils.equals("1", mType)) "更新手机号码" else "绑定新手机号"
        intiView()
    }

    private fun intiView() {
        mPresenter = LoginPresenter(this)
        // Countdown bound to the send-code view, running 60000 ms in total and ticking every 1000
        // ms. It is started only when a sendSms reply succeeds.
        mCountDownTimerUtils = CountDownTimerUtils(sen_code, 60000, 1000)
        sen_code.setOnClickListener {
            if (isEndCodeEmpty()) {
                // Requests a code with the type "4". This is reached only when the phone field
                // passes the length check.
                mPresenter.sendSms(phone_et.text.toString(), 4.toString())
            }
        }
        submit_bt.setOnClickListener {
            if (isEmpty()) {
                mPresenter.updateUser(phone_et.text.toString(), code_et.text.toString())
            }
        }
    }

    /**
     * In bind mode the back key shows a dialog instead of leaving. Other keys, and back in update
     * mode, get the default key-up handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // 捕获返回键的按键抬起事件
        if (TextUtils.equals("2", mType) && keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            //判断执行何种操作
            setPopoverDialog(mType)
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("sms/sendSms")) {
            val bean = GsonUtil.instance.fromJson(json, BaseBean::class.java)
            // The countdown starts only when a reply succeeds, so a failed send does not start it.
            mCountDownTimerUtils?.start()
            ToastUtils.showLong(this, bean.msg)
        } else if (url.contains("user/updateUser")) {
            //更新手机号码
            mPresenter.user()
        } else if (url.contains("user/getUser")) {
            //个人信息
            val bean = GsonUtil.instance.fromJson(json, LoginBean::class.java)
            // Only a reply that carries data is stored. Without data, the screen stays open.
            if (bean.data != null) {
                // Stores the raw json string under USER_INFOR and also caches the parsed bean in
                // UserUtils.
                PreferencesUtils.putString(PreferUtils.USER_INFOR, json)
                UserUtils.getInstance().userBean = bean
                if (TextUtils.equals("2", mType)) {
                    // In bind mode, opens the main screen and posts a BackPressed event to the
                    // login screen below (not sticky, so a login screen opened later stays open)
                    // before this screen finishes.
                    IntentBuilder.Builder(this, MainActivity::class.java).startActivity()
                    EventBus.getDefault().post(BackPressed())
                }
                // Finishes in both modes once the profile is saved.
                finish()
            }
        }
    }

    /**
     * Checks only the phone field before sending a code. An empty field shows the field's hint as
     * a toast, and any length other than 11 characters is rejected, for example a 10-digit number.
     */
    private fun isEndCodeEmpty(): Boolean {
        val phone = phone_et.text.toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(this, phone_et.hint.toString())
            return false
        }
        if (phone.length != 11) {
            ToastUtils.showLong(this, "请输入正确的手机号码")
            return false
        }
        return true
    }

    /**
     * Applies the same phone checks as isEndCodeEmpty and also requires a non-empty code. It
     * returns true only when the form may be submitted, and each failure toasts the reason first.
     */
    private fun isEmpty(): Boolean {
        val phone = phone_et.text.toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(this, phone_et.hint.toString())
            return false
        }
        if (phone.length != 11) {
            ToastUtils.showLong(this, "请输入正确的手机号码")
            return false
        }
        if (TextUtils.isEmpty(code_et.text.toString())) {
            ToastUtils.showLong(this, code_et.hint.toString())
            return false
        }
        return true
    }
}
