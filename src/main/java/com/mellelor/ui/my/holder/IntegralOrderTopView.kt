/*
 * Builds the header of a points-exchange order, holding contact name and phone fields and a
 * community picker that opens a drop-down list. The community list overload of binData must run
 * before tapping the address row does anything, since it creates the popup and makes the first
 * community the default in communityId. Picks in the popup update communityId, the address text
 * and, once setParameter has stored a parameter, its community_id. setParameter copies the current
 * community id and contact texts into the given parameter and keeps it.
 */
package com.mellelor.ui.my.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.ExchangeParameter
import com.mellelor.bean.my.SubmitOrderBean

class IntegralOrderTopView(var mContext: Context) :
    BaseViewHolder(View.inflate(mContext, R.layout.integral_order_top_view_layout, null)) {

    private val mNameEt = getView<EditText>(com.jiaAnJu.property.R.id.name_et)
    private val phoneEt = getView<EditText>(com.jiaAnJu.property.R.id.phone_et)
    private var addressTv = getView<TextView>(R.id.address_et)
    private var imageView = getView<ImageView>(R.id.image_view)
    private var addressLL = getView<LinearLayout>(R.id.address_ll)
    private val contactsTv = getView<TextView>(R.id.contacts_tv)
    private var popupWindow: PopupWindow? = null
    private var mParameter: ExchangeParameter? = null
    private var communityId = ""

    init {
        addressLL.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The popup opens only if it exists and is hidden. The arrow turns to 270 while it
                // is open, and the dismiss listener in window turns it back to 90.
                if (null != popupWindow && !popupWindow!!.isShowing) {
                    imageView.rotation = 270f
                    popupWindow?.showAsDropDown(addressLL)
                }
            }
        })
    }

    fun binData(list: MutableList<SubmitOrderBean.Community>) {
        if (list.isNotEmpty()) {
            val community = list[0]
            communityId = community.community_id.toString()
            // Only the first item's flag is set here, so the adapter shows it highlighted. Flags
            // on the other items are left as they came.
            community.select = true
            // The popup is rebuilt on every call, replacing any earlier one. Its width is the
            // address row's measured width at this moment.
            popupWindow = window(addressLL.context, addressLL.measuredWidth, list)
            // As in the popup, a missing distance is left out.
            addressTv.text = community.community_name + if (TextUtils.isEmpty(community.distance)) "" else " (距您${community.distance}）"
        }
    }

    fun setOnClickListener(onClickListener: View.OnClickListener) {
        contactsTv.setOnClickListener(onClickListener)
    }

    /**
     * Prefills the contact fields from the order data, with no cleaning of the phone.
     */
    fun binData(data: SubmitOrderBean.Data) {
        mNameEt.setText(data.contact_name)
        phoneEt.setText(data.contact_tel)
    }

    fun setContacts(name: String, phone: String) {
        mNameEt.setText(name)
        // The phone is stripped of punctuation and spaces, while the name is set as given.
        phoneEt.setText(formatReplace(phone))
    }

    //设置数据
    fun setParameter(parameter: ExchangeParameter?) {
        // A null parameter is ignored and any earlier stored one stays. Contact texts are copied
        // only now, so later edits need another call, while the community id is kept in sync by
        // popup clicks.
        if (null != parameter) {
            mParameter = parameter
            mParameter!!.community_id = communityId
            mParameter!!.contact_name = mNameEt.text.toString()
            mParameter!!.contact_tel = phoneEt.text.toString()
        }
    }

    fun window(
        context: Context,
        measuredWidth: Int,
        list: MutableList<SubmitOrderBean.Community>
    ): PopupWindow {
        // The height wraps the list content.
        val window = PopupWindow(measuredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        val view: View = View.inflate(context, R.layout.integral_order_window_layout, null)
        intiView(window, view, list)
        window.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                imageView.rotation = 90f
            }
        })
        return window
    }

    private fun intiView(
        popupWindow: PopupWindow,
        view: View,
        list: MutableList<SubmitOrderBean.Community>
    ) {
        val recyclerView = view.findViewById<RecyclerView>(com.xiao.library.R.id.recyclerView)
        val popupAdapter = PopupWindowAdapter()
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = popupAdapter
        popupAdapter.setNewData(list)
        popupAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                val item = adapter?.getItem(position)
                if (item is SubmitOrderBean.Community) {
                    // Moves the highlight to the tapped community before the id and address text
                    // are updated and the popup closes.
                    popupAdapter.isSelect(item)
                    communityId = item.community_id.toString()
                    if (null != mParameter) {
                        mParameter?.community_id = item.community_id.toString()
                    }
                    addressTv.text =
                        item.community_name + if (TextUtils.isEmpty(item.distance)) {
                            ""
                        } else {
                            " (距您${item.distance}）"
                        }
                    popupWindow.dismiss()
                }
            }
        })
        popupWindow.contentView = view
        // Being focusable and touchable outside lets a tap outside close the popup, which also
        // runs the dismiss listener that resets the arrow.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
    }

    private fun formatReplace(value: String): String {
        // Every character in the class is removed, covering ASCII and full-width punctuation,
        // space and hyphen, while digits stay; "138-0000 1111" becomes "13800001111".
        return Regex("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]")
            .replace(value, "")
    }

    /**
     * Lists communities with their distance when present. A selected item is shown in color_00B8FF
     * and the others in color_333333.
     */
    class PopupWindowAdapter :
        BaseQuickAdapter<SubmitOrderBean.Community, BaseViewHolder>(R.layout.adapter_popup_window) {
        override fun convert(helper: BaseViewHolder, item: SubmitOrderBean.Community) {
            val textView = helper.getView<TextView>(R.id.textView30)
            textView.text = item.community_name + if (TextUtils.isEmpty(item.distance)) "" else " (距您${item.distance}）"
            textView.setTextColor(ContextCompat.getColor(textView.context,if(item.select) R.color.color_00B8FF else R.color.color_333333))
        }
        fun isSelect(item: SubmitOrderBean.Community) {
            // Clears every flag so only the tapped item stays selected. A full refresh follows
            // because the previously selected row must redraw too.
            for (community in data) {
                community.select = false
            }
            item.select = true
            notifyDataSetChanged()
        }
    }
}
