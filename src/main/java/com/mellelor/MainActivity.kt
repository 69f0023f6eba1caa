/*
 * Runs the app's main screen: a pager of four fragments driven by a bottom navigation bar, a
 * double-press exit on the back key and an in-app update flow. On creation it builds the pager,
 * makes this activity the listener for DownloadFile and asks LoginPresenter for update info. A
 * getAppUpdate response leads to a PopoverDialog, then a storage permission request, a download
 * with a progress dialog and finally the package installer. One navigation item opens a web view
 * instead of a page, and preItemNum lets onActivityResult reselect the earlier item when the web
 * view returns. HomeIndex events from EventBus and openDoor also change the selected item.
 */
package com.mellelor

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.StringUtils
import com.gyf.immersionbar.ImmersionBar
import com.xiao.library.adapter.FragmentAdapter
import com.xiao.library.base.ActivityStackManager
import com.xiao.library.base.BaseInFragment
import com.xiao.library.utli.FileUtils
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.Lists
import com.xiao.library.utli.ToastUtils
import com.xiao.library.utli.Utils
import com.xiao.library.widget.BottomNavigationViewEx
import com.xiao.library.widget.NoSwipeViewPager
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.HomeIndex
import com.mellelor.bean.login.LoginBean
import com.mellelor.bean.my.UserUpdateBean
import com.mellelor.connector.DownloadInterface
import com.mellelor.dailog.PopoverDialog
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.ui.door.DoorFragment
import com.mellelor.ui.find.FindFragment
import com.mellelor.ui.home.HomeFragment
import com.mellelor.ui.my.MyFragment
import com.mellelor.ui.service.ServiceNewFragment
import com.mellelor.ui.startWebViewActivityForResult
import com.mellelor.utils.Config
import com.mellelor.utils.httpUtils.DownloadFile
import io.reactivex.functions.Consumer
import java.io.File
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主页面
 */
class MainActivity : BaseActivity(), DownloadInterface {

