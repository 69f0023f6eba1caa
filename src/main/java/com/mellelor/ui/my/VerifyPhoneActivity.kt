/*
 * Shows the signed-in user's mobile number with its middle digits masked, lets the user request an
 * SMS code for that number, and sends the entered code to LoginPresenter for checking. Presenter
 * results come back through onResultSuccess, which tells the two requests apart by their URL. A
 * send result starts the 60-second countdown on the send button, and a check result opens
 * BindPhoneActivity and leaves this screen. intiView must run before any click, because it creates
 * the presenter and the timer that the listeners and the callback use.
 */
package com.mellelor.ui.my

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.utils.CountDownTimerUtils
import com.mellelor.utils.UserUtils

class VerifyPhoneActivity : BaseActivity() {

    private lateinit var mPresenter: LoginPresenter
    private var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * Stays "" when there is no user or no user data, and then both requests send an empty number.
     */
    private var phone: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_phone_layout)
        initImmersionBar(R.id.appbar)
        setToolbarBackDrawable()
        title = "认证"
        intiView()
    }

    private fun intiView() {
        val userIn = UserUtils.getInstance().userIn
        if (null != userIn?.data) {
            phone = userIn.data?.mobile
        }
        mPresenter = LoginPresenter(this@VerifyPhoneActivity)
        // A total of 60000 ms in 1000 ms ticks gives 60 ticks on the sen_code view.
        mCountDownTimerUtils = CountDownTimerUtils(findViewById(R.id.sen_code), 60000, 1000)
        // Only an 11-character value is masked. For example, 13812345678 gives substring(0,3)
        // "138" and substring(7,11) "5678", which shows as 138****5678. Any other length leaves
        // the label as the layout sets it.
        if (!TextUtils.isEmpty(phone) && phone!!.length == 11) {
            // Mask the middle four digits of the phone number
            findViewById<TextView>(R.id.phone_tv).text = "请输入 ${phone!!.substring(0, 3)}****${phone!!.substring(7, 11)}收到的短信验证码："
        }
        findViewById<TextView>(R.id.sen_code).setOnClickListener {
            mPresenter.sendSms(phone ?: "", "4")
        }
        findViewById<Button>(R.id.submit_bt).setOnClickListener {
            if (isEndCodeEmpty()) {
                mPresenter.checkOriginalMobile(phone ?: "", findViewById<EditText>(R.id.code_et).text.toString())
            }
        }
    }

    /**
     * Matches on a URL substring, so any other successful request reaching this screen is ignored
     * here.
     */
    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        when {
            url.contains("sms/sendSms") -> {
                val bean = GsonUtil.instance.fromJson(json, BaseBean::class.java)
                // The countdown starts only when the server answers with success, not on the
                // click, so a failed send leaves the button usable.
                mCountDownTimerUtils?.start()
                ToastUtils.showLong(this, bean.msg)
            }
            url.contains("user/checkOriginalMobile") -> {
                IntentBuilder.Builder(this, BindPhoneActivity::class.java).putExtra("KEY","1").startActivity()
                // Closing this screen after starting the bind screen means back from there does
                // not return to verification.
                onBackPressed()
            }
        }
    }

    /**
     * Returns true when a code has been typed. If the field is empty, it shows the field's hint as
     * a toast and returns false, so no check request is sent.
     */
    private fun isEndCodeEmpty(): Boolean {
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.code_et).text.toString())){
            ToastUtils.showLong(this, findViewById<EditText>(R.id.code_et).hint.toString())
            return false
        }
        return true
    }
}
