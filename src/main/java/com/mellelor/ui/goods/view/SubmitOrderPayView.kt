/*
 * Holds the payment-method block of the order submission screen as a list-adapter view holder
 * built from its own inflated layout. One of the two binData overloads sets up the rows. The
 * checkout-data version shows the WeChat and balance rows and enables or greys them, while the
 * points version hides both and shows the points row after an available-versus-needed check. Taps
 * on the WeChat or balance row reach onClick, which records the chosen type in mTypePay and swaps
 * which check icon is visible. getPayType hands that choice to the caller.
 */
package com.mellelor.ui.goods.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.CarCheckoutBean

class SubmitOrderPayView(mContext: Context) : BaseViewHolder(View.inflate(mContext, R.layout.item_submit_order_pay_layout, null)), View.OnClickListener {
    private val weChatLL: LinearLayout = getView(R.id.we_chat_ll)
    /**
     * Some row IDs come from the com.jiaAnJu.property R class rather than com.mellelor.R, and
     * onClick matches balance_ll against that same class, so both places must change together.
     */
    private val balanceLL: LinearLayout = getView(com.jiaAnJu.property.R.id.balance_ll)
    private val integralLl: LinearLayout = getView(com.jiaAnJu.property.R.id.integral_ll)
    private val weIv: ImageView = getView(R.id.we_chat_iv)
    private val balanceIv: ImageView = getView(R.id.balance_iv)
    private val integralIv: ImageView = getView(R.id.integral_iv)
    private val balanceTv: TextView = getView(R.id.balance_tv)
    private val integralTv: TextView = getView(R.id.integral_mun_tv)
    private val integralOneTv: TextView = getView(com.jiaAnJu.property.R.id.integral_tv)
    /**
     * Pay type code returned by getPayType: "0" for the WeChat row, "1" for the balance row. It
     * stays "0" until the balance row is tapped, and neither binData overload resets it.
     */
    private var mTypePay: String = "0"
    var mContext: Context = mContext
    //数据绑定
    fun binData(data: CarCheckoutBean.Data) {
        weChatLL.visibility = View.VISIBLE
        balanceLL.visibility = View.VISIBLE
        // Both rows are enabled only when can_yupay is anything other than "1" and yu_money
        // converts to more than zero. For example, can_yupay "0" with yu_money 12.5 enables them,
        // while yu_money 0 disables both; in either case the rows stay visible.
        if (!TextUtils.equals(data.can_yupay, "1") && data.yu_money.toDouble() > 0) {
            this.weChatLL.isEnabled = true
            this.balanceLL.isEnabled = true
            this.balanceTv.setTextColor(ContextCompat.getColor(balanceTv.context, R.color.black))
        } else {
            // Android does not deliver clicks to a disabled view, so while these rows are disabled
            // onClick cannot change mTypePay.
            this.weChatLL.isEnabled = false
            this.balanceLL.isEnabled = false
            this.balanceTv.setTextColor(ContextCompat.getColor(balanceTv.context, R.color.color_E0E0E0))
        }
    }

    fun getPayType() = mTypePay

    /**
     * Only the WeChat and balance rows get listeners, so onClick never receives integral_ll.
     */
    init {
        weChatLL.setOnClickListener(this)
        balanceLL.setOnClickListener(this)
    }

    //数据绑定
    fun binData(data: String, count: String) {
        //   data 有效积分   count需要的积分
        weChatLL.visibility = View.GONE
        balanceLL.visibility = View.GONE
        integralLl.visibility = View.VISIBLE
        // data is shown unchanged inside the points label.
        this.integralTv.text = " (有效积分：${data} )"

        // Both strings go through toInt, so text that is not a whole number throws
        // NumberFormatException. Available "500" against needed "300" shows the check icon and
        // dark text, while "200" against "300" hides the icon and greys both labels. The WeChat
        // and balance rows were hidden above, so their enabled flags set in this overload are not
        // visible.
        if (data.toInt() >= count.toInt()) {
            this.weChatLL.isEnabled = true
            this.balanceLL.isEnabled = true

            this.integralIv.visibility = View.VISIBLE
            this.integralOneTv.setTextColor(ContextCompat.getColor(balanceTv.context, R.color.black))
            this.integralTv.setTextColor(ContextCompat.getColor(balanceTv.context, R.color.color_666666))
        } else {
            this.weChatLL.isEnabled = false
            this.balanceLL.isEnabled = false

            this.integralIv.visibility = View.GONE
            this.integralOneTv.setTextColor(ContextCompat.getColor(balanceTv.context, R.color.color_E0E0E0))
            this.integralTv.setTextColor(ContextCompat.getColor(balanceTv.context, R.color.color_E0E0E0))
        }
    }
    //选择支付类型
    override fun onClick(v: View?) {
        // v is nullable; a null view or any other ID matches no branch and leaves the selection as
        // it was.
        when (v?.id) {
            R.id.we_chat_ll -> {
                mTypePay = "0"
                balanceIv.visibility = View.GONE
                weIv.visibility = View.VISIBLE
            }
            com.jiaAnJu.property.R.id.balance_ll -> {
                mTypePay = "1"
                balanceIv.visibility = View.VISIBLE
                weIv.visibility = View.GONE
            }
        }
    }

}
