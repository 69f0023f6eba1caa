/*
 * Collects an after-sales request for one order item and sends it through OrderPresenter. onCreate
 * reads the order and goods ids from intent extras into the shared SubmitParameter, embeds the
 * goods view and asks for the order amount. Each presenter response comes back through
 * onResultSuccess and is routed by URL substring: the amount result fills the parameter and
 * prefills the form, an upload fills one of three image slots, and the submit result closes the
 * screen. The reason dialog, image slots and goods checkbox write into mParameter, image and
 * isChecked, which isEnty reads before refundSub is sent.
 */
package com.mellelor.ui.goods.order

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.goods.SubmitParameter
import com.mellelor.bean.login.LoginSelectBean
import com.mellelor.bean.my.UploadPicBean
import com.mellelor.dailog.BottomListDialog
import com.mellelor.presenter.goods.OrderMoneyBean
import com.mellelor.presenter.goods.OrderPresenter
import com.mellelor.ui.goods.order.view.OrderGoodsViewHolder
import com.mellelor.utils.DataUtli
import com.mellelor.utils.glide.GlideUtils
import java.io.File

/**
 *    @function :  提交售后
 */
class SubmitSalesActivity : BaseActivity() {

    /**
     * Built once in dialog(); choosing an entry sets both the reason label and complaint_reason.
     */
    private var dialogs: BottomListDialog? = null
    private lateinit var mPresenter: OrderPresenter
    private lateinit var mOrderGoods: OrderGoodsViewHolder
    /**
     * Request body filled step by step: ids in onCreate, reason from the dialog, amounts from the
     * amount response, and text fields and images in isEnty.
     */
    private lateinit var mParameter: SubmitParameter

