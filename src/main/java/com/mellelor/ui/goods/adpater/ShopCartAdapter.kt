/*
 * Binds each cart entry with its title, price, quantity, pickup time, optional spec label, image
 * and a selection checkbox. The checkbox is shown only when mType is "1". setData stores the mode
 * before replacing the list, so every bind in that batch sees it. User actions go out through an
 * optional ViewClickListener with codes 1 for add, 2 for sub and 3 for a selection change. When no
 * listener is set, these actions are skipped.
 */
package com.mellelor.ui.goods.adpater

import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.GoodsCarShowBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.utils.glide.GlideUtils

class ShopCartAdapter : BaseQuickAdapter<GoodsCarShowBean.Shopcart, BaseViewHolder>(R.layout.adapter_shopcart_layout) {

    private var mViewClickListener: ViewClickListener? = null
    /**
     * Only "1" makes the checkbox visible. Any other value, including this initial empty string,
     * sets it INVISIBLE, which keeps its space in the layout.
     */
    private var mType = ""
    override fun convert(helper: BaseViewHolder, item: GoodsCarShowBean.Shopcart) {
        val picIv = helper.getView<ImageView>(R.id.pic_iv)
        val selectRb = helper.getView<CheckBox>(R.id.select_rb)
        helper.setText(R.id.name_tv, item.title)
        helper.setText(R.id.price_tv, item.currntprice)
        // The count is converted to text because an Int argument to setText would pick the
        // string-resource overload.
        helper.setText(R.id.number_et, item.goodsnum.toString())
        helper.setText(R.id.time_tv, item.pick_up_modify)
        // The size label shows only when both type fields are non-empty; otherwise it is cleared,
        // so a recycled view does not keep the previous item's label.
        if (!TextUtils.isEmpty(item.goodstype) && !TextUtils.isEmpty(item.goodstypeedit)) {
            helper.setText(R.id.goods_type_tv, "规格：" + item.goodstype)
        } else {
            helper.setText(R.id.goods_type_tv, "")
        }
        GlideUtils.loadUrl(item.imgurl, picIv)
        selectRb.visibility = if (TextUtils.equals(mType, "1")) View.VISIBLE else View.INVISIBLE
        // a recycled view still holds the listener of its previous item
        selectRb.setOnCheckedChangeListener(null)
        // Restoring the checked state while no listener is attached keeps the bind itself from
        // firing a code-3 callback.
        selectRb.isChecked = item.isselect
        setClickListener(item)
        // Writing isChecked back into the item lets later rebinds restore the same state, and the
        // change is then reported as code 3.
        selectRb.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (buttonView!!.id == R.id.select_rb) {
                item.isselect = isChecked
                if (mViewClickListener != null) {
                    mViewClickListener?.onClickListener(3, "isselect", item)
                }
            }
        }
        helper.getView<ImageView>(R.id.sub_iv).setOnClickListener(View.OnClickListener{
            if (mViewClickListener != null) {
                mViewClickListener!!.onClickListener(2, "sub", item)
            }
        })

        helper.getView<ImageView>(R.id.add_iv).setOnClickListener(View.OnClickListener{
            if (mViewClickListener != null) {
                mViewClickListener!!.onClickListener(1, "add", item)
            }
        })
    }

    private fun setClickListener(item: GoodsCarShowBean.Shopcart?) {

    }

    /**
     * mType is assigned before replaceData because the rebinds that replaceData triggers read it.
     */
    fun setData(ziti: List<GoodsCarShowBean.Shopcart>, mType: String) {
        this.mType = mType
        this.replaceData(ziti)
    }

    fun setViewClickListener(mViewClickListener: ViewClickListener) {
        this.mViewClickListener = mViewClickListener
    }
}
