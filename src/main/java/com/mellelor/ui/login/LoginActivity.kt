/*
 * Runs a login screen that switches between an SMS-code form and a password form, with a third
 * type that starts WeChat authorization. The current type lives in mType as a string: "0" is code,
 * "1" is password and "2" is WeChat. The tab strip, the bottom list dialog and the saved
 * preference can each set it, and setLoginUi applies it to the views. Clicks validate the fields
 * and pass the phone, password or code to LoginPresenter. Results come back through
 * onResultSuccess and onResultFailed, which tell requests apart by substrings of the URL, and a
 * successful login opens either the phone-binding screen or the main screen.
 */
package com.mellelor.ui.login

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.xiao.library.base.BaseInActivity
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Lists
import com.xiao.library.utli.PreferencesUtils
import com.xiao.library.utli.ToastUtils
import com.xiao.library.utli.Utils
import com.mellelor.MainActivity
import com.mellelor.R
import com.mellelor.bean.BackPressed
import com.mellelor.bean.TabEntity
import com.mellelor.bean.login.LoginBean
import com.mellelor.bean.login.LoginSelectBean
import com.mellelor.bean.login.WeiXinLoginBean
import com.mellelor.cq.wxapi.IwxapiPayUtlis
import com.mellelor.dailog.BottomListDialog
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.my.BindPhoneActivity
import com.mellelor.ui.my.WebActivity
import com.mellelor.utils.Config
import com.mellelor.utils.CountDownTimerUtils
import com.mellelor.utils.DataUtli
import com.mellelor.utils.FullscreenInputWorkaround
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils
import com.mellelor.utils.image.NewImageLoader
import com.youth.banner.Transformer
import kotlinx.android.synthetic.main.activity_login_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoginActivity : BaseInActivity(), View.OnClickListener {
    private lateinit var mPresenter: LoginPresenter
    private var mCountDownTimerUtils: CountDownTimerUtils? = null
    /**
     * The tab setup in onCreate calls toInt on this value, so it must stay a numeric string, and
     * only "0" and "1" map to real tabs.
     */
    private var mType: String = "0"
    private lateinit var dialogs: BottomListDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the presenter already exists while the base class's
        // onCreate runs.
        mPresenter = LoginPresenter(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_layout)
        initImmersionBarLayout(R.id.layout_ll)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setBanner()
        FullscreenInputWorkaround.assistActivity(this);
        login_bt.setOnClickListener(this)
        sen_code.setOnClickListener(this)
        forget_tv.setOnClickListener(this)
        more_tv.setOnClickListener(this)
        close_phone.setOnClickListener(this)
        tv_service.setOnClickListener(this)
        tv_privacy.setOnClickListener(this)
        other_tv.setOnClickListener(this)
        dialogs = BottomListDialog(this)

        // Restores the last phone and login type. This class stores them only after a non-WeChat
        // login, so a restored type picks a form and does not start WeChat auth.
        val user: String = PreferencesUtils.getString(PreferUtils.PHONE)
        val loginType: String = PreferencesUtils.getString(PreferUtils.LOGIN_TYPE)
        if (!TextUtils.isEmpty(user)) {
            phone_et.setText(user)
        }
        if (!TextUtils.isEmpty(loginType)) {
            mType = loginType
            setLoginUi()
        }
        dialogs.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // The selected item's type becomes mType. Picking "2" makes setLoginUi send a
                // WeChat auth request, and the dialog is dismissed whatever the item was.
                var bean = adapter.getItem(position)
                if (bean is LoginSelectBean) {
                    mType = bean.type.toString()
                    setLoginUi()
                }
                dialogs.dismiss()
            }

        })
        // Counts down 60000 ms in 1000 ms ticks on the send-code button. It is started only after
        // sendSms succeeds, so a failed send leaves the button usable.
        mCountDownTimerUtils = CountDownTimerUtils(sen_code, 60000, 1000)
        var mTabEntities = ArrayList<CustomTabEntity>()
        mTabEntities.add(TabEntity("验证码登录", 0, 0))
        mTabEntities.add(TabEntity("密码登录", 0, 0))
        // Tab positions 0 and 1 match the mType values "0" and "1", which lets the saved type
        // select a tab directly.
        tl_top_layout.setTabData(mTabEntities)
        tl_top_layout.setCurrentTab(mType.toInt())
        tl_top_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                when (position) {
                    0 -> {
                        mType = "0"
                    }
                    1 -> {
                        mType = "1"
                    }
                }

                setLoginUi()
            }

            // Tapping the current tab again changes nothing.
            override fun onTabReselect(position: Int) {

            }

        })
    }

    private fun setBanner() {
        val layoutParams = banner.getLayoutParams()
        // The banner takes half the screen height; for example, a 1920 px tall display gives a 960
        // px banner.
        layoutParams.height = Utils.getDisplayMetrics(this).heightPixels / 2
        // Each slide stays for 4000 ms before the scale-in-out transition.
        banner.setImageLoader(NewImageLoader()).setDelayTime(4000)
        banner.setBannerAnimation(Transformer.ScaleInOut)
        val list: List<Int> = Lists.newArrayList(
            R.mipmap.icon_login_three,
            R.mipmap.icon_login_two,
            R.mipmap.icon_login_one
        )

        banner.setImages(list).start()
    }

    /**
     * "0" and "1" show one form and hide the other. "2" leaves the forms as they are and only asks
     * WeChat for auth, and any other value does nothing.
     */
    private fun setLoginUi() {
        when (mType) {
            "0" -> {
                code_ll.visibility = View.VISIBLE
                pass_ll.visibility = View.GONE
            }
            "1" -> {
                code_ll.visibility = View.GONE
                pass_ll.visibility = View.VISIBLE
            }
            "2" -> {
                IwxapiPayUtlis.getInstance(this).sendAuth()
            }
        }

    }

    override fun onClick(view: View?) {
        when (view!!.getId()) {
            R.id.forget_tv -> {
                jumpRegister()
            }
            R.id.sen_code -> {
                if (isPhoneValid()) {
                    // The code request is sent only when the phone passes the empty and
                    // 11-character checks.
                    mPresenter.sendSms(phone_et.text.toString(), "1")
                }
            }
            R.id.more_tv -> {
                // Forwards whatever phone is typed under "KEY", even when it is empty.
                IntentBuilder.Builder(this, ForgetPassActivity::class.java).putExtra("KEY",phone_et.text.toString()).startActivity()
            }

            R.id.close_phone -> {
                phone_et.setText("")
            }
            R.id.other_tv -> {
                // The dialog's list is rebuilt from the current mType each time it opens.
                dialogs.setNewData(DataUtli.getBottomListPosting(mType))
                dialogs.show()
            }
            R.id.login_bt -> {
                // Each branch sends an empty string for the field it doesn't use. When mType is
                // "2", the login button does nothing.
                if (mType == "1") {
                    if (isPasswordLoginFilled()){
                        mPresenter.userLogin(phone_et.text.toString(), pass_et.text.toString(), "", "2")
                    }
                } else if (mType == "0") {
                    if (isCodeLoginFilled()){
                        mPresenter.userLogin(phone_et.text.toString(), "", code_et.text.toString(), "1")
                    }

                }
            }
            R.id.tv_service -> {
                IntentBuilder.Builder(this,WebActivity::class.java).putExtra("KEY","1").putExtra("KEY_FOUR","服务协议").putExtra("KEY_DATA",Config.ENDPOINT_HTML_SERVICE).startActivity()
            }
            R.id.tv_privacy -> {
                IntentBuilder.Builder(this,WebActivity::class.java).putExtra("KEY","1").putExtra("KEY_FOUR","隐私政策").putExtra("KEY_DATA",Config.ENDPOINT_HTML_PRIVACY).startActivity()
            }
        }
    }


    /**
     * Returns true when the phone is usable for sending a code: non-empty and exactly 11
     * characters.
     */
    private fun isPhoneValid(): Boolean {
        val phone = phone_et.getText().toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(this, phone_et.hint.toString())
            return false
        }
        if (phone.length != 11){
            ToastUtils.showLong(this, "请输入正确的手机号码")
            return false
        }
        return true
    }

    /**
     * Runs the checks in order: phone empty, phone length 11, then code empty. The first one that
     * fails shows its toast and stops, so only one message appears. For example, "1380013800" has
     * 10 characters, so the length toast shows and the code is never checked.
     */
    private fun isCodeLoginFilled(): Boolean {
        val code = code_et.getText().toString()
        val phone = phone_et.getText().toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(this, phone_et.hint.toString())
            return false
        }
        if (phone.length != 11){
            ToastUtils.showLong(this, "请输入正确的手机号码")
            return false
        }
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showLong(this, code_et.hint.toString())
            return false
        }

        return true
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)

        // Both phone-based and WeChat login responses take this branch, since the match is by
        // substring of the URL.
        if (url.contains("user/login") || url.contains("user/wxLogin")) {
            val bean: LoginBean? = GsonUtil.instance.fromJson(json, LoginBean::class.java)

            // If the JSON parses to null or has no data, nothing is stored and the screen stays as
            // it is.
            if (bean?.data!= null) {
                PreferencesUtils.putString(PreferUtils.USER_INFOR, json)
                UserUtils.getInstance().userBean = bean
                // A WeChat login leaves the saved phone and type untouched, so the next launch
                // restores the last phone-based form.
                if (!TextUtils.equals(mType,"2")){
                    PreferencesUtils.putString(
                        PreferUtils.PHONE,phone_et.text.toString()
                    )

                    PreferencesUtils.putString(
                        PreferUtils.LOGIN_TYPE,mType
                    )

                }
                // Status "-6" keeps this screen open and sends the user to bind a phone; mType is
                // reset to "1" and the form and tab follow it, so that returning here leaves the
                // password form active instead of the WeChat branch.
                if (TextUtils.equals("-6",bean?.data?.status)){
                    mType = "1"
                    setLoginUi()
                    tl_top_layout.setCurrentTab(1)
                    IntentBuilder.Builder(this, BindPhoneActivity::class.java).putExtra("KEY","2").startActivity()
                }else {
                    // Finishing here keeps Back on the main screen from returning to login.
                    IntentBuilder.Builder(this, MainActivity::class.java).startActivity()
                    finish()
                }
            }
        } else if (url.contains("sms/sendSms")) {
            // The countdown starts before the response message is parsed and shown.
            mCountDownTimerUtils?.start()
            val bean = GsonUtil.instance.fromJson(json, BaseBean::class.java)
            ToastUtils.showLong(this, bean.msg)
        }
    }

    override fun onResultFailed(url: String?, obj: Any, json: String?) {
        super.onResultFailed(url, obj, json)
        // Only "user/login" failures with status "-5" get this extra toast. Other failures,
        // including WeChat ones, are handled by the base class alone.
        if (url!!.contains("user/login")) {
            if (obj is BaseBean) {
                if (obj.status == "-5") {
                    ToastUtils.showShort(this, "请先注册！")
                }
            }
        }
    }

    private fun jumpRegister() {
        val builder = IntentBuilder.Builder(
            this, RegisterActivity::class.java
        )
            .putExtra(
                "KEY",
                phone_et.text.toString()
            )
        // In code mode the typed code is passed on under "KEY_ONE"; in any other mode only the
        // phone is passed.
        if ("0" == mType) {
            builder.putExtra(
                "KEY_ONE",
                code_et.text.toString()
            )
        }
        builder.startActivity()
    }

    /**
     * Same check as isCodeLoginFilled but for the password field; true means the password login may
     * proceed.
     */
    private fun isPasswordLoginFilled(): Boolean {
        val password = pass_et.getText().toString()
        val phone = phone_et.getText().toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLong(this, phone_et.hint.toString())
            return false
        }
        if (phone.length != 11){
            ToastUtils.showLong(this, "请输入正确的手机号码")
            return false
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLong(this, pass_et.hint.toString())
            return false
        }

        return true
    }

    /**
     * The WeChat auth result, posted by WXEntryActivity while this activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onStickyEventBusCome(bean: WeiXinLoginBean?) {
        // A null event is ignored. Otherwise the WeChat code is passed to userWexinLogin on a new
        // thread.
        if (bean!= null){
            Thread(object :Runnable{
                override fun run() {
                    mPresenter.userWexinLogin(bean.code)
                }

            }).start()

        }

    }


    fun initImmersionBarLayout(layoutId: Int) {
        // Any earlier bar settings are reset before a fresh ImmersionBar is built for this
        // activity.
        if (mImmersionBar != null) {
            mImmersionBar.reset()
        }
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar.statusBarColor(R.color.color_white)
        // Shifts the given layout down by the status bar height, since the status bar is drawn
        // over the content.
        mImmersionBar.titleBarMarginTop(layoutId)
        mImmersionBar.transparentNavigationBar()
        mImmersionBar.keyboardEnable(true)
        mImmersionBar.navigationBarColor(android.R.color.transparent)
        // Hides the navigation bar while keyboardEnable lets the layout adjust when the soft
        // keyboard opens.
        mImmersionBar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
        mImmersionBar.init()
    }
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onStickyEventBusCome(bean: BackPressed) {
        // Because the subscription is sticky, a BackPressed event posted before this activity
        // registered still closes it.
        finish()
    }
}
