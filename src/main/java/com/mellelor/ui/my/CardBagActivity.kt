/*
 * Shows one card's details and lets the user pick one of its hospital items, then confirm using
 * the card on it. The card id comes from the launching intent under IntentBuilder.KEY.
 * setRightListener sends getCardInfo with that id, and onResultSuccess parses the reply into the
 * header views and the adapter rows. Tapping a row stores it in mHospitalItem and marks it in the
 * adapter; the confirm button checks that selection, asks in a dialog, then sends
 * userAddHospitalItem with the card id and item id.
 */
package com.mellelor.ui.my

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.CardInfoBean
import com.mellelor.dailog.PopoverCentreDialog
import com.mellelor.presenter.goods.MyPresenter
import com.mellelor.ui.my.adapter.CardBagAdapter
import com.mellelor.utils.glide.GlideUtils
import kotlinx.android.synthetic.main.activity_card_bag_layout.*

class CardBagActivity : BaseActivity() {

    private var mAdapter: CardBagAdapter? = null

    // Assigned in setRightListener, which onCreate runs before any click handler that uses it can
    // fire.
    lateinit var mMyPresenter: MyPresenter

    // Stays empty when the intent has no key; then no card info is requested and the usage record
    // menu does nothing.
    var cardId: String = ""

    // The row last tapped; null until the first tap, and the confirm button stops at the toast
    // while it is null.
    public var mHospitalItem: CardInfoBean.HospitalItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_bag_layout)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("卡包详情")
        setRightListener()
        mAdapter = CardBagAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Only items that are a CardInfoBean.HospitalItem change the selection; a new tap replaces
        // the old one, so one item is held at most.
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is CardInfoBean.HospitalItem) {
                mAdapter?.setSelect(item)
                mHospitalItem = item
            }
        }
    }

    /**
     * 是否选择项目
     */
    fun isHospitalItem(): Boolean {
        // Shows a long toast and returns false when nothing is selected, so the caller can stop
        // before opening the dialog.
        if (mHospitalItem == null) {
            ToastUtils.showLong(this, "请选择使用此卡的服务类型")
            return false
        }
        return true
    }

    private fun setRightListener() {
        mMyPresenter = MyPresenter(this)
        // The null check keeps cardId at its empty default, and skips the request, when the screen
        // is opened without a key.
        if (intent.getStringExtra(IntentBuilder.KEY) != null) {
            cardId = intent.getStringExtra(IntentBuilder.KEY)
            mMyPresenter.getCardInfo(cardId)
        }

        setRightText("使用记录")

        // Returns false in every case; the usage record screen is started for this card only once
        // cardId is non-empty.
        setOnMenuItemClickListener {
            if (!TextUtils.isEmpty(cardId)) {
                IntentBuilder.Builder(this, CardBagUseActivity::class.java)
                    .putExtra(IntentBuilder.KEY, cardId)
                    .startActivity()
            }
            false
        }

        confirm_bt.setOnClickListener {
            if (isHospitalItem()) {
                val confirmDialog =
                    PopoverCentreDialog(this@CardBagActivity)
                confirmDialog.setMassage("您确定要使用 " + mHospitalItem?.title + " 吗？")
                confirmDialog.setOnClickListener {
                    // The selection was checked before the dialog opened, but a null item id still
                    // throws NullPointerException here instead of sending the request; the dialog
                    // closes only after the call returns.
                    mMyPresenter.userAddHospitalItem(cardId,mHospitalItem?.id?:throw NullPointerException())
                    confirmDialog.dismiss()
                }
                confirmDialog.show()
            }
        }
    }


    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        when {
            // Replies whose url does not contain usercard/getCardInfo match no branch and are
            // ignored.
            url.contains("usercard/getCardInfo") -> {
                val bean = GsonUtil.instance.fromJson(json, CardInfoBean::class.java)
                // A reply without data leaves every view as laid out.
                if (bean?.data != null) {
                    setData(bean?.data)
                }
            }
        }
    }

    /**
     * 设置数据
     */
    private fun setData(data: CardInfoBean.Data?) {
        Glide.with(bg_iv.context).load(data?.ctype_info?.ctype_bgimg).into(bg_iv)
        // String templates print "null" for a missing field, for example "卡  号: null".
        card_tv.text = "发卡方: ${data?.ctype_info?.ctype_supplier}"
        card_number_tv.text = "卡  号: ${data?.full_card_no}"

        // Name and logo appear only when ctype_name_show is exactly "1"; null, empty or any other
        // value such as "0" hides both. The else branch loads the background image as a circle of
        // size 480 into logo_iv.
        if (TextUtils.isEmpty(data?.ctype_info?.ctype_name_show) ||
            !TextUtils.equals(data?.ctype_info?.ctype_name_show, "1")
        ) {
            logo_iv.visibility = View.GONE
            name_tv.visibility = View.GONE
        } else {
            name_tv.visibility = View.VISIBLE
            name_tv.text = data?.ctype_info?.ctype_name
            GlideUtils.loadCircleUrl(data?.ctype_info?.ctype_bgimg, 480, logo_iv)
        }

        number_tv.text = data?.full_card_no
        // An empty or missing item list keeps the adapter's current rows rather than clearing
        // them.
        if (data?.hospitalItem?.isNotEmpty() == true) {
            mAdapter?.replaceData(data.hospitalItem ?: emptyList())
        }

    }

}
