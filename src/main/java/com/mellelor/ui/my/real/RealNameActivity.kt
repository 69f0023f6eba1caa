/*
 * Collects a real name, an ID number and photos of both sides of an ID card, then submits them for
 * verification through LoginPresenter, whose replies arrive in onResultSuccess and are routed by
 * URL. Captured photos go into imageList, front at 0 and back at 1. The next button uploads
 * whichever photos are present, and the upload reply fills the picture URLs in mParameter before
 * checkIDCard runs. With KEY "3", identifyInfo first loads earlier details and sets mData, which
 * switches the button rule from isEnabled to isEnabledOn so new photos become optional. A
 * RealNameParameter bus event calls onBackPressed.
 */
package com.mellelor.ui.my.real

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.wildma.idcardcamera.camera.IDCardCamera
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.CheckIDCardBean
import com.mellelor.bean.my.RealNameParameter
import com.mellelor.bean.my.RealNameSuccessBean
import com.mellelor.bean.my.UploadMultiBean
import com.mellelor.bean.my.UploadPicBean
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.utils.Util
import java.io.File
import kotlinx.android.synthetic.main.activity_real_name_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RealNameActivity : BaseActivity() {// 实名认证
    private lateinit var mLoginPresenter : LoginPresenter
    /**
     * Request body built up across the screen: the text watchers set real_name and card_no, upload
     * replies set the two picture URLs, and identifyInfo prefills all four.
     */
    var mParameter : RealNameParameter = RealNameParameter()
    /**
     * Slot 0 holds the front photo and slot 1 the back photo; null means that side has not been
     * captured on this screen.
     */
    var imageList : Array<File?> = arrayOfNulls(2)
    /**
     * Mode from the KEY extra; "3" loads existing data and stops camera results from re-running
     * isEnabled.
     */
    var mType : String = ""
    var audit_fail_remark : String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_name_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        title = "实名认证"
        mLoginPresenter = LoginPresenter(this)
        // Without a KEY extra, mType stays empty, nothing is fetched and the form starts blank.
        intent.getStringExtra("KEY")?.let {
            mType = it
            if (TextUtils.equals("3", it)) {
                mLoginPresenter.identifyInfo()
            }
        }
        onClickListener()
    }

    private fun onClickListener() {
        positive_iv.setOnClickListener {
            hideInput()
            IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_FRONT)
        }

        back_iv.setOnClickListener {
            hideInput()
            IDCardCamera.create(this).openCamera(IDCardCamera.TYPE_IDCARD_BACK)
        }

        next_bt.setOnClickListener {
            // An invalid number only shows an error tip; nothing is uploaded or checked.
            if(Util.personIdValidation(editTextTextEmailAddress.text.toString())){
                // Branches are tried in order: both photos go through one multi-upload, a single
                // photo through uploadPic, and with no new photos but loaded mData the saved
                // parameters are checked directly; with no photos and no mData the tap does
                // nothing.
                if (imageList[0] != null && imageList[1] != null) {
                    // 走上传多图接口
                    mLoginPresenter.uploadMultiPic("user", imageList.toList() as ArrayList<File>)
                } else if (imageList[0] != null ) {
                    // 走 单图上传
                    mLoginPresenter.uploadPic("user",imageList[0]!!)
                } else if (imageList[1] != null ){
                    // 走 单图上传
                    mLoginPresenter.uploadPic("user",imageList[1]!!)
                } else  if(mData != null){
                    // 校验并提交实名认证信息
                    mLoginPresenter.checkIDCard(mParameter)
                }
            }else{
                showErrorTips("请填写正确的身份证号码")
            }
        }

       // Every edit is written straight into mParameter, then the button is re-evaluated with the
       // rule for the current mode: isEnabled until identifyInfo has filled mData, isEnabledOn
       // after.
       editTextTextPersonName.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable) {
                mParameter.real_name = p0.toString()
                if(mData == null){
                    isEnabled()
                }else{
                    isEnabledOn()
                }
            }
        })

        editTextTextPersonName.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(p0: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Returning true consumes Enter, so it does not run the default editor action.
                return event?.keyCode == KeyEvent.KEYCODE_ENTER
            }
        })
        editTextTextEmailAddress.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(p0: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                return event?.keyCode == KeyEvent.KEYCODE_ENTER
            }
        })
        // Mirrors the name watcher, but for card_no.
        editTextTextEmailAddress.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable) {
                mParameter.card_no = p0.toString()
                if(mData == null){
                    isEnabled()
                }else{
                    isEnabledOn()
                }
            }
        })
    }

     /**
      * Enables the next button, with the lucent background, only when mParameter.isEmpty() returns
      * true and both photos exist; red_ll is visible exactly while the button is enabled. Example:
      * front captured, back still null, so canSubmit is false and red_ll hides whatever isEmpty()
      * returns.
      */
     fun isEnabled(){
         val canSubmit = mParameter.isEmpty() && imageList[0] != null && imageList[1] != null
         next_bt.isEnabled = canSubmit
         next_bt.setBackgroundResource(if(canSubmit){R.drawable.shape_bg_blue_lucency_5}else{R.drawable.shape_bg_blue_a50_5})
         if(canSubmit){
            if(red_ll.visibility == View.GONE){
                red_ll.visibility = View.VISIBLE
            }
        }else{
            if(red_ll.visibility == View.VISIBLE){
                red_ll.visibility = View.GONE
            }
        }
    }

    /**
     * Same toggling as isEnabled without the photo requirement, since in this mode the earlier
     * picture URLs are already in mParameter.
     */
    private fun isEnabledOn(){
        val canSubmit =  mParameter.isEmpty()
        next_bt.isEnabled = canSubmit
        next_bt.setBackgroundResource(if(canSubmit){R.drawable.shape_bg_blue_lucency_5}else{R.drawable.shape_bg_blue_a50_5})
        if(canSubmit){
            if(red_ll.visibility == View.GONE){
                red_ll.visibility = View.VISIBLE
            }
        }else{
            if(red_ll.visibility == View.VISIBLE){
                red_ll.visibility = View.GONE
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only ID camera results are handled; an empty path leaves the slot and preview unchanged,
        // and any request code other than the front one fills the back slot.
        if (resultCode == IDCardCamera.RESULT_CODE) {
            val imagePath = IDCardCamera.getImagePath(data)
            if (!TextUtils.isEmpty(imagePath)) {
                if (requestCode == IDCardCamera.TYPE_IDCARD_FRONT) {
                    imageList[0] = File(imagePath)
                    Glide.with(positive_iv).load(imagePath).into(positive_iv)
                    // With mType "3" a new photo leaves the button state as the watchers and
                    // isEnabledOn set it.
                    if(!TextUtils.equals("3",mType)){
                        isEnabled()
                    }
                } else {
                    imageList[1] = File(imagePath)
                    Glide.with(back_iv).load(imagePath).into(back_iv)
                    if(!TextUtils.equals("3",mType)){
                        isEnabled()
                    }
                }
            }
        }
        // Checked outside the result code test, so the scroll also happens when the back capture
        // is cancelled; posting to back_iv defers the scroll to a later turn of the main thread.
        if(requestCode == IDCardCamera.TYPE_IDCARD_BACK){
            back_iv.post(Runnable {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN)
            })
        }
    }
    /**
     * Earlier verification details from identifyInfo; non-null selects isEnabledOn and lets next
     * submit without new photos.
     */
    private var mData: RealNameSuccessBean.Data? = null
    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Multi-upload reply: data index 0 is taken as the front URL and index 1 as the back,
        // matching imageList order, then checkIDCard runs. Parse errors or a reply with fewer than
        // two images throw, are caught and only printed.
        if(url.contains("user/uploadMultiPic")) {
            try {
                val uploadMultiBean = GsonUtil.getInstance().fromJson(json, UploadMultiBean::class.java)
                val images = uploadMultiBean?.data
                if (images?.isNotEmpty() != null) {
                    mParameter.card_front_pic = images[0].img_url
                    mParameter.card_face_pic = images[1].img_url
                    // 校验并提交实名认证信息
                    mLoginPresenter.checkIDCard(mParameter)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }else if(url.contains("identify/checkIDCard")){
            // A reply with data opens RealAuthenticationActivity with authen_id as KEY; without
            // data the screen stays as it is.
            val checkIDCardBean = GsonUtil.getInstance().fromJson(json, CheckIDCardBean::class.java)
            if(checkIDCardBean?.data != null){
                IntentBuilder.Builder(this, RealAuthenticationActivity::class.java)
                    .putExtra("KEY",checkIDCardBean.data?.authen_id).startActivity()
            }
        }else if(url.contains("identify/identifyInfo")){
            // mData is set before setText, so the watchers fired by these texts already use
            // isEnabledOn. The remark is shown as a tip, the stored URLs go into mParameter
            // (card_rear_pic into card_face_pic), while the previews load from the new_ fields.
            val realName = GsonUtil.getInstance().fromJson(json, RealNameSuccessBean::class.java)
            realName?.data?.let {
                mData = it
                audit_fail_remark = it.audit_fail_remark
                showSuccessTips(it.audit_fail_remark)
                mParameter.real_name = it.real_name
                mParameter.card_no = it.card_no
                mParameter.card_front_pic = it.card_front_pic
                mParameter.card_face_pic = it.card_rear_pic
                editTextTextPersonName.setText(it.real_name)
                editTextTextEmailAddress.setText(it.card_no)
                Glide.with(positive_iv).load(it.new_card_front_pic).into(positive_iv)
                Glide.with(back_iv).load(it.new_card_rear_pic).into(back_iv)
                isEnabledOn()
            }
        }else if(url.contains("user/uploadPic")){
            // A single upload returns one URL, so its field is picked by which slot is filled,
            // front first; when both slots are filled, the multi-upload path handles the upload.
            val bean = GsonUtil.getInstance().fromJson(json, UploadPicBean::class.java)
            bean?.data?.let {
                if(imageList[0] != null){
                    mParameter.card_front_pic = it.img_url
                    mLoginPresenter.checkIDCard(mParameter)
                }else if(imageList[1] != null){
                    mParameter.card_face_pic = it.img_url
                    mLoginPresenter.checkIDCard(mParameter)
                }
            }
        }
    }

    /**
     * The event's contents are ignored; any RealNameParameter posted closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: RealNameParameter) {
        onBackPressed()
    }
}
