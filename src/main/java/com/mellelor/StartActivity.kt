/*
 * Runs the launch screen and decides where the user goes next. On first launch, a consent dialog
 * with tappable agreement links must be accepted before anything else happens; later launches skip
 * the dialog. After the permission request completes, a stored token is checked through the
 * presenter, and its callbacks open the main screen on success or the login screen on failure or
 * error. With no token, the login screen opens after a three-second delay instead.
 */
package com.mellelor

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.PreferencesUtils
import com.mellelor.base.BaseActivity
import com.mellelor.dailog.PopoverCentreDialog
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.login.LoginActivity
import com.mellelor.ui.my.WebActivity
import com.mellelor.utils.Config
import com.mellelor.utils.UserUtils
import kotlinx.android.synthetic.main.activity_start_layout.*

class StartActivity : BaseActivity() {

    // Set true only when the token check succeeds; the failure, exception and no-token paths reset
    // it to false.
    private var isSelect = false
    // Created in onCreate before either call path can reach requestPermission, so checkTokenExpire
    // never sees it uninitialized.
    private lateinit var mPresenter: LoginPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_layout)
        mPresenter = LoginPresenter(this)
        initImmersionBars()
        // Defaults to true, so a fresh install shows the dialog; only tapping agree writes false.
        if (PreferencesUtils.getBoolean(this@StartActivity, "first", true)) {
            val dialog = PopoverCentreDialog(this@StartActivity)
            dialog.setSureText("同意").setCancelText("暂不使用").setTitleText("服务协议和隐私政策")
            // Only the bracketed titles 《服务协议》 and 《隐私政策》 become links; the quoted forms without
            // brackets earlier in the text stay plain.
            val value = generateSp(
                "请你务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"，包括但不限于：为了向你提供即时通讯、内容分享等" +
                        "服务，我们需要收集你的设备信息、操作日志等个人信息，你可以在\"设置\"中查看、变更、删除个人信息并管理你的授权。" +
                        "\n你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务"
            )
            dialog.setMassage(value)
            dialog.tv_content.gravity = Gravity.LEFT
            // Taps on ClickableSpan regions only fire with LinkMovementMethod set; the transparent
            // highlight hides the pressed-link background.
            dialog.tv_content.movementMethod = LinkMovementMethod.getInstance()
            dialog.tv_content.highlightColor = ContextCompat.getColor(this@StartActivity, R.color.transparent)
            dialog.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    PreferencesUtils.putBoolean(this@StartActivity, "first", false)
                    requestPermission()
                }
            })
            // Declining closes the screen without storing the flag, so the dialog appears again on
            // the next launch.
            dialog.setOnCancelClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    finish()
                }
            })
            dialog.show()
        } else {
            requestPermission()
        }
    }

    // Each loop finds every occurrence of one title and resumes searching at that match's end, so
    // matches never overlap: a title at index 40 has length 6, gets span [40, 46), and the next
    // search starts from 46.
    private fun generateSp(content: String): SpannableString {
        val sp = SpannableString(content)
        var index = content.indexOf("《服务协议》")
        while (index > -1) {
            val endIndex = index + "《服务协议》".length
            // Drawn in the link colour without underline; a tap opens WebActivity with the page
            // title and the agreement URL from Config.
            sp.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@StartActivity, R.color.color_269AF1)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    IntentBuilder.Builder(this@StartActivity, WebActivity::class.java)
                        .putExtra("KEY", "1")
                        .putExtra("KEY_FOUR", "服务协议")
                        .putExtra("KEY_DATA", Config.ENDPOINT_HTML_SERVICE)
                        .startActivity()
                }
            }, index, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            index = content.indexOf("《服务协议》", endIndex)
        }
        // Same scan for the privacy title, linking to the privacy URL instead.
        index = content.indexOf("《隐私政策》")
        while (index > -1) {
            val endIndex = index + "《隐私政策》".length
            sp.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(this@StartActivity, R.color.color_269AF1)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    IntentBuilder.Builder(this@StartActivity, WebActivity::class.java)
                        .putExtra("KEY", "1")
                        .putExtra("KEY_FOUR", "隐私政策")
                        .putExtra("KEY_DATA", Config.ENDPOINT_HTML_PRIVACY)
                        .startActivity()
                }
            }, index, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            index = content.indexOf("《隐私政策》", endIndex)
        }
        return sp
    }

    /**
     * 有token时校验有效期，否则3秒后进入登录页
     */
    private fun requestPermission() {
        // The app's permissions are asked for first; it goes on whatever the answers.
        rxPermission.request(*PERMISSIONS).subscribe {
            // The token is read only once the permission request has emitted a result.
            val token = UserUtils.getInstance().token
            if (!TextUtils.isEmpty(token)) {
                //校验token有效期
                mPresenter.checkTokenExpire(token)
            } else {
                isSelect = false
                // Posting on textView ties the delay to the view's handler; after 3000 ms the login
                // page opens and this screen closes, unless the user has left it by then.
                findViewById<TextView>(R.id.textView).postDelayed(object : Runnable {
                    override fun run() {
                        if (isFinishing || isDestroyed) return
                        IntentBuilder.Builder(this@StartActivity, LoginActivity::class.java).startActivity();
                        finish()
                    }
                }, 3000)
            }
        }
    }

    /**
     * 成功
     */
    override fun onResultSuccess(url: String?, json: String?) {
        super.onResultSuccess(url, json)
        // Only the token-check response moves the user on; other URLs that reach this callback are
        // ignored here.
        if (url!!.contains("user/checkTokenExpire")) {
            isSelect = true
            IntentBuilder.Builder(this, MainActivity::class.java).startActivity();
            finish()
        }
    }

    /**
     * 失败
     */
    override fun onResultFailed(url: String?, tag: Any?, json: String?) {
        super.onResultFailed(url, tag, json)
        isSelect = false
        // A failed token check sends the user to log in again.
        if (url!!.contains("user/checkTokenExpire")) {
            IntentBuilder.Builder(this, LoginActivity::class.java).startActivity();
            finish()
        }
    }

    // Any exception, whichever request raised it, opens login and then leaves this screen through
    // onBackPressed.
    override fun onExceptions(e: Throwable?) {
        super.onExceptions(e)
        isSelect = false
        IntentBuilder.Builder(this, LoginActivity::class.java).startActivity();
        onBackPressed()
    }

    // Each tick disables clicks and shows the remaining whole seconds in red; integer division
    // truncates, so 2999 ms shows "2 s 跳过". onFinish does nothing, so the last tick's text and the
    // disabled state remain.
    class CountDownTimerUtils(
        private val mTextView: TextView,
        millisInFuture: Long,
        countDownInterval: Long
    ) :
        CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            mTextView.isClickable = false
            mTextView.text = (millisUntilFinished / 1000).toString() + " s 跳过"
            mTextView.setTextColor(Color.parseColor("#FF0800"))
        }

        override fun onFinish() {

        }
    }

    companion object {
        /**
         * Permissions requested as a group by requestPermission.
         */
        private val PERMISSIONS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA
        )
    }
}