    private var mOrderId = ""
    private var mGoodsId = ""
    /**
     * Stays null until the amount response arrives, so toggling the checkbox before then shows no
     * amounts.
     */
    private var mData: OrderMoneyBean.Data? = null
    /**
     * Mirrors the goods checkbox; it starts true, and isEnty refuses to submit while it is false.
     */
    private var isChecked = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_submit_sales)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        title = "提交售后"

        mPresenter = OrderPresenter(this)
        mParameter = SubmitParameter()
        mOrderGoods = OrderGoodsViewHolder(this)

        // KEY_DATA holds the order id and KEY the goods id; a missing extra leaves the field as an
        // empty string.
        if (intent.getStringExtra("KEY_DATA") != null) {
            mOrderId = intent.getStringExtra("KEY_DATA").toString()
            mParameter.order_id = mOrderId
        }

        if (intent.getStringExtra("KEY") != null) {
            mGoodsId = intent.getStringExtra("KEY").toString()
            mParameter.order_goods_id = mGoodsId
        }

        val mFrameLayout = findViewById<FrameLayout>(R.id.frameLayout)
        mFrameLayout.addView(mOrderGoods.itemView)

        // The amount is requested only when both ids are present; otherwise mData stays null and
        // the form is not prefilled.
        if (!TextUtils.isEmpty(mOrderId) && !TextUtils.isEmpty(mGoodsId)) {
            //获取售后订单金额
            mPresenter.orderMoney(mOrderId, mGoodsId)
        }

        dialog()
        setListener()

        // Every submission from this screen uses complaint_type "1".
        mParameter.complaint_type = "1"
    }

    private fun dialog() {
        dialogs = BottomListDialog(this, true)
        dialogs!!.setNewData(DataUtli.getSubmitSales())
        // Only LoginSelectBean items update the reason, but the dialog closes on any click.
        dialogs!!.setOnItemClickListener { adapter, view, position ->

            val item = adapter.getItem(position)
            if (item is LoginSelectBean) {
                findViewById<TextView>(R.id.issue_tv).text = item.titel
                mParameter.complaint_reason = item.titel
            }
            dialogs?.dismiss()
        }
    }

    /**
     * Records which slot was tapped so the upload response knows where to go: "1", "2" and "3" map
     * to image[0], image[1] and image[2]. Slots start as empty strings, so slots never filled are
     * sent as "".
     */
    private var mTypeImage = "1"
    private var image = arrayOf<String?>("", "", "")
    private fun setListener() {

        findViewById<LinearLayout>(R.id.issue_ll).setOnClickListener {
            // The show call is skipped while the dialog is already showing, so repeated taps do
            // not show it twice.
            if (dialogs != null && !dialogs!!.isShowing) {
                dialogs!!.show()
            }
        }

        findViewById<Button>(R.id.submit_bt).setOnClickListener {
            if (isEnty()) {
                mPresenter.refundSub(mParameter)
            }
        }

        // Each image view sets its slot before bottomListDialog is called, so the later upload
        // result lands in that slot.
        findViewById<ImageView>(R.id.complaint_images_iv).setOnClickListener {
            mTypeImage = "1"
            bottomListDialog()
        }
        findViewById<ImageView>(R.id.complaint_images_one_iv).setOnClickListener {
            mTypeImage = "2"
            bottomListDialog()
        }
        findViewById<ImageView>(R.id.complaint_images_two_iv).setOnClickListener {
            mTypeImage = "3"
            bottomListDialog()
        }

        // Only the displayed amounts change here. Unchecking shows ￥0.00 for both amounts, and
        // rechecking restores them from mData. complaint_money in mParameter is never touched.
        mOrderGoods.setOnCheckedChangeListener { buttonView, isChecked ->
            this.isChecked = isChecked
            if (isChecked) {
                if (mData?.order_goods != null) {
                    findViewById<TextView>(R.id.has_refund_money_tv).text =
                        "￥${mData?.order_goods?.old_total}"
                    findViewById<TextView>(R.id.shipping_fare_tv).text =
                        "￥${mData?.order_goods?.shipping_fare}"
                }
            } else {
                findViewById<TextView>(R.id.has_refund_money_tv).text =
                    "￥0.00"
                findViewById<TextView>(R.id.shipping_fare_tv).text = "￥0.00"
            }
        }
    }

    /**
     * The upload runs on a new thread. Its result comes back as a goods/doPageUpload response, and
     * the slot is taken from mTypeImage at that time.
     */
    override fun onPhotoActivityResult(uri: Uri?) {
        super.onPhotoActivityResult(uri)
        Thread {
            val file = File(uri?.path)
            mPresenter.dopageUpload(file)
        }.start()
    }

    /**
     * Checks the description, then the name, then the phone number. It stops at the first empty
     * one and shows that field's hint as a toast. Each value is written to mParameter as soon as
     * it passes, so a failed check can leave earlier fields already updated. The quantity checkbox
     * is checked last.
     */
    private fun isEnty(): Boolean {
        val describe_et = findViewById<EditText>(R.id.describe_et)
        val text = describe_et.text.toString()
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showLong(this, findViewById<EditText>(R.id.describe_et).hint.toString())
            return false
        }
        // The image slots are handed to the parameter on every attempt, so uploads made after a
        // failed check are included on the next try.
        mParameter.setImage(image as Array<String>)
        mParameter.complaint_desc = text

        val shipping_name_et = findViewById<EditText>(R.id.shipping_name_et)
        val shipping_name_et_text = shipping_name_et.text.toString()
        if (TextUtils.isEmpty(shipping_name_et_text)) {
            ToastUtils.showLong(this, findViewById<EditText>(R.id.shipping_name_et).hint.toString())
            return false
        }
        mParameter.complaint_name = shipping_name_et_text

        val shipping_tel_et_text = findViewById<EditText>(R.id.shipping_tel_et).text.toString()
        if (TextUtils.isEmpty(shipping_tel_et_text)) {
            ToastUtils.showLong(this, findViewById<EditText>(R.id.shipping_tel_et).hint.toString())
            return false
        }
        mParameter.complaint_mobile = shipping_tel_et_text

        if (!isChecked) {
            ToastUtils.showLong(this, "请选择退款数量")
            return false
        }
        return true
    }


    /**
     * Parses json into the bean that matches the request URL.
     */
    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)

        if (url.contains("afterorder/get_order_money")) {
            val orderMoneyBean = GsonUtil.getInstance().fromJson(json, OrderMoneyBean::class.java)
            if (orderMoneyBean?.data != null) {
                mData = orderMoneyBean?.data
                // An empty server value replaces the id with "" instead of keeping the one from
                // the intent. For example, if order_goods_id comes back empty, the request is sent
                // with order_goods_id "" even when the KEY extra had a value.
                mParameter.order_goods_id =
                    if (TextUtils.isEmpty(orderMoneyBean?.data?.order_goods?.order_goods_id))
                        "" else orderMoneyBean.data?.order_goods!!.order_goods_id
                mParameter.order_id =
                    if (TextUtils.isEmpty(orderMoneyBean?.data?.order_goods?.order_id))
                        "" else orderMoneyBean.data?.order_goods!!.order_id

                mParameter.complaint_money =
                    if (TextUtils.isEmpty(orderMoneyBean?.data?.order_goods?.old_total))
                        "" else orderMoneyBean.data?.order_goods!!.old_total
                mParameter.real_refund_quantity =
                    if (TextUtils.isEmpty(orderMoneyBean?.data?.order_goods?.quantity))
                        "" else orderMoneyBean.data?.order_goods!!.quantity

                mOrderGoods.binData(orderMoneyBean?.data)

                // The display falls back to "0.00" while the parameter falls back to "". For
                // example, an empty old_total shows ￥0.00 on screen but sends complaint_money as
                // "".
                findViewById<TextView>(R.id.has_refund_money_tv).text = "￥${
                    if (TextUtils.isEmpty(orderMoneyBean?.data?.order_goods?.old_total))
                        "0.00" else orderMoneyBean.data?.order_goods!!.old_total
                }"
                findViewById<TextView>(R.id.shipping_fare_tv).text = "￥${
                    if (TextUtils.isEmpty(orderMoneyBean?.data?.order_goods?.shipping_fare))
                        "0.00" else orderMoneyBean.data?.order_goods!!.shipping_fare
                }"

                // Prefilling the name and phone means isEnty passes those checks unless the user
                // clears them.
                findViewById<EditText>(R.id.shipping_name_et).setText(
                    if (TextUtils.isEmpty(orderMoneyBean?.data?.shipping_name))
                        "" else orderMoneyBean.data?.shipping_name
                )

                findViewById<EditText>(R.id.shipping_tel_et).setText(
                    if (TextUtils.isEmpty(orderMoneyBean?.data?.shipping_tel))
                        "" else orderMoneyBean.data?.shipping_tel
                )
            }
        } else if (url.contains("afterorder/refund_sub")) {
            val baseBean = GsonUtil.getInstance().fromJson(json, BaseBean::class.java)
            ToastUtils.showLong(this, baseBean.msg)
            // The screen closes after any refund_sub response, and the server message is shown
            // whatever its content.
            onBackPressed()
        } else if (url.contains("goods/doPageUpload")) {
            val uploadBean = GsonUtil.getInstance().fromJson(json, UploadPicBean::class.java)
            if (uploadBean?.data != null) {
                // The tapped view shows the uploaded image with a 5f corner radius. A slot 1
                // upload reveals the slot 2 view, and a slot 2 upload reveals slot 3, so images
                // are added in order. Slot 3 reveals nothing further.
                when (mTypeImage) {
                    "1" -> {
                        image[0] = uploadBean.data?.image_o
                        GlideUtils.loadCornerHttpUrl(
                            uploadBean.data?.image_o_full,
                            5f,
                            findViewById(R.id.complaint_images_iv)
                        )
                        findViewById<ImageView>(R.id.complaint_images_one_iv).visibility = View.VISIBLE
                    }
                    "2" -> {
                        image[1] = uploadBean.data?.image_o
                        GlideUtils.loadCornerHttpUrl(
                            uploadBean.data?.image_o_full,
                            5f,
                            findViewById(R.id.complaint_images_one_iv)
                        )
                        findViewById<ImageView>(R.id.complaint_images_two_iv).visibility = View.VISIBLE
                    }
                    "3" -> {
                        image[2] = uploadBean.data?.image_o
                        GlideUtils.loadCornerHttpUrl(
                            uploadBean.data?.image_o_full,
                            5f,
                            findViewById(R.id.complaint_images_two_iv)
                        )
                    }
                }
            }
        }
    }
}
