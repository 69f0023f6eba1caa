/*
 * Binds one settings row from a MyGroupListBean. The title is always set; the value text and the
 * status icon depend on item.id. Ids 4 and 10 read the logged-in user from UserUtils, and every
 * other id shows item.context and hides the icon. After that, isType decides which of two divider
 * views is visible, and isBack shows or hides back_iv.
 */
package com.mellelor.ui.my.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.my.MyGroupListBean
import com.mellelor.utils.UserUtils

class SettingAdapter : BaseQuickAdapter<MyGroupListBean, BaseViewHolder>(R.layout.adapter_setting_layout) {
    override fun convert(helper: BaseViewHolder, item: MyGroupListBean) {
        helper.setText(R.id.name_tv, item.titel)
        val context_tv = helper.getView<TextView>(R.id.context_tv)
        val back_image = helper.getView<ImageView>(R.id.back_iv)
        val status_image = helper.getView<ImageView>(R.id.status_iv)
        when (item.id) {
            4 -> {
                val userIn = UserUtils.instance.userIn
                // With no user data or an empty mobile, the text is set to an empty string, so the
                // field is overwritten on every bind in this branch.
                context_tv.text = if (userIn?.data == null || TextUtils.isEmpty(userIn.data.mobile)) {
                    ""
                } else {
                    userIn.data.mobile
                }
            }
            10 -> {
                val userIn = UserUtils.instance.userIn
                // The icon is made visible again here because the else branch hides it, and that
                // hidden state can carry over to a recycled row.
                if (status_image.visibility == View.GONE) {
                    status_image.visibility = View.VISIBLE
                }
                // Missing user data or an empty authen_status shows the same icon as status "0".
                if (userIn?.data == null || TextUtils.isEmpty(userIn.data.authen_status)){
                    status_image.setImageResource(R.mipmap.icon_image_certified)
                } else {
                    // Only status "2" also writes real_name into the value text. A value outside
                    // "0" to "3" leaves the icon as it was last set on this row.
                    when (userIn.data.authen_status) {
                        "0" -> {
                            status_image.setImageResource(R.mipmap.icon_image_certified)
                        }
                        "1" -> {
                            status_image.setImageResource(R.mipmap.icon_certification_progress)
                        }
                        "2" -> {
                            context_tv.text = userIn.data.real_name
                            status_image.setImageResource(R.mipmap.con_one_ertified)
                        }
                        "3" -> {
                            status_image.setImageResource(R.mipmap.icon_authentication_failed)
                        }
                    }

                }

            }
            else -> {
                if (status_image.visibility == View.VISIBLE) {
                    status_image.visibility = View.GONE
                }
                context_tv.text = item.context
            }
        }

        val lienTv = helper.getView<View>(R.id.lien_tv)
        val lienView = helper.getView<View>(R.id.view_lien_view)
        // isType true shows lien_tv and hides view_lien_view, and false does the reverse, so
        // exactly one of the two dividers is visible.
        lienTv.visibility = if (item.isType) {
            View.VISIBLE
        } else {
            View.GONE
        }
        lienView.visibility = if (item.isType) {
            View.GONE
        } else {
            View.VISIBLE
        }
        // back_iv is visible only when isBack is true.
        back_image.visibility = if (item.isBack) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
