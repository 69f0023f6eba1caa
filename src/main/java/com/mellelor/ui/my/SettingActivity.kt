/*
 * Shows the settings list and turns each row tap, chosen by the row id, into another screen, a
 * cache clear, an update check or the real-name flow. onCreate builds the rows from the app
 * version, the cache size and whether the stored user has a WeChat openid, then wires the row
 * clicks, the downloader listener and the logout button. An update check calls userAppUpdate on
 * the presenter, gets the reply in onResultSuccess and shows a prompt in setPopoverDialog.
 * Confirming starts the APK download, and the DownloadInterface callbacks move the progress dialog
 * and end by installing. The cache clear path shares the indexs counter with its timed progress
 * loop.
 */
package com.mellelor.ui.my

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.StringUtils
import com.xiao.library.base.ActivityStackManager
import com.xiao.library.utli.FileUtils
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.PreferencesUtils
import com.xiao.library.utli.ToastUtils
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.login.LoginBean
import com.mellelor.bean.login.WeiXinLoginBean
import com.mellelor.bean.my.MyGroupListBean
import com.mellelor.bean.my.UserUpdateBean
import com.mellelor.connector.DownloadInterface
import com.mellelor.dailog.PopoverDialog
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.login.ForgetPassActivity
import com.mellelor.ui.login.LoginActivity
import com.mellelor.ui.my.adapter.SettingAdapter
import com.mellelor.ui.my.real.RealNameActivity
import com.mellelor.ui.my.real.RealNameSuccessActivity
import com.mellelor.utils.CleanDataUtils
import com.mellelor.utils.Config
import com.mellelor.utils.DataUtli
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils
import com.mellelor.utils.httpUtils.DownloadFile

import java.io.File

import kotlin.system.exitProcess

import kotlinx.android.synthetic.main.activity_setting_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设置界面
 */

class SettingActivity : BaseActivity(), DownloadInterface {


    lateinit var mPresenter: LoginPresenter
    lateinit var mAdapter: SettingAdapter

