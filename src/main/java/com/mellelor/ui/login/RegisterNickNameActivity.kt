/*
 * Second registration step, which lets the user pick a nickname, sends it through
 * LoginPresenter.updateUser, and then opens MainActivity. The starting value is built from the
 * phone number passed in under KEY.
 */
package com.mellelor.ui.login

import android.os.Bundle
import android.view.View
import android.text.TextUtils
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.ToastUtils
import com.mellelor.MainActivity
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.presenter.user.LoginPresenter
import kotlinx.android.synthetic.main.activity_register_nickname_layout.*

class RegisterNickNameActivity : BaseActivity(), View.OnClickListener {
    private lateinit var mPresenter: LoginPresenter

    private var nickname = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_nickname_layout)
        initImmersionBar(R.id.appbar)
        setToolbarBackDrawable()
        mPresenter = LoginPresenter(this)
        // KEY is required; a missing extra throws. The value is replaced by the field text on the
        // next click.
        nickname = intent.getStringExtra("KEY")!!
        // Default nickname is the phone number with its middle digits masked
        if (nickname.length >= 11) {
            // For example, "13812345678" becomes "138****5678". Characters past the eleventh are
            // dropped, and shorter input leaves the field empty.
            nickname_et.setText(
                    nickname.substring(0, 3).plus("****")
                            .plus(nickname.substring(7, 11))
            )
        }
        next_bt.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.next_bt -> {
                nickname = nickname_et.text.toString()
                if (isFilled()) {
                    mPresenter.updateUser(nickname, "", "", "")
                }
            }
        }
    }
    override fun onResultSuccess(url: String?, json: String?) {
        super.onResultSuccess(url, json)
         // finish() is called only after an updateUser response, so pressing back from
         // MainActivity does not reopen this step.
         if (url!!.contains("user/updateUser")){
            IntentBuilder.Builder(this, MainActivity::class.java)
                    .startActivity()
             finish()
        }
    }

    // Returns true when the nickname is filled.
    private fun isFilled(): Boolean {
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showLong(this, nickname_et.hint.toString())
            return false
        }
        return true
    }
}
