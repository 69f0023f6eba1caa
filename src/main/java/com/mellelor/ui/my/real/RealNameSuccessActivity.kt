/*
 * Shows the user's verified identity read-only: onCreate requests identifyInfo, and the reply,
 * matched by URL in onResultSuccess, fills name, sex and ID number from the new_ fields of the
 * data. Document type, image presence and the last item are fixed texts, not server values. A
 * reply without data leaves the views as laid out.
 */
package com.mellelor.ui.my.real

import android.os.Bundle
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.RealNameSuccessBean
import com.mellelor.presenter.user.LoginPresenter
import kotlinx.android.synthetic.main.activity_real_name_success_layout.*

class RealNameSuccessActivity :BaseActivity(){
    private lateinit var mLoginPresenter: LoginPresenter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_name_success_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        title = "实名认证信息"
        mLoginPresenter = LoginPresenter(this)
        mLoginPresenter.identifyInfo()
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if(url.contains("identify/identifyInfo")){
            val realName = GsonUtil.getInstance().fromJson(json, RealNameSuccessBean::class.java)
            realName?.data?.let {
                name_tv.setText(it.new_real_name)
                sex_tv.setText(it.sex)
                id_tv.setText(it.new_card_no)
                type_tv.setText("居民身份证")
                id_image_tv.setText("有")
                you_item_tv.setText("-")
            }
        }
    }
}