    /**
     * Holds the row tapped last; set at the start of every setClickListener call.
     */
    private var mGroupBean: MyGroupListBean? = null
    //下载
    internal var mDownload: DownloadFile? = null
    /**
     * Download progress dialog, created by showDownloadDialog; the three download callbacks use it
     * only while it is non-null and showing.
     */
    private var dialogUpdate: MaterialDialog? = null
    /**
     * Counter of the cache-clear progress loop, from 0 to 100; this class never resets it, so
     * after one full run clearAllCache treats 100 as already cleared.
     */
    var indexs = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("设置")
        mPresenter = LoginPresenter(this)
        mAdapter = SettingAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        val mVersion = Utils.getVersion(this)
        val mCache = CleanDataUtils.getTotalCacheSize(this)
        val mLoginBean = UserUtils.getInstance().userBean
        // True only when a user is stored and its openid has non-whitespace text; a null user,
        // data or openid gives false.
        val isWeiXinBool = mLoginBean?.data?.wx_openid?.let { !StringUtils.isTrimEmpty(it) } ?: false
        mAdapter.replaceData(DataUtli.getSetting(mVersion, mCache, isWeiXinBool))
        // Only MyGroupListBean rows are handled; other item types are ignored.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is MyGroupListBean) setClickListener(item)
        }
        // The listener is set here, before any download starts, so progress and results come back
        // to this activity.
        mDownload = DownloadFile()
        mDownload?.setListener(this)
        out_bt.setOnClickListener {
            val popoverDialog = PopoverDialog(this)
            popoverDialog.setMassage("您确定要退出吗？")
            popoverDialog.setOnClickListener {
                // Logout clears the in-memory user and overwrites the stored user info with an
                // empty string, then finishes the activity stack before opening the login screen.
                UserUtils.getInstance().userBean = null
                PreferencesUtils.putString(PreferUtils.USER_INFOR, "")
                ActivityStackManager.finish()
                IntentBuilder.Builder(this, LoginActivity::class.java).startActivity()
            }
            popoverDialog.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws the rows with the adapter's current data each time the screen comes back to the
        // front.
        mAdapter.notifyDataSetChanged()
    }

    private fun setClickListener(obj: MyGroupListBean) {
        mGroupBean = obj
        // Ids 1 to 10 each have a branch; any other id does nothing.
        when (obj.id) {
            1 -> IntentBuilder.Builder(this, UserInfoActivity::class.java).startActivity()

            2 -> IntentBuilder.Builder(this, AddressListActivity::class.java).startActivity()

            3 -> {//绑定微信
                val mLoginBean = UserUtils.getInstance().userBean
                // Only an already bound account gets a tip here; an unbound one gets no action in
                // this branch.
                val isWeiXinBool = mLoginBean?.data?.wx_openid?.isNotEmpty() ?: false
                if (isWeiXinBool)//已经绑定了
                    showSuccessTips("已经绑定微信了")
            }
            4 ->
                IntentBuilder.Builder(this, VerifyPhoneActivity::class.java).startActivity()
            5 -> {//设置密码
                // KEY carries the stored mobile, or an empty string when no user data is stored.
                val mLoginBeans: LoginBean? = UserUtils.getInstance().userIn
                IntentBuilder.Builder(this, ForgetPassActivity::class.java)
                        .putExtra("KEY", if (mLoginBeans?.data == null && TextUtils.isEmpty(mLoginBeans?.data?.mobile)) "" else mLoginBeans?.data?.mobile)
                        .startActivity()
            }
            6 -> IntentBuilder.Builder(this, WebActivity::class.java)
                    .putExtra("KEY", "1")
                    .putExtra("KEY_FOUR", "服务协议")
                    .putExtra("KEY_DATA", Config.ENDPOINT_HTML_SERVICE)
                    .startActivity()
            7 -> IntentBuilder.Builder(this, WebActivity::class.java)
                    .putExtra("KEY", "1")
                    .putExtra("KEY_FOUR", "隐私政策")
                    .putExtra("KEY_DATA", Config.ENDPOINT_HTML_PRIVACY)
                    .startActivity()
            8 -> {//清除缓存
                // Both storage permissions must be granted; on denial this branch does nothing,
                // unlike id 9, which shows a toast.
                rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            if (granted) {//同意了
                                clearAllCache(obj)
                            }
                        }
            }
            9 -> {
                rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            if (granted) {//同意了
                                // The reply arrives in onResultSuccess under the user/getAppUpdate
                                // URL.
                                mPresenter.userAppUpdate()
                            } else {//拒绝了
                                ToastUtils.showShort(this@SettingActivity, R.string.text_error_permission_storage)
                            }
                        }
            }
            10 -> {
                startActivityType()
            }
        }
    }

    /**
     * 微信返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onStickyEventBusCome(event: WeiXinLoginBean?) {
        if (event != null)
            // Only code "3" acts, by leaving this screen; other codes and null are ignored. Being
            // sticky, the subscriber can also get an event posted before it registered.
            when (event.code) {
                "3" -> {
                    //成功
                    onBackPressed()
                }
                else -> {
                    //失败
                }
            }
        if (event != null) {
            Thread {
            }.start()
        }
    }

    private fun startActivityType() {//实名认证
        val userIn = UserUtils.getInstance().userIn
        val authenStatus = userIn?.data?.authen_status
        // A missing or empty status counts as unverified and opens RealNameActivity with "0"; a
        // non-empty value other than "0" to "3" does nothing.
        if (!TextUtils.isEmpty(authenStatus)) {//有数据还是上次的数据
            when (authenStatus) {
                "0" -> {//未认证
                    IntentBuilder.Builder(this, RealNameActivity::class.java).putExtra("KEY", authenStatus).startActivity()
                }
                "1" -> {//审核中
                    showSuccessTips("信息正在认证中")
                }
                "2" -> IntentBuilder.Builder(this, RealNameSuccessActivity::class.java).startActivity()//审核通过了
                "3" -> IntentBuilder.Builder(this, RealNameActivity::class.java).putExtra("KEY", authenStatus).startActivity()//审核失败了
            }
        } else {
            IntentBuilder.Builder(this, RealNameActivity::class.java).putExtra("KEY", "0").startActivity()
        }
    }


    private fun clearAllCache(obj: MyGroupListBean) {
        // Once an earlier run has moved indexs to 100, later taps only show the tip.
        if (100 == indexs) {
            showErrorTips("缓存数据比小悦悦还干净")
        } else {
            val dialogUpdate = MaterialDialog.Builder(this)
                    .title("正在清除缓存")
                    .content("请稍等...")
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .progress(false, 100, false)
                    .show()
            // The dialog is shown first; the clear then runs 100 ms later on the main thread
            // through the view's message queue.
            recyclerView.postDelayed({
                CleanDataUtils.clearAllCache(this)
                delayed(dialogUpdate, obj, 0)
            }, 100)
        }
    }

    /**
     * Each step waits 100 ms, sets the progress to indexs, then adds one. For example, indexs 0
     * shows 0 and becomes 1, and so on until it shows 100 and the dialog closes, which takes about
     * 10 seconds. The index parameter is not read.
     */
    private fun delayed(dialogUpdate: MaterialDialog, obj: MyGroupListBean, index: Int) {
        recyclerView.postDelayed({
            dialogUpdate.setProgress(indexs)
            if (indexs < 100) {
                indexs++
                delayed(dialogUpdate, obj, indexs)
            } else if (100 == indexs) {
                dialogUpdate.dismiss()
                // The row text is set to zero directly, not measured again, then the list is
                // redrawn.
                obj.context = "0.00 MB"
                mAdapter.notifyDataSetChanged()
            }
        }, 100)
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        when {
            // Replies are routed by a substring of the URL. The JSON is parsed with Gson, and a
            // reply with null data is dropped silently.
            url.contains("user/getAppUpdate") -> {
                val mBean = GsonUtil.instance.fromJson(json, UserUpdateBean::class.java)
                if (mBean?.data != null) {
                    setPopoverDialog(mBean.data)
                }
            }
        }
    }

    private fun setPopoverDialog(data: UserUpdateBean.Data) {
        val mVersion = Utils.getVersionCode(this)
        // A prompt appears only when is_eversion is "1" and version_code is not blank. toInt
        // throws NumberFormatException for non-integer text. For example, a server value of "25"
        // against a local "24" shows the prompt, and "24" shows the latest-version tip.
        if (TextUtils.equals(data.is_eversion, "1") && !StringUtils.isTrimEmpty(data.version_code)) {
            val newVersionCode = data.version_code.toInt()
            if (newVersionCode > mVersion.toInt()) {//需要更新
                val popoverDialog = PopoverDialog(this)
                popoverDialog.setTitleText(if (TextUtils.isEmpty(data.update_title)) "" else data.update_title)
                popoverDialog.setMassage(if (!TextUtils.isEmpty(data.desc)) data.desc else "")
                // With is_force "1", the dialog gets setVisibilityGone, and its
                // setOnColClickListener action finishes all activities and ends the process.
                if (TextUtils.equals(data.is_force, "1")) {//不更新不允许操作
                    popoverDialog.setVisibilityGone()
                    popoverDialog.setOnColClickListener {
                        ActivityStackManager.finish()
                        exitProcess(0)
                    }
                }
                popoverDialog.setOnClickListener("更新") {
                    // The prompt closes whether or not the permissions are granted; only a grant
                    // starts the download.
                    rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe { granted ->
                                popoverDialog.dismiss()
                                if (granted) {//同意了
                                    val localDir = FileUtils.getExtDownloadsPath()
                                    // The download starts before the progress dialog is created,
                                    // so onDownloading calls that arrive earlier find dialogUpdate
                                    // null or closed and are skipped.
                                    mDownload?.downloadFile(data.download_url, localDir)
                                    showDownloadDialog()
                                }
                            }
                }
                popoverDialog.show()
            } else
                showErrorTips("您已经是当前最新版本")
        } else
            showErrorTips("您已经是当前最新版本")
    }

    internal fun showDownloadDialog() {
        dialogUpdate = MaterialDialog.Builder(this)
                .title("正在下载最新版本")
                .content("请稍等...")
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .progress(false, 100, false)
                .show()
    }

    /**
     * app自动安装
     *
     * @param path
     */
    private fun installApk(path: String) {

        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val apkFile = File(path)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //解决版本适配问题
             val apkUri = FileProvider.getUriForFile(this, "$packageName.FileProvider", apkFile)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(apkUri,
                    "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
        }
        startActivity(intent)
    }

    override fun onDownloading(progress: Int) {
        // Progress values are passed straight to the dialog, whose maximum is set to 100 in
        // showDownloadDialog.
        if (dialogUpdate != null && dialogUpdate!!.isShowing)
            dialogUpdate?.setProgress(progress)
    }

    override fun onDownloadFailed() {
        if (dialogUpdate != null && dialogUpdate!!.isShowing)
            dialogUpdate?.dismiss()
        // The failure tip shows even when no dialog was open.
        showErrorTips("更新失败")
    }

    /**
     * The dialog closes first, then the installer is opened on the saved file.
     */
    override fun onDownloadSuccess(savePath: String) {
        if (dialogUpdate != null && dialogUpdate!!.isShowing)
            dialogUpdate?.dismiss()
        installApk(savePath)
    }
}
