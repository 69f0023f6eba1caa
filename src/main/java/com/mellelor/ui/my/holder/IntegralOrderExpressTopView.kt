/*
 * Shows the delivery-address block at the top of a points order and keeps the order's
 * ExchangeParameter contact fields in step with it. Two binData overloads take either a
 * submit-order address or an address-list entry and apply the same layout. When an address is
 * present, its lines and the add_address_tv link are shown. When none is present, only the button
 * is shown. Both the link and the button open AddressListActivity with KEY set to "1", and neither
 * click changes this view directly.
 */
package com.mellelor.ui.my.holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.bean.my.AddressListBean
import com.mellelor.bean.my.ExchangeParameter
import com.mellelor.bean.my.SubmitOrderBean
import com.mellelor.ui.my.AddressListActivity

class IntegralOrderExpressTopView(var mContext: Context) : BaseViewHolder(View.inflate(mContext, R.layout.item_submit_order_inttegral_layout, null)) {

    private  var nameTv = getView<TextView>(com.jiaAnJu.property.R.id.name_tv)
    private  var phoneTv = getView<TextView>(com.jiaAnJu.property.R.id.phone_tv)
    private  var addressTv = getView<TextView>(com.jiaAnJu.property.R.id.address_tv)
    private  var add_address_tv = getView<TextView>(R.id.add_address_tv)
    private  var address_ll = getView<LinearLayout>(R.id.address_ll)
    private  var button = getView<Button>(R.id.button)


    /**
     * Both click targets start the same activity with the same extra, so either way leads to the
     * same address list.
     */
    init {
        add_address_tv.setOnClickListener {
            IntentBuilder.Builder(add_address_tv.context,AddressListActivity::class.java).putExtra("KEY","1").startActivity()
        }
        button.setOnClickListener {
            IntentBuilder.Builder(add_address_tv.context,AddressListActivity::class.java).putExtra("KEY","1").startActivity()
        }
    }

    /**
     * With an address, its fields are shown and copied into parameter when that is non-null.
     * With null, only the button is shown, and parameter keeps whatever contact values it held
     * before.
     */
    fun binData(event: SubmitOrderBean.Address?,parameter: ExchangeParameter?) {
        if (event != null) {
            address_ll.visibility = View.VISIBLE
            add_address_tv.visibility = View.VISIBLE
            // The button is hidden once an address exists, but add_address_tv stays visible as the
            // other way into the address list.
            button.visibility = View.GONE
            addressTv.text = event.full_address
            nameTv.text = event.contact_name
            phoneTv.text = event.contact_tel
            // The safe calls let the view be bound with a null parameter, which shows the address
            // without recording it.
            parameter?.contact_name = event.contact_name
            parameter?.contact_tel = event.contact_tel
            parameter?.address = event.full_address
        } else {
            address_ll.visibility = View.GONE
            add_address_tv.visibility = View.GONE
            button.visibility = View.VISIBLE
        }
    }

    /**
     * This repeats the previous overload step for step for an address-list entry. Both the
     * visibility toggles and the parameter copy must stay identical across the two overloads.
     */
    fun binData(event: AddressListBean.Data?,parameter: ExchangeParameter?) {
        if (event != null) {
            address_ll.visibility = View.VISIBLE
            add_address_tv.visibility = View.VISIBLE
            button.visibility = View.GONE
            addressTv.text = event.full_address
            nameTv.text = event.contact_name
            phoneTv.text = event.contact_tel
            parameter?.contact_name = event.contact_name
            parameter?.contact_tel = event.contact_tel
            parameter?.address = event.full_address
        } else {
            address_ll.visibility = View.GONE
            add_address_tv.visibility = View.GONE
            button.visibility = View.VISIBLE
        }
    }
}
