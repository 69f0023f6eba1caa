/*
 * Shows one saved address read-only: the contact name, the phone, a province, city and district
 * line, the full address, and the default flag on a switch. The switch is disabled after binding
 * so it cannot be toggled.
 */
package com.mellelor.ui.my.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Switch
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.AddressListBean

class AddressViewHolder(context: Context) : BaseViewHolder(View.inflate(context, R.layout.view_address_layout, null)) {


    private val mSwitch = getView<Switch>(R.id.switch_st)
    private val editNameTv = getView<TextView>(R.id.editName_tv)
    private val editPhone_et = getView<TextView>(R.id.editPhone_et)
    private val address_et = getView<TextView>(R.id.address_et)
    private val detail_address_et = getView<TextView>(R.id.detail_address_et)

    fun binData(mData:AddressListBean.Data){
        editNameTv.setText(mData.contact_name)
        editPhone_et.setText(mData.contact_tel)
        address_et.text =  mData.province_name + " " + mData.city_name+" "+ mData.district_name
        // Unlike the edit form, which uses addr_desc, this detail line shows full_address.
        detail_address_et.setText(mData.full_address)
        mSwitch.isChecked = TextUtils.equals("1",mData.def_flag)
        mSwitch.isEnabled = false
    }
}
