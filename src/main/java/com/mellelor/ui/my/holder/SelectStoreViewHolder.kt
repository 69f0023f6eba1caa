/*
 * A header holder for picking a store, with a search box, a current-location line, and a store
 * card. The init block binds the views once. Callers read the search text or the field itself, set
 * the location text, and fill the card from a community bean.
 */
package com.mellelor.ui.my.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.mellelor.R
import com.mellelor.bean.my.HistoryCommunityBean
import com.mellelor.utils.LocationUtils

class SelectStoreViewHolder(context: Context?) : BaseViewHolder(View.inflate(context, R.layout.itme_select_store_holder, null)) {
    private val searchEt: EditText
    private val address_tv: TextView
    private val community_name_tv: TextView
    private val full_address_tv: TextView
    private val location_tv: TextView
    private val shop_ll: LinearLayout
    fun setData(data: HistoryCommunityBean.DataBean?) {
        // data must be non-null.
        community_name_tv.setText(data!!.communityName)
        // Uses the location currently cached in LocationUtils; if it is missing no distance shows,
        // and if the instance is absent the text may show "null".
        address_tv.setText("距您：" + LocationUtils.getInstance()?.getTwoDistance(LatLng(data.lat, data.lon), LocationUtils.getInstance()?.tencentLocation))
        full_address_tv.setText("门店地址：" + data.fullAddress)
    }

    /**
     * Reads the field's live text at call time, with no trimming.
     */
    fun getTextString(): String {
        return searchEt.getText().toString()
    }

    fun getSearchEditText(): EditText {
        return searchEt
    }

    fun setLocationText(address: String) {
        location_tv.setText(address)
    }

    /**
     * Any non-empty type hides the store card, and an empty one leaves it unchanged. Nothing in
     * this class shows the card again.
     */
    fun setType(mType: String) {
        if (!TextUtils.isEmpty(mType)) {
            shop_ll.setVisibility(View.GONE)
        }
    }

    /**
     * The vals are assigned here at construction, so every method can use them afterwards.
     */
    init {
        searchEt = getView(R.id.search_et)
        address_tv = getView(R.id.address_tv)
        community_name_tv = getView(R.id.community_name_tv)
        full_address_tv = getView(R.id.full_address_tv)
        location_tv = getView(R.id.location_tv)
        shop_ll = getView(R.id.shop_ll)
    }
}
