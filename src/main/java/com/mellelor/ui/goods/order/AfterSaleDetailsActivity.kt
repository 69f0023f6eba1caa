/*
 * Shows the details of one after-sale refund request and lets the user withdraw it. onCreate reads
 * the order id from the "KEY" extra, asks the presenter for the details, and wires the cancel
 * button to a confirmation dialog; onRestart asks again whenever the screen comes back. Responses
 * arrive in onResultSuccess and are routed by URL: the detail response fills the views and stores
 * refund_id, which the cancel request later sends, and the cancel response shows a notice whose
 * button sets RESULT_OK and finishes. A failed cancel shows the server's "msg" as a toast.
 */
package com.mellelor.ui.goods.order

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.ToastUtils
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.find.FindListBean
import com.mellelor.bean.goods.AfterSalesDetailBean
import com.mellelor.dailog.PopoverCentreDialog
import com.mellelor.presenter.wanjia.HomeWJPresenter
import com.mellelor.utils.glide.GlideUtils
import kotlinx.android.synthetic.main.activity_after_sales_details.*
import org.json.JSONObject

class AfterSaleDetailsActivity : BaseActivity() {
    lateinit var mPresenter: HomeWJPresenter
    var dialog: PopoverCentreDialog? = null
    /**
     * Set from the detail response and 0 until then; the confirm button sends whatever value it
     * holds at click time.
     */
    var refund_id = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_sales_details)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()

        // The extra is optional; without it mOrderId keeps its empty default, and onRestart then
        // skips reloading.
        if (intent.getStringExtra("KEY") != null)
            mOrderId = intent.getStringExtra("KEY")
        title = "订单详情"

        mPresenter = HomeWJPresenter(this)
        mPresenter.orderDetail(mOrderId)

        // Four columns, matching the width / 4 sizing each image cell gets in FindImageAdapter.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        mAdapter = FindImageAdapter()
        recyclerView.adapter = mAdapter

        // A new dialog is built on each tap, and the cancel request is sent only from its confirm
        // button, after the dialog is dismissed.
        tv_cancel.setOnClickListener {
            dialog = PopoverCentreDialog(this)
            dialog?.setMassage("是否撤销申请？")
            dialog?.setOnClickListener {
                dialog?.dismiss()
                mPresenter.orderRefundCancel(refund_id)
            }
            dialog?.show()
        }
    }

    /**
     * Reloads the details whenever the screen comes back from another one, but only when an id
     * arrived with the intent.
     */
    override fun onRestart() {
        super.onRestart()
        if (!TextUtils.isEmpty(mOrderId))
            mPresenter.orderDetail(mOrderId)
    }

    private lateinit var mAdapter: FindImageAdapter
    private var mOrderId: String = ""


    class FindImageAdapter : BaseQuickAdapter<FindListBean.Image, BaseViewHolder>(R.layout.adapter_find_image_layout) {
        override fun convert(helper: BaseViewHolder, item: FindListBean.Image) {
            val draweeView = helper.getView<SimpleDraweeView>(com.jiaAnJu.property.R.id.pic_iv)
            // The side length is the screen width minus 35dp, split across the four columns; e.g.
            // a 1080px screen at 3x density gives (1080 - 105) / 4 = 243px.
            val metrics = Utils.getDisplayMetrics(draweeView.context)
            val width = metrics.widthPixels - Utils.dip2px(35f)
            draweeView.layoutParams.height = width / 4
            draweeView.layoutParams.width = width / 4
            // The 2dp right padding leaves a gap between neighbouring cells in a row.
            draweeView.setPadding(0, 0, Utils.dip2px(2f), 0)
            draweeView.setImageURI(Uri.parse(item.file_path), null)
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Responses are told apart by a substring match on the request URL; any other URL is
        // handled only by the base class.
        if (url.contains("/web?_mall_id=1&r=apply/order/refund-detail")) {
            val bean = GsonUtil.getInstance().fromJson(json, AfterSalesDetailBean::class.java)
            if (bean?.data != null) {
                refund_id = bean.data.detail.id
                // The cancel button is shown only after a detail with data has loaded, so
                // refund_id is set before it can be tapped.
                tv_cancel.visibility = View.VISIBLE
                tv_status.setText(bean.data.detail.status_text)
                val detail = bean.data.detail
                tv_name.setText(detail.goods_info.name)
                // Takes only the first attribute; with none the unit line stays empty.
                if (!detail.goods_info.attr_list.isNullOrEmpty()) {
                    val attr = detail.goods_info.attr_list[0]
                    tv_unit.setText("" + attr.attr_group_name + "：" + attr.attr_name)
                }
                tv_count.setText("x " + detail.goods_info.num)
                tv_money.setText("" + bean.data.detail.goods_info.total_price)

                // The image is loaded only when pic_url is non-null; otherwise iv_pic keeps its
                // current content.
                detail.goods_info.pic_url?.let { GlideUtils.loadUrl(it, iv_pic) }

                tv_proprietary.setText(bean.data.detail.platform)
                tv_type.setText("售后类型：" + bean.data.detail.refund_type_text)
                tv_goods_status.setText("货物状态：")
                tv_cause.setText("退款原因：" + bean.data.detail.refund_data.cause)
                tv_apply_money.setText("申请退款：" + bean.data.detail.refund_price)
                tv_memo.setText("备注信息：" + detail.remark)
                tv_phone.setText("联系方式：" + bean.data.detail.mobile)
            }
        } else if (url.contains("/web/?_mall_id=1&r=apply/order/cancel-refund")) {
            // This is a local dialog, separate from the field. Its single button sets RESULT_OK
            // before finishing, and the list screen uses that result to refresh.
            val dialog = PopoverCentreDialog(this)
            dialog.setMassage("申请已撤销")
            dialog.setVisibilityGone()
            dialog.setOnClickListener {
                dialog.dismiss()
                setResult(RESULT_OK)
                finish()
            }
            dialog.show()
        }
    }

    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        if (url!!.contains("/web/?_mall_id=1&r=apply/order/cancel-refund")) {
            // The error body is parsed as JSON, and its "msg" field is shown as the toast text.
            val jsonObject = JSONObject(json)
            ToastUtils.showShort(this, jsonObject.getString("msg"))
        }
    }

}
