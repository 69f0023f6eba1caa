/*
 * Shows and edits the signed-in user's profile. On creation it asks the presenter for the user
 * record, and each row's click handler opens a dialog or picker that sends one changed field
 * through updateUser, with empty strings for the other three. Every server reply comes back
 * through onResultSuccess, which branches on the URL. A fetched user is cached, saved and
 * broadcast. An uploaded picture's URL is sent on as a head-image update. Any update triggers a
 * fresh fetch, so the screen is redrawn from the server's copy.
 */
package com.mellelor.ui.my

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.xiao.library.base.ActivityStackManager
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.PreferencesUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.login.LoginBean
import com.mellelor.bean.login.LoginSelectBean
import com.mellelor.bean.my.UploadPicBean
import com.mellelor.dailog.BottomEditeDialog
import com.mellelor.dailog.BottomListDialog
import com.mellelor.dailog.PopoverDialog
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.login.ForgetPassActivity
import com.mellelor.ui.login.LoginActivity
import com.mellelor.utils.DataUtli
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.TimePickerUtils
import com.mellelor.utils.UserUtils
import com.mellelor.utils.glide.GlideUtils

import com.bigkoo.pickerview.listener.OnTimeSelectListener

import java.io.File
import java.util.Date

import org.greenrobot.eventbus.EventBus

class UserInfoActivity : BaseActivity() {
    /**
     * Holds the latest user data from a successful getUser reply and is only read to prefill the
     * nickname dialog, so before the first reply arrives that dialog opens empty.
     */
    private var mData: LoginBean.Data? = null
    lateinit var mPresenter: LoginPresenter
    private lateinit var mPickerUtils: TimePickerUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        title = "设置"
        mPickerUtils = TimePickerUtils()
        mPresenter = LoginPresenter(this)
        // The reply arrives later in onResultSuccess, which fills the views. The listeners below
        // are wired regardless, so rows respond before any data has loaded.
        mPresenter.user()

