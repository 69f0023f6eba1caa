/*
 * Holds an address form with name and phone fields, a region text, a detail field and a default
 * switch. Taps on the contacts label and the region row go to the ViewClickListener with ids 0 and
 * 1. The caller writes the picked values back through setContacts and binData(String).
 * getCityParameter then checks the form and copies it into a CityParameter, whose province and
 * city ids must already be set by other code, since this holder never writes them.
 */
package com.mellelor.ui.my.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.bean.my.AddressListBean
import com.mellelor.bean.my.CityParameter
import com.mellelor.connector.ViewClickListener

class AddressEditViewHolder(context: Context, private val mClickListener: ViewClickListener) : BaseViewHolder(View.inflate(context, R.layout.view_address_edit_layout, null)) {


    private val mSwitch = getView<Switch>(R.id.switch_st)
    private val editNameEt = getView<EditText>(R.id.editName_et)
    private val editPhoneEt = getView<EditText>(R.id.editPhone_et)
    private val addressEt = getView<TextView>(R.id.address_et)
    private val detailAddressEt = getView<EditText>(R.id.detail_address_et)
    private val mContactsTv = getView<TextView>(R.id.contacts_tv)
    private val addressLl = getView<LinearLayout>(R.id.address_ll)

    /**
     * Follows the switch through its listener, and getCityParameter reads this field rather than
     * the switch itself.
     */
    private var isChecked = false

    init {

        mSwitch.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
                isChecked = checked
            }
        })
        // Ids 0 and 1 let the shared listener tell the contacts tap apart from the region tap, and
        // no other data is passed with either.
        mContactsTv.setOnClickListener {
            mClickListener?.onClickListener(0, "0", null)
        }

        addressLl.setOnClickListener {
            mClickListener?.onClickListener(1, "1", null)
        }
    }


    fun setContacts(name: String, phone: String) {
        editNameEt.setText(name)
        // The "+86" prefix is removed before the punctuation pass, because that pass would strip
        // only the "+" and leave "86"; "+86 138-0000-0000" ends up as "13800000000".
        editPhoneEt.setText(this.formatReplace(formatReplaceQuhao(phone)))
    }

    /**
     * def_flag and addr_desc are written before any check, so a false return can leave the
     * parameter partly filled. The checks run in order: name, phone, province id, city id, detail.
     * The first empty one shows its field hint, or a fixed region prompt, as a toast and returns
     * false.
     */
    fun getCityParameter(mCityParameter: CityParameter): Boolean {
        mCityParameter.def_flag = if (isChecked) {
            "1"
        } else {
            "0"
        }
        mCityParameter.addr_desc = detailAddressEt.text.toString()
        if (TextUtils.isEmpty(editNameEt.text.toString())) {
            ToastUtils.showLong(editNameEt.context, editNameEt.hint.toString())
            return false
        } else {
            mCityParameter.contact_name = editNameEt.text.toString()
        }
        if (TextUtils.isEmpty(editPhoneEt.text.toString())) {
            ToastUtils.showLong(editPhoneEt.context, editPhoneEt.hint.toString())
            return false
        } else {
            mCityParameter.contact_tel = editPhoneEt.text.toString()
        }
        if (TextUtils.isEmpty(mCityParameter.province_id)) {
            ToastUtils.showLong(editNameEt.context, "请选择所在地区")
            return false
        }
        if (TextUtils.isEmpty(mCityParameter.city_id)) {
            ToastUtils.showLong(editNameEt.context, "请选择所在地区")
            return false
        }
        if (TextUtils.isEmpty(detailAddressEt.text.toString())) {
            ToastUtils.showLong(detailAddressEt.context, detailAddressEt.hint.toString())
            return false
        }

        return true
    }

    fun binData(address: String) {
        addressEt.text = address
    }


    fun binData(mData: AddressListBean.Data) {
        editNameEt.setText(mData.contact_name)
        editPhoneEt.setText(mData.contact_tel)
        addressEt.text = mData.province_name + " " + mData.city_name + " " + mData.district_name
        detailAddressEt.setText(mData.addr_desc)
        // If this changes the switch state, the listener runs and updates isChecked, so a saved
        // default keeps "1" unless the user turns it off.
        mSwitch.isChecked = TextUtils.equals("1", mData.def_flag)
    }


    /**
     * The character class covers ASCII and full-width punctuation, spaces and "-", but not digits.
     */
    private fun formatReplace(s: String): String {
        return s.replace("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]".toRegex(), "")
    }

    private fun formatReplaceQuhao(s: String): String {
        return s.replace("+86", "")
    }
}
