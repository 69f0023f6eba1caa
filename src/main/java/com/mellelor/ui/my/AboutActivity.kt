/*
 * Shows the about screen as a list and runs an in-app update from it. Tapping the row with id 9
 * asks for storage permission, then asks the presenter for update info, and the reply, parsed in
 * onResultSuccess, decides whether to show an update prompt. Accepting starts a DownloadFile into
 * the external downloads folder. This activity is that download's listener, so progress, failure
 * and success come back through the DownloadInterface callbacks, which drive a progress dialog. A
 * finished archive is installed only if its package name and signing certificates match the
 * running app.
 */
package com.mellelor.ui.my

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xiao.library.base.ActivityStackManager
import com.xiao.library.utli.FileUtils
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.ToastUtils
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.MyGroupListBean
import com.mellelor.bean.my.UserUpdateBean
import com.mellelor.connector.DownloadInterface
import com.mellelor.dailog.PopoverDialog
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.my.adapter.SettingAdapter
import com.mellelor.utils.DataUtli
import com.mellelor.utils.httpUtils.DownloadFile

import java.io.File

import kotlin.system.exitProcess

class AboutActivity : BaseActivity(), View.OnClickListener, DownloadInterface {
    lateinit var mPresenter: LoginPresenter
    lateinit var mAdapter: SettingAdapter
    /**
     * Created and given this activity as listener in onCreate, before any download can start.
     */
    private var mDownload: DownloadFile? = null
    /**
     * Null until the first download begins. Each new download replaces it, and the download
     * callbacks close it.
     */
    private var dialogUpdate: MaterialDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_layout)
        setToolbarBackDrawable()

        initImmersionBars()
        title = "关于我们"
        mPresenter = LoginPresenter(this)
        mAdapter = SettingAdapter()
        mDownload = DownloadFile()
        mDownload?.setListener(this)

        val version = Utils.getVersion(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // The rows come from DataUtli.getAbout, built from the value Utils.getVersion returns.
        mAdapter.replaceData(DataUtli.getAbout(version))
        mAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            // Only MyGroupListBean rows react to taps.
            if (item is MyGroupListBean)
                setClickListener(item)
        }
    }

    override fun onClick(v: View?) {

    }

    private fun setClickListener(obj: MyGroupListBean) {
        // Ids 6 and 7 open WebActivity with different title and page extras, id 9 starts the
        // update check, and any other id does nothing.
        when (obj.id) {
            6 -> IntentBuilder.Builder(this, WebActivity::class.java)
                .putExtra("KEY","1")
                .putExtra("KEY_FOUR","服务协议")
                .putExtra("KEY_DATA","http://user.service.example/api/h5/userAgreement/type/1/city_key/nanchong")
                .startActivity()
            7 -> IntentBuilder.Builder(this, WebActivity::class.java)
                .putExtra("KEY","1")
                .putExtra("KEY_FOUR","隐私政策")
                .putExtra("KEY_DATA","http://user.service.example/api/h5/userAgreement/type/2/city_key/nanchong")
                .startActivity()
            // The update request is sent only when the subscriber gets true; on false a
            // storage-permission toast is shown instead.
            9 -> rxPermission.request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .subscribe {
                    if (it) {
                        mPresenter.userAppUpdate()
                    } else {
                        ToastUtils.showShort(this, R.string.text_error_permission_storage)
                    }
                }
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Other responses are left to the superclass. A null bean or null data shows nothing at
        // all.
        if (url.contains("user/getAppUpdate")) {
            val bean = GsonUtil.instance.fromJson(json, UserUpdateBean::class.java)
            bean?.let { bean.data?.let { setPopoverDialog(it) } }
        }
    }

    private fun setPopoverDialog(data: UserUpdateBean.Data) {
        val versionCode = Utils.getVersionCode(this)
        // The prompt needs is_eversion equal to "1" and a non-blank version_code, which is then
        // compared as an Int. For example, server 12 against installed 11 shows the dialog, while
        // 11 against 11 shows the already-latest tip.
        if (TextUtils.equals(data.is_eversion, "1") && !StringUtils.isTrimEmpty(data.version_code)) {
            if (data.version_code.toInt() > versionCode.toInt()) {
                val dialog = PopoverDialog(this)
                dialog.setTitleText(if (TextUtils.isEmpty(data.update_title)) "" else data.update_title)
                dialog.setMassage(if (!TextUtils.isEmpty(data.desc)) data.desc else "")
                // When is_force is not "1", no close listener is set here.
                if (TextUtils.equals(data.is_force, "1")) {
                    dialog.setVisibilityGone()
                    // Forced update: declining closes the whole app
                    dialog.setOnColClickListener(View.OnClickListener {
                        ActivityStackManager.finish()
                        exitProcess(0)
                    })
                }
                // The progress dialog is shown before the prompt is dismissed, so the user sees
                // the download start at once.
                dialog.setOnClickListener("更新", View.OnClickListener {
                    val path = FileUtils.getExtDownloadsPath()
                    mDownload?.downloadFile(data.download_url, path)
                    showDownloadDialog()
                    dialog.dismiss()
                })
                dialog.show()
            } else {
                showErrorTips("您已经是当前最新版本")
            }
        } else {
            showErrorTips("您已经是当前最新版本")
        }
    }

    private fun showDownloadDialog() {
        // The maximum is 100, so values from onDownloading are read on a 0–100 scale. The dialog
        // cannot be cancelled, so only the failure or success callback closes it.
        dialogUpdate = MaterialDialog.Builder(this)
            .title("正在下载最新版本")
            .content("请稍等...")
            .canceledOnTouchOutside(false)
            .cancelable(false)
            .progress(false, 100, false)
            .show()
    }

    override fun onDownloading(progress: Int) {
        if (dialogUpdate != null) {
            // Progress that arrives after the dialog has closed is ignored.
            if (dialogUpdate!!.isShowing)
                dialogUpdate?.setProgress(progress)
        }
    }

    override fun onDownloadFailed() {
        if (dialogUpdate != null) {
            if (dialogUpdate!!.isShowing)
                dialogUpdate?.dismiss()
        }
        showErrorTips("更新失败")
    }

    override fun onDownloadSuccess(savePath: String) {
        if (dialogUpdate != null) {
            if (dialogUpdate!!.isShowing)
                dialogUpdate?.dismiss()
        }
        // A rejected archive is deleted, so it stays in the downloads folder neither for install
        // nor for reuse.
        if (isOwnPackageArchive(savePath)) {
            installApk(savePath)
        } else {
            File(savePath).delete()
            showErrorTips("更新失败")
        }
    }

    /**
     * Returns true only when the archive parses, has this app's package name, and its non-empty
     * signature set equals the installed app's. The sets are compared as strings, so order and
     * duplicates don't matter. Any exception gives false.
     */
    private fun isOwnPackageArchive(apkPath: String): Boolean {
        return try {
            val pm = packageManager
            @Suppress("DEPRECATION")
            val archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES) ?: return false
            if (archive.packageName != packageName) return false
            @Suppress("DEPRECATION")
            val own = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val archiveSigs = archive.signatures ?: return false
            val ownSigs = own.signatures ?: return false
            archiveSigs.isNotEmpty() &&
                archiveSigs.map { it.toCharsString() }.toSet() == ownSigs.map { it.toCharsString() }.toSet()
        } catch (e: Exception) {
            false
        }
    }

    private fun installApk(downloadApk: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK runs the installer in its own task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val file = File(downloadApk)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uriForFile = FileProvider.getUriForFile(this, "${packageName}.FileProvider", file)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive")
        } else
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        startActivity(intent)
    }
}