        setClick()
    }

    private fun setClick() {
        findViewById<LinearLayout>(R.id.nickname_ll).setOnClickListener {
            val dialogs = BottomEditeDialog(this)
            if (mData != null) {
                dialogs.editText = mData?.nickname
            }
            // Empty input keeps the dialog open and shows an error. Non-empty input sends only the
            // nickname, and the keyboard is hidden before the dialog is dismissed.
            dialogs.setOnClickListener("", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (!TextUtils.isEmpty(dialogs.editText)) {
                        val editText = dialogs.editText
                        mPresenter.updateUser(editText, "", "", "")
                        hideInput(dialogs.editTextView)
                        dialogs.dismiss()
                    } else {
                        showErrorTips("请您设置昵称")
                    }
                }
            })
            dialogs.show();
        }

        findViewById<LinearLayout>(R.id.sex_LL).setOnClickListener {
            val dialogs = BottomListDialog(this)
            dialogs.setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                if (item is LoginSelectBean) {
                    // The chosen item's type number is sent as text in the sex slot. setUserData
                    // later maps 1 and 0 to their own labels and any other value to a third label.
                    mPresenter.updateUser("", item.type.toString(), "", "")
                }
                dialogs.dismiss()
            }
            dialogs.setNewData(DataUtli.getSex())
            dialogs.show()
        }

        findViewById<ImageView>(R.id.head_tv).setOnClickListener {
            val dialogs = BottomListDialog(this)
            dialogs.setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position)
                if (item is LoginSelectBean) {
                    // Type 1 starts camera() and type 2 starts photo(). Any other type only closes
                    // the dialog.
                    when (item.type) {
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

        findViewById<LinearLayout>(R.id.birthday_ll).setOnClickListener {
            mPickerUtils.getNewBirthdayPicker(
                this,
                "选择出生日期",
                object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        // The picked date is formatted with the year-month-day formatter from
                        // TimePickerUtils, and that string is sent in the birthday slot only.
                        val birthday = mPickerUtils.getYearMonthDay().format(date)
                        mPresenter.updateUser("", "", "", birthday)
                    }

                }).show()
        }

        findViewById<LinearLayout>(R.id.lay_phone).setOnClickListener {
            IntentBuilder.Builder(this, VerifyPhoneActivity::class.java).startActivity()
        }

        findViewById<LinearLayout>(R.id.lay_update_password).setOnClickListener {
            val loginBean = UserUtils.getInstance().userIn
            // When no user data is stored, the condition yields an empty string for the KEY extra.
            // Otherwise the stored mobile is passed as it is.
            IntentBuilder.Builder(this, ForgetPassActivity::class.java)
                .putExtra(
                    "KEY", if (loginBean?.data == null && TextUtils.isEmpty(loginBean?.data?.mobile))
                        ""
                    else
                        loginBean?.data?.mobile
                ).startActivity()
        }
        /**
         * 退出登录
         */
        findViewById<TextView>(R.id.tv_logout).setOnClickListener {
            var dialog = PopoverDialog(this)
            dialog.setMassage("您确定要退出吗？")
            // Confirming clears the in-memory user and the stored user JSON, then calls
            // ActivityStackManager.finish() before starting LoginActivity.
            dialog.setOnClickListener {
                UserUtils.getInstance().userBean = null
                PreferencesUtils.putString(PreferUtils.USER_INFOR, "")

                ActivityStackManager.finish()
                IntentBuilder.Builder(this, LoginActivity::class.java).startActivity()
            }
            dialog.show()
        }

    }

    override fun onPhotoActivityResult(uri: Uri?) {
        super.onPhotoActivityResult(uri)
        // The upload call is made on a new thread rather than the main thread, with the file built
        // from the URI's path.
        Thread(object : Runnable {
            override fun run() {
                val file = File(uri?.path)
                mPresenter.uploadPic("user", file)
            }
        }).start()
    }

    /**
     * URLs are matched with contains in this order, so a URL containing more than one of these
     * fragments is handled only by the first branch that matches.
     */
    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("user/getUser")) {
            val bean = GsonUtil.getInstance().fromJson(json, LoginBean::class.java)
            if (bean.data != null) {
                mData = bean.data
                // The raw reply JSON, not a re-serialized bean, is what is stored under
                // USER_INFOR.
                PreferencesUtils.putString(PreferUtils.USER_INFOR, json)
                UserUtils.getInstance().userBean = bean
                setUserData(bean)
                // Posting sticky lets subscribers that register later still receive this most
                // recent bean.
                EventBus.getDefault().postSticky(bean)
            }
        } else if (url.contains("user/uploadPic")) {
            //上传到服务器
            val mBean = GsonUtil.getInstance().fromJson(json, UploadPicBean::class.java)
            if (mBean?.data != null) {
                // Only the image URL slot is filled, and that update's reply then leads to a
                // refetch in the last branch.
                mPresenter.updateUser("", "", mBean.data.img_url, "")
            }
        } else if (url.contains("user/updateUser")) {
            // Refetching after every update keeps mData and the views in step with the server.
            mPresenter.user()
        }
    }

    /**
     * description:用户信息数据设置
     */
    private fun setUserData(mBean: LoginBean?) {
        // mBean!! throws on null. The only caller passes a bean whose data was already checked
        // non-null. The value 480 is passed through to GlideUtils unchanged.
        GlideUtils.loadCircleUrl(
            mBean!!.data.head_img, 480, findViewById(
                R.id
                    .head_tv
            )
        )
        findViewById<TextView>(R.id.nickname_tv).text =
            if (TextUtils.isEmpty(mBean.data?.nickname)) "" else mBean.data.nickname
        // For example, sex 1 shows 男, sex 0 shows 未知, and 2 or a null sex shows 女.
        findViewById<TextView>(R.id.sex_tv).text =
            (if (mBean.data?.sex == 1) "男" else if (mBean.data?.sex == 0) "未知" else "女")
        findViewById<TextView>(R.id.birthday_tv).text =
            if (TextUtils.isEmpty(mBean.data?.birthday)) "" else mBean.data?.birthday
        // The profile holds no interests, so the row shows none (not the birthday or a sex label).
        findViewById<TextView>(R.id.interest_tv).text = ""
    }
}
