/*
 * Collects a baby's name and birth date, then asks the presenter whether vaccine records exist.
 * Replies are routed through onResultSuccess. The birth date starts as today and is replaced by
 * the picker's choice in the same format. If the isHave reply lists children,
 * VaccinationAddDetailsActivity opens; otherwise operateBaby is called with the name and date, and
 * its reply shows a message and opens the same screen. Replies are told apart by substrings of the
 * request URL.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.service.IsHaveBean
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.utils.TimePickerUtils
import kotlinx.android.synthetic.main.activity_vaccination.*
import java.util.Date

/**
 * 疫苗接种助手
 */
class VaccinationActivity : BaseActivity() {
    /**
     * Initialised in onCreate before any click handler can fire.
     */
    private lateinit var mUserPresenter: MyUserPresenter
    var mTimePicker: TimePickerUtils? = null
    /**
     * Birth date as text in the yearMonthDay format, checked by isEmpty and sent to operateBaby.
     */
    var mBirthday = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vaccination)
        setToolbarBackDrawable()
        setTitle("疫苗接种助手")
        mTimePicker = TimePickerUtils()
        mUserPresenter = MyUserPresenter(this)
        initImmersionBars()
        clickListener()

        // Defaults the birth date to today, so mBirthday is non-empty unless the formatter is missing,
        // in which case it holds the text "null".
        mBirthday = mTimePicker?.yearMonthDay?.format(Date()).toString()
        menstrual_time_tv.text = mBirthday

    }

    private fun clickListener() {
        date_iv.setOnClickListener {
            hideInput()
            // The chosen date overwrites mBirthday in the same format as the default set in
            // onCreate.
            val timepick = mTimePicker?.getNewBirthdayPicker(context = this@VaccinationActivity, msg = "选择宝宝出生日期", listener = object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    mBirthday = mTimePicker?.yearMonthDay?.format(date).toString()
                    menstrual_time_tv.text = mBirthday
                }
            })

            timepick?.show()
        }
        start_bt.setOnClickListener {
            if (isEmpty()) {
                hideInput()
                mUserPresenter.isHave()
            }
        }

    }

    /**
     * Returns true when the name is filled in and mBirthday is non-empty; with the onCreate
     * default the second check normally passes.
     */
    fun isEmpty(): Boolean {
        if (TextUtils.isEmpty(name_et.text.toString())) {
            showToast(name_et.hint.toString())
            return false
        } else if (TextUtils.isEmpty(mBirthday)) {
            showToast(menstrual_time_tv.hint.toString())
            return false
        }
        return true
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Any URL containing this text takes this branch, and it is checked before the operateBaby
        // branch.
        if (url.contains("vaccine/isHave")) { //是否已录入宝宝疫苗信息
            val isHaveBean = GsonUtil.getInstance().fromJson(json, IsHaveBean::class.java)
            // A reply with null data does nothing, leaving the user on this screen.
            if (isHaveBean.data != null) {
                val bean: IsHaveBean.Data? = isHaveBean.data
                // A missing child list and an empty one both count as no child, so either leads to
                // operateBaby.
                val hasChild = bean?.childs?.isNotEmpty() == true
                if (hasChild) {  //已录入宝宝疫苗信息，跳转详情界面
                    IntentBuilder.Builder(this, VaccinationAddDetailsActivity::class.java)
                            .startActivity()
                } else { //未录入宝宝疫苗信息,去录入
                    mUserPresenter.operateBaby(name_et.text.toString(), mBirthday, "")
                }
            }
        } else if (url.contains("vaccine/operateBaby")) {  //新增宝宝
            // The reply is read only as BaseBean for its msg, and the details screen opens
            // whatever that message says.
            val bean = GsonUtil.getInstance().fromJson(json, BaseBean::class.java)
            showSuccessTips(bean.msg)
            IntentBuilder.Builder(this, VaccinationAddDetailsActivity::class.java)
                    .startActivity()

        }

    }
}
