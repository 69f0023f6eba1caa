/*
 * Holds the top block of the order submission screen: a pickup-point summary plus editable contact
 * name and phone fields. Three binData overloads fill it from different sources. A saved community
 * supplies the shop-manager and pickup-address lines, while an address-list entry or checkout data
 * supplies the name and phone, and whichever of those two runs last wins. setParameter copies the
 * current field text, including user edits, into a SubOrderBean, so it belongs after editing is
 * done.
 */
package com.mellelor.ui.goods.view

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.CarCheckoutBean
import com.mellelor.bean.goods.SubOrderBean
import com.mellelor.bean.my.AddressListBean
import com.mellelor.bean.my.HistoryCommunityBean

class SubmitOrderTopView(mContext: Context) : BaseViewHolder(View.inflate(mContext, R.layout.item_submit_order_layout, null)){
    private val mNameEt      :    EditText  = getView(com.jiaAnJu.property.R.id.name_et)
    private val phoneEt      :    EditText  = getView(com.jiaAnJu.property.R.id.phone_et)
    private val communityNameTv:  TextView = getView(R.id.communityName_tv)
    private val addressTv    :    TextView  = getView(com.jiaAnJu.property.R.id.address_tv)
    /**
     * Declared without an initializer and assigned in the init block from the constructor
     * parameter.
     */
    var mContext : Context
    fun binData(data: HistoryCommunityBean.DataBean) {
        communityNameTv.text ="店长信息：  ${data.communityName}"
        addressTv.text ="提货地址：  ${data.fullAddress}"
    }

    init {
        this.mContext = mContext
    }

    fun binData(event: AddressListBean.Data) {
        mNameEt.setText(event.contact_name)
        phoneEt.setText(event.contact_tel)
    }

    fun binData(event: CarCheckoutBean.Data) {
        mNameEt.setText(event.ziti_name)
        phoneEt.setText(event.ziti_mobile)
    }

    /**
     * Reads the EditTexts at call time; an empty field gives an empty string, not null.
     */
    fun  setParameter(mSubOrderBean: SubOrderBean){
        mSubOrderBean.ziti_name = mNameEt.text.toString()
        mSubOrderBean.ziti_mobile = phoneEt.text.toString()
    }
}