    /**
     * Holds the index value from the last handled item other than action_mine; it is passed back
     * to setCurrentItem when the web view returns.
     */
    private var preItemNum: Int = 0
    /**
     * Request code for the web view; onActivityResult treats any result with code 0 as that web
     * view's return.
     */
    private var GOODSHOME = 0
    /**
     * Progress dialog made by showDownloadDialog; it stays null until a download starts, which is
     * why the download callbacks check it.
     */
    private var dialogUpdate: MaterialDialog? = null
    private lateinit var mUser: LoginBean
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private var exitTime: Long = 0
    private var mServiceNewFragment: ServiceNewFragment? = null
    lateinit var mPresenter: LoginPresenter
    /**
     * Gets this activity as its DownloadInterface listener, so onDownloading, onDownloadFailed and
     * onDownloadSuccess are called from it.
     */
    var mDownload: DownloadFile? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startLocation()
        // The synthetic view references used by setNavigationView need this layout to be set
        // first.
        setContentView(R.layout.activity_main)
        initImmersionBarss()
        setNavigationView()
        mPresenter = LoginPresenter(this)
        mDownload = DownloadFile()
        mDownload?.setListener(this)
        mPresenter.userAppUpdate()
    }

    private fun setNavigationView() {
        bottomNavigationView.enableAnimation(true)
        bottomNavigationView.enableItemShiftingMode(false)
        bottomNavigationView.enableShiftingMode(false)
        // Pager positions are 0 HomeFragment, 1 DoorFragment, 2 FindFragment and 3 MyFragment; the
        // handler below maps menu ids onto these.
        val fragments: List<BaseInFragment> =
            Lists.newArrayList(
                HomeFragment.getInstance(),
                DoorFragment.instance,
                FindFragment.getInstance(),
                MyFragment.getInstance()
            )
        viewpager.setAdapter(FragmentAdapter(supportFragmentManager, fragments))
        bottomNavigationView.setOnNavigationItemSelectedListener { item ->
            var index = 0//item不点击其实是0
            // index is not the pager position: action_order stores 4 but shows page 3
            // (MyFragment), and action_find stores 3 but shows page 2 (FindFragment); index is
            // what gets saved and later passed to bottomNavigationView.setCurrentItem.
            when (item.itemId) {
                R.id.action_home -> {
                    //首页
                    index = 0
                    viewpager.setCurrentItem(index, false)
                }
                R.id.action_near -> {//附近
                    index = 2
                    viewpager.setCurrentItem(index-1, false)
                }
                R.id.action_order -> {//乐岗点单
                    index = 4
                    viewpager.setCurrentItem(index-1, false)//从0开始，所以必须减去1
                }
                R.id.action_find -> {//乐岗服务
                    index = 3
                    viewpager.setCurrentItem(index-1, false)
                }
                R.id.action_mine -> {//乐秒杀
                    // Opens the web view for a result and leaves the pager where it was;
                    // preItemNum keeps its old value so onActivityResult can reselect it.
                    val url = "${Config.ENDPOINT_HTML}/index.html"
                    startWebViewActivityForResult(this@MainActivity,url,GOODSHOME)
                }
            }
            //乐秒杀打开webView，传值index会变为0导致切换viewpage传值0异常，所以必须保存上一个item的值用于恢复状态
            if (item.itemId != R.id.action_mine){
                preItemNum = index
            }
            // Returning true accepts every selection, including action_mine.
            true
        }
        // A limit of 4 is more than the 3 neighbours any page has among four fragments, so all
        // fragments stay created while switching.
        viewpager.setOffscreenPageLimit(4)
        // Runs after the listener is installed, so the first item starts selected.
        bottomNavigationView.setCurrentItem(0);
    }
    //  双击返回键退出app
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {

            if (mServiceNewFragment!=null) {
                if (true == mServiceNewFragment?.booleanBack()) {
                    mServiceNewFragment?.goBack()
                    return true
                }
            }
            // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 ms
            // is only 1500 ms later, so onBackPressed runs; a press at 12500 ms would show the
            // toast again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showLong(this, "再按一次退出小悦")
                exitTime = System.currentTimeMillis()
            } else {
                onBackPressed()
            }
            // A back key-up is consumed here whether or not the activity closes.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun initImmersionBarss() {
        // Resets any bar set up earlier before a new one is built for this activity.
        mImmersionBar?.reset()
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar?.run {
            transparentStatusBar() // 透明状态栏，不写默认透明色
            statusBarDarkFont(true)      // 状态栏字体是深色，不写默认为亮色
            flymeOSStatusBarFontColor(R.color.black)
            init()
        }
    }




    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Only the update response is handled here; for all responses the work done by super runs
        // first.
        if (url.contains("user/getAppUpdate")){
            val bean = GsonUtil.instance.fromJson(json, UserUpdateBean::class.java)
            bean?.data?.let { setPopoverDialog(it) }
        }
    }

    /**
     * 判断是否更新版本
     */
    private fun setPopoverDialog(data: UserUpdateBean.Data) {
        // The local version and version_code are both parsed as integers and compared as numbers,
        // so "12" is higher than "9".
        val version = Utils.getVersionCode(this)
        // The dialog appears only when is_eversion is "1", version_code is not blank and the
        // server's code is higher: server 12 against local 10 shows it, while 10 against 10 does
        // not.
        if (TextUtils.equals(data.is_eversion,"1") && !StringUtils.isTrimEmpty(data.version_code)){
            val codeversion = Integer.parseInt(data.version_code)
            if (codeversion > Integer.parseInt(version)){
                val popoverDialog = PopoverDialog(this)
                // A null or empty title or desc is replaced by "", so the dialog always gets a
                // string.
                val title = if (TextUtils.isEmpty(data.update_title)) "" else data.update_title
                val content = if (TextUtils.isEmpty(data.desc)) "" else data.desc
                popoverDialog.setTitleText(title)
                popoverDialog.setMassage(content)
                //是否强制更新
                if (TextUtils.equals(data.is_force, "1")) {
                    // For a forced update, the listener set through setOnColClickListener finishes
                    // every activity in ActivityStackManager and ends the process.
                    popoverDialog.setVisibilityGone()
                    popoverDialog.setOnColClickListener(View.OnClickListener {
                        ActivityStackManager.finish()
                        System.exit(0)
                    })
                }
                popoverDialog.setOnClickListener("更新", View.OnClickListener {
                    // Both storage permissions are requested before saving into the external
                    // Downloads path; the consumer gets true only when they are granted.
                    rxPermission
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(Consumer {
                            // A forced update stays on offer until its download is allowed.
                            if (it || !TextUtils.equals(data.is_force, "1")) popoverDialog.dismiss()
                            if (it) {
                                val path = FileUtils.getExtDownloadsPath()
                                mDownload?.downloadFile(data.download_url,path)
                                showDownloadDialog()
                            }
                        })
                })

                popoverDialog.show()
            }
        }
    }

    /**
     * The dialog can't be cancelled, and its progress bar is determinate with a maximum of 100, so
     * the values passed in onDownloading are on a 0 to 100 scale.
     */
    internal fun showDownloadDialog() {
        dialogUpdate = MaterialDialog.Builder(this).title("正在下载最新版本").content("请稍等...")
            .canceledOnTouchOutside(false).cancelable(false).progress(false, 100, false).show();
    }
    override fun onDownloading(progress: Int) {
        // Progress is ignored while no dialog exists or while it is not showing.
        if (dialogUpdate == null) {
            return
        }
        if (dialogUpdate!!.isShowing()) {
            dialogUpdate!!.setProgress(progress)
        }
    }

    override fun onDownloadFailed() {
        if (dialogUpdate != null) {
            if (dialogUpdate!!.isShowing()) {
                dialogUpdate!!.dismiss()
            }
        }
        // The progress dialog is closed before the error tip so the tip is not left behind it.
        showErrorTips("更新失败")
    }

    override fun onDownloadSuccess(savePath: String) {
        if (dialogUpdate != null) {
            if (dialogUpdate!!.isShowing()) {
                dialogUpdate!!.dismiss()
            }
        }
        // The progress dialog is closed before the installer is launched with the saved path.
        installApk(savePath)
    }
    //安装app
    private fun installApk(downloadApk: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK starts the installer as a separate task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val file = File(downloadApk)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0以上需要通过FileProvider封装过的路径，提供给外部  
            var contentUri = FileProvider.getUriForFile(this, this.packageName + ".FileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(
                contentUri,
                "application/vnd.android.package-archive"
            )

        }else{
            // Below Android 7.0, a plain file URI is accepted.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        startActivity(intent);
    }

    /**
     * This main-thread subscriber has priority 6, so it runs ahead of lower-priority subscribers
     * to the same HomeIndex event; only codes 0 and 100012 change the selected item.
     */
    @Subscribe(priority = 6, threadMode = ThreadMode.MAIN)
    public fun onStickyEventBusCome(homeIndex: HomeIndex) {
        if(homeIndex.code == 0||100012 == homeIndex.code) {
            // Posting to the pager's queue runs the switch after the main thread finishes its
            // current work.
            viewpager.post {
                bottomNavigationView.setCurrentItem(homeIndex.index)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Restores the item that was selected before action_mine opened the web view.
        if (requestCode == GOODSHOME){
            bottomNavigationView.setCurrentItem(preItemNum)//用于检测item点击select
        }
    }
    public fun openDoor(){
        // Selects bottom navigation position 2, the same value that action_near stores as its
        // index.
        bottomNavigationView.setCurrentItem(2)
    }
}
