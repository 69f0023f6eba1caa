/*
 * Registration screen that collects a phone number, password and SMS code and submits them through
 * LoginPresenter, starting from a phone number (and optionally a code) passed in by the launching
 * screen. The send-code button and the next button both call the presenter. onResultSuccess
 * handles the responses by checking the request URL. A successful sendSms response starts the
 * resend countdown. A register response that carries data stores the user and opens the nickname
 * screen.
 */
package com.mellelor.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.StringUtils
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.PreferencesUtils
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.login.LoginBean
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.my.WebActivity
import com.mellelor.utils.Config
import com.mellelor.utils.CountDownTimerUtils
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils
import kotlinx.android.synthetic.main.activity_register_layout.*

class RegisterActivity : BaseActivity(), View.OnClickListener {
    // Created in onCreate. Responses to its requests are handled in onResultSuccess, which matches
    // them by URL.
    private lateinit var mPresenter: LoginPresenter
    // Re-read from phone_et on each next click, and later passed to the nickname screen.
    private var phone = ""
    private var pass = ""
    // Set only from the KEY_ONE launch extra and never from typing. It lets registration proceed
    // when the code field is blank.
    private var sms_code = ""

    private var mCountDownTimerUtils: CountDownTimerUtils? = null

    // Starts false on every creation, so the agreement box must be ticked before isFilled passes.
    private var isChecked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_layout)
        initImmersionBar(R.id.appbar)
        setToolbarBackDrawable()
        mPresenter = LoginPresenter(this)
        // Callers must pass the phone number under KEY; if the extra is missing, the !! throws
        // here.
        phone = intent.getStringExtra("KEY")!!
        if (intent.hasExtra("KEY_ONE")) {
            sms_code = intent.getStringExtra("KEY_ONE")!!
            code_et.setText(sms_code)
        }
        phone_et.setText(phone)
        next_bt.setOnClickListener(this)
        sen_code.setOnClickListener(this)
        // Built with the send button, a 60000 ms total and a 1000 ms step. It is started only
        // after a sendSms response, not on the click itself.
        mCountDownTimerUtils = CountDownTimerUtils(sen_code, 60000, 1000)


        contract_tv.setOnClickListener {
            IntentBuilder.Builder(this, WebActivity::class.java)
                    .putExtra("KEY", "1")
                    .putExtra("KEY_FOUR", "服务协议")
                    .putExtra("KEY_DATA", Config.ENDPOINT_HTML_SERVICE)
                    .startActivity()
        }
        privacy_tv.setOnClickListener {
            IntentBuilder.Builder(this, WebActivity::class.java)
                    .putExtra("KEY", "1")
                    .putExtra("KEY_FOUR", "隐私政策")
                    .putExtra("KEY_DATA", Config.ENDPOINT_HTML_PRIVACY)
                    .startActivity()
        }
        checkBox.setOnCheckedChangeListener { _, checked ->
            isChecked = checked
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.next_bt -> {
                phone = phone_et.text.toString()
                pass = pass_et.text.toString()
                // isFilled() returns true when every required field is filled and the agreement
                // ticked, and shows a toast and returns false on the first that is not.
                if (isFilled()) {
                    // A code typed by the user takes precedence over the one passed in
                    var code = sms_code
                    if (!StringUtils.isTrimEmpty(code_et.text.toString())) {
                        code = code_et.text.toString()
                    }
                    mPresenter.userRegister(phone, code, pass, "", "")
                }
            }
            R.id.sen_code -> {
                // Sends whatever is currently in phone_et, not the stored phone field.
                if (isPhoneValid())
                    mPresenter.sendSms(phone_et.text.toString(), "1")
            }
        }
    }

    private fun isPhoneValid(): Boolean {
        val phone: String = phone_et.text.toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(this, phone_et.hint.toString())
            return false
        }
        // Only the length is checked, so any 11-character entry passes.
        if (phone.length != 11) {
            ToastUtils.showLong(this, "请输入正确的手机号码")
            return false
        }
        return true
    }

    override fun onResultSuccess(url: String?, json: String?) {
        super.onResultSuccess(url, json)
        // A URL containing neither path is ignored. If url is null, the !! throws.
        if (url!!.contains("user/register")) {
            val loginBean: LoginBean = GsonUtil.instance.fromJson(
                    json,
                    LoginBean::class.java
            )
            // When data is null, nothing happens: no toast appears and the user stays on this
            // screen.
            if (loginBean.data != null){
                // Saves the raw response JSON before the parsed bean is set, so both describe the
                // same login.
                PreferencesUtils.putString(PreferUtils.USER_INFOR, json)
                UserUtils.instance.userBean = loginBean
                IntentBuilder.Builder(this, RegisterNickNameActivity::class.java)
                        .putExtra("KEY", phone)
                        .startActivity()
                // Closes this screen so that going back from the nickname step does not return
                // here.
                onBackPressed()
            }

        }else if (url.contains("sms/sendSms")){
            mCountDownTimerUtils?.start()
            val baseBean: BaseBean = GsonUtil.instance.fromJson(
                    json,
                    BaseBean::class.java
            )
            ToastUtils.showLong(this,baseBean.msg)
        }
    }

    private fun isFilled(): Boolean {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(this, phone_et.hint.toString())
            return false
        }
        if (TextUtils.isEmpty(pass)) {
            ToastUtils.showLong(this, pass_et.hint.toString())
            return false
        }
        // Passes when either the launch code or the typed code is non-blank. For example, sms_code
        // "" and a field of "  " shows the code hint.
        if (StringUtils.isTrimEmpty(sms_code) && StringUtils.isTrimEmpty(code_et.text.toString())) {
            ToastUtils.showLong(this, code_et.hint.toString())
            return false
        }
        if (!isChecked) {
            ToastUtils.showLong(this, "请阅读并同意《服务协议》和《隐私政策》")
            return false
        }
        return true
    }
}
