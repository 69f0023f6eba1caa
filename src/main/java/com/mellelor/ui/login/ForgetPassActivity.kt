/*
 * Resets a password by phone number and SMS code. onCreate may fill the number from the "KEY"
 * extra and wires three click targets. onClick validates the fields, then asks LoginPresenter
 * either to send a code or to reset the password, always reading the number from phone_et. Replies
 * come back through onResultSuccess, which tells the two requests apart by URL. The countdown on
 * sen_code starts only after the send-code request succeeds, not when the button is tapped.
 */
package com.mellelor.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.utils.CountDownTimerUtils
import kotlinx.android.synthetic.main.activity_forget_pass_layout.*

class ForgetPassActivity : BaseActivity(), View.OnClickListener {

    // Holds the raw "KEY" extra; the requests read phone_et instead.
    private var phone: String = ""
    private lateinit var mPresenter: LoginPresenter
    private var mCountDownTimerUtils: CountDownTimerUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_pass_layout)
        initImmersionBar(R.id.appbar)
        setToolbarBackDrawable()
        title = "重置密码"
        mPresenter = LoginPresenter(this)

        val extraPhone = intent.getStringExtra("KEY")

        if (extraPhone != null) {
            phone = extraPhone
            // A whole number (11 characters) in the "KEY" extra swaps the editable number row for a
            // read-only label, but phone_et is still filled so both validators and requests read
            // the number from it; a partial one leaves the row to the user.
            if (phone.length == 11) {
                phone_tv.visibility = View.VISIBLE
                phone_ll.visibility = View.GONE
                if (phone.length == 11) {
                    // Masks the middle digits: "13812345678" becomes "138****5678" from the first
                    // three and last four characters.
                    phone_tv.text =
                        "当前手机号：" + phone.substring(0, 3) + "****" + phone.substring(7, 11)
                }
                phone_et.setText(phone)
            }
        }
        mCountDownTimerUtils = CountDownTimerUtils(sen_code, 60000, 1000)

        sen_code.setOnClickListener(this)
        close_phone.setOnClickListener(this)
        login_bt.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.sen_code ->
                // 获取验证码
                if (isPhoneValid()) {
                    mPresenter.sendSms(phone_et.text.toString(), "2")
                }
            R.id.close_phone -> phone_et.setText("")
            R.id.login_bt ->
                if (isFilled()) {
                    mPresenter.userFindpwd(
                        phone_et.text.toString(),
                        code_et.text.toString(),
                        pass_et.text.toString()
                    )
                }
        }
    }

    // Checks run in order and stop at the first failure, and each failure shows one toast. An
    // empty field shows its own hint as the message. The length must be exactly 11; the characters
    // themselves are not checked.
    private fun isPhoneValid(): Boolean {
        if (TextUtils.isEmpty(phone_et.text.toString())) {
            ToastUtils.showLong(this, phone_et.hint.toString())
            return false
        } else if (phone_et.text.toString().length != 11) {
            ToastUtils.showLong(this, "请输入正确的手机号码")
            return false
        }
        return true
    }


    // Repeats the phone checks from isPhoneValid, then requires non-empty code and password
    // fields. It stops at the first failure.
    private fun isFilled(): Boolean {
        if (TextUtils.isEmpty(phone_et.text.toString())) {
            ToastUtils.showLong(this, phone_et.hint.toString())
            return false
        } else if (phone_et.text.toString().length != 11) {
            ToastUtils.showLong(this, "请输入正确的手机号码")
            return false
        } else if (TextUtils.isEmpty(code_et.text.toString())) {
            ToastUtils.showLong(this, code_et.hint.toString())
            return false
        } else if (TextUtils.isEmpty(pass_et.text.toString())) {
            ToastUtils.showLong(this, pass_et.hint.toString())
            return false
        }

        return true
    }

    override fun onResultSuccess(url: String?, json: String?) {
        super.onResultSuccess(url, json)
        // Matching is by substring, so only these two endpoints react. A successful reset closes
        // the screen.
        if (url!!.contains("user/findPwd")) {
            onBackPressed()
        } else if (url.contains("sms/sendSms")) {
            mCountDownTimerUtils?.start()
            // The reply is parsed only to show the server's msg.
            var resBean: BaseBean = GsonUtil.instance.fromJson(json, BaseBean::class.java)
            ToastUtils.showLong(this, resBean.msg)
        }
    }
}
