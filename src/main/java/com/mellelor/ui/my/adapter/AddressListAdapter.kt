/*
 * Fills each address row: an avatar text with the contact name's first character, the name and
 * phone styled by SpanUtils, and the address styled with a default marker. The edit button is
 * registered as a child click, so the hosting screen handles edits through the adapter's child
 * click listener.
 */
package com.mellelor.ui.my.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.AddressListBean
import com.mellelor.utils.SpanUtils

class AddressListAdapter constructor() :
    BaseQuickAdapter<AddressListBean.Data, BaseViewHolder>(R.layout.adapter_address_list_layout) {

    override fun convert(helper: BaseViewHolder, item: AddressListBean.Data) {
        val name = item.contact_name
        val nameStr = item.contact_name + "  " + item.contact_tel
        // An address counts as default only when def_flag is exactly "1"; null or any other value
        // means not default.
        val isDefault = TextUtils.equals("1", item.def_flag)
        val address = item.full_address

        val nicknameTv = helper.getView<TextView>(R.id.nickname_tv)
        val nameTv = helper.getView<TextView>(R.id.name_tv)
        val addressTv = helper.getView<TextView>(R.id.address_tv)

        // An empty or null name shows empty text; otherwise only the first character is kept, e.g.
        // "Xyz" gives "X".
        nicknameTv.text = if (TextUtils.isEmpty(name)) {
            ""
        } else {
            name.substring(0, 1)
        }
        nameTv.text = SpanUtils.setSpanNamePhone(nameStr)
        addressTv.text = SpanUtils.setSpanAddress(isDefault,address)
        helper.addOnClickListener(R.id.edit_add_tv)
    }
}
