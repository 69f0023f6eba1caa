/*
 * Holds the delivery header of the order submission form: contact name, phone, region text and
 * street address. The binData overloads fill it from an order, a saved address or the checkout
 * address, and textString and setParameter read the user's edits back. Clicks on the region row go
 * to the listener passed in, and binRegion shows a region stored on an order.
 */
package com.mellelor.ui.goods.view

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.CarCheckoutBean
import com.mellelor.bean.goods.SubOrderBean
import com.mellelor.bean.my.AddressListBean

/**
 *
 * 快递头布局
 */
class SubmitOrderExpressTopView(mContext: Context, mClickListener: View.OnClickListener) :
    BaseViewHolder(View.inflate(mContext, R.layout.item_submit_order_express_layout, null)) {
    var mContext = mContext;
    var mClickListener = mClickListener;
    private val mNameEt: EditText = getView(R.id.name_et)
    private val phoneEt: EditText = getView(R.id.phone_et)
    private val addressEt: EditText = getView(R.id.address_et)
    private val cityTv: TextView = getView(R.id.city_tv)
    private val diqu_ll: LinearLayout = getView(R.id.diqu_ll)

    init {
        // Picking a region is left to the caller; this holder only forwards the click.
        diqu_ll.setOnClickListener(this.mClickListener)
    }

    fun binData(event: SubOrderBean) {
        cityTv.text = event.city_name
        addressEt.setText(event.address_name)
    }

    fun binData(address: String) {
        addressEt.setText(address)
    }

    val textString: String
        get() = addressEt.text.toString()

    fun binData(event: AddressListBean.Data) {
        cityTv.text = event.province_name + " " + event.city_name + " " + event.district_name
        addressEt.setText(event.full_address)
        mNameEt.setText(event.contact_name)
        phoneEt.setText(event.contact_tel)
    }

    /**
     * The checkout address has the region names written in front of it, so their concatenation is
     * removed. With province "A", city "B", country "C" and address "ABC Road 5", the field shows
     * " Road 5". Every occurrence is removed, not only a leading one.
     */
    fun binData(event: CarCheckoutBean.AddressBean) {
        cityTv.text = event.province_name + " " + event.city_name + " " + event.country_name
        addressEt.setText(
            event.address.replace(
                event.province_name + event.city_name + event.country_name, ""
            )
        )
        mNameEt.setText(event.name)
        phoneEt.setText(event.telephone)
    }

    /**
     * Only name and phone are written back; the address text is read separately through
     * textString.
     */
    fun setParameter(mSubOrderBean: SubOrderBean) {
        mSubOrderBean.ziti_name = mNameEt.text.toString()
        mSubOrderBean.ziti_mobile = phoneEt.text.toString()
    }

    fun binRegion(mSubOrderBean: SubOrderBean) {
        cityTv.text = mSubOrderBean.province_name + " " + mSubOrderBean.city_name + " " + mSubOrderBean.country_name
    }
}
