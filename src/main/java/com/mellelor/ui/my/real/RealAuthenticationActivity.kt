/*
 * Runs a real-name check from a single photo. A tapped image view starts the photo capture;
 * onPhotoActivityResult compresses the returned picture, shows it, stores it in mFile and enables
 * the next button. Next uploads mFile through LoginPresenter. onResultSuccess then chains the
 * uploaded image URL into checkFaceIDCard, and on that reply it marks the cached user as
 * authenticated, saves it, posts a sticky event and closes the screen.
 */
package com.mellelor.ui.my.real

import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.PreferencesUtils
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.RealNameParameter
import com.mellelor.bean.my.UploadPicBean
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils
import com.zs.easy.imgcompress.EasyImgCompress
import com.zs.easy.imgcompress.listener.OnCompressSinglePicListener
import org.greenrobot.eventbus.EventBus
import java.io.File

class RealAuthenticationActivity : BaseActivity() {
    private lateinit var mLoginPresenter: LoginPresenter
    /**
     * Read from the "KEY" extra and sent as the first argument of checkFaceIDCard; it stays empty
     * if the extra is missing.
     */
    var authen_id: String = ""
    /**
     * Set only when compression succeeds, so until then the next button does nothing.
     */
    var mFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_authentication)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("实名认证")
        mLoginPresenter = LoginPresenter(this)
        if (intent.getStringExtra("KEY") != null) {
            authen_id = intent.getStringExtra("KEY")
        }
        // Starts disabled; only a successful compression turns the button on.
        isEnabled(false)
        findViewById<ImageView>(R.id.pic_iv).setOnClickListener {
            camera()
        }
        findViewById<Button>(R.id.next_bt).setOnClickListener {
            if (mFile != null && !mFile?.path.isNullOrEmpty()) {
                mLoginPresenter.uploadPic("user", mFile!!)
            }
        }
    }


    override fun onPhotoActivityResult(uri: Uri) {
        super.onPhotoActivityResult(uri)
        // Compression is started from a runnable posted to the image view, not run directly inside
        // the result callback.
        findViewById<ImageView>(R.id.pic_iv).post {
            // Compress the captured photo before showing it and enabling upload
            EasyImgCompress.withSinglePic( this@RealAuthenticationActivity,uri.path ).maxPx(1200).maxSize(400).enableLog(true)
                    .setOnCompressSinglePicListener(
                            object : OnCompressSinglePicListener {
                                override fun onStart() {
                                    showProgress()
                                }

                                override fun onSuccess(file: File) {
                                    mFile = file
                                    Glide.with(findViewById<ImageView>(R.id.pic_iv)).load(file).into(findViewById<ImageView>(R.id.pic_iv))
                                    // A failed compression skips this, so the button keeps its
                                    // earlier state and mFile keeps any earlier photo.
                                    isEnabled(true)
                                    hideProgress()
                                }

                                // Only hides progress and shows a toast.
                                override fun onError(error: String) {
                                    hideProgress()
                                    ToastUtils.showLong(this@RealAuthenticationActivity, "图片压缩失败，请重新拍照")
                                }

                            }
                    ).start();
        }
    }

    internal fun isEnabled(isEnabled: Boolean) {
        findViewById<Button>(R.id.next_bt).isEnabled = isEnabled
        // The background drawable is switched together with the enabled flag, so the look always
        // matches the state.
        findViewById<Button>(R.id.next_bt).setBackgroundResource(if (isEnabled) R.drawable.shape_bg_blue_lucency_5 else R.drawable.shape_bg_blue_a50_5)

    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Replies are told apart by URL substring, so the upload reply leads into the face check
        // as the second request.
        if (url.contains("user/uploadPic")) {
            val uploadPicBean = GsonUtil.getInstance().fromJson(json, UploadPicBean::class.java)
            // With no data in the reply the chain stops here without any message.
            if (uploadPicBean?.data != null) {
                mLoginPresenter.checkFaceIDCard(authen_id, uploadPicBean.data.img_url)

            }
        } else if (url.contains("identify/checkFaceIDCard")) {
            val bean = GsonUtil.getInstance().fromJson(json, BaseBean::class.java)
            // Any reply that parses is handled as success.
            if (bean != null) {
                val loginDataBean = UserUtils.getInstance().userIn
                if (loginDataBean != null) {
                    val data = loginDataBean.data
                    if (data != null) {
                        // The cached user is changed in place, then the same object is saved to
                        // preferences and set back on UserUtils.
                        data.authen_status = "1"
                    }
                }
                PreferencesUtils.putString(PreferUtils.USER_INFOR, GsonUtil.getInstance().toJson(loginDataBean))
                UserUtils.getInstance().userBean = loginDataBean
                // Sticky posting lets subscribers that register later still receive the event.
                EventBus.getDefault().postSticky(RealNameParameter())
                showSuccessTips(bean.msg)
                onBackPressed()
            }
        }
    }


}
