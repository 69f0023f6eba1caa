/*
 * Draws an order's progress track in a list row: five dot images, four connector bars between
 * them, and five stage labels, all taken from one inflated layout. Either binData overload chooses
 * a case and calls the three helpers, so they never have to be called in order. In each case a
 * finished stage gets dot image 0, the current stage gets 1 and later stages get 2. Connectors
 * between finished dots are tinted color_00C70D, and labels up to the current stage are darkened.
 * Views that a case does not touch keep whatever state an earlier bind gave them.
 */
package com.mellelor.ui.goods.order.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.goods.OrderInfoBean

class OrderDetailsScheduleViewHolder(context: Context) : BaseViewHolder(View.inflate(context, R.layout.item_order_details_schedule_holder, null)) {
    /**
     * 圆点
     */
    var yuan_iv = getView<ImageView>(R.id.yuan_iv)
    /**
     * The track runs yuan_iv, yuan_one_iv, yuan_two_iv, yuan_four_iv, yuan_five_iv, as the cases
     * below fill them in that sequence.
     */
    var yuan_one_iv = getView<ImageView>(R.id.yuan_one_iv)
    var yuan_two_iv = getView<ImageView>(R.id.yuan_two_iv)
    var yuan_four_iv = getView<ImageView>(R.id.yuan_four_iv)
    var yuan_five_iv = getView<ImageView>(R.id.yuan_five_iv)

    /**
     * 连接
     */
    var lien_tv = getView<TextView>(R.id.lien_tv)
    /**
     * Connector n joins dot n to dot n+1: lien_tv joins yuan_iv and yuan_one_iv, and so on up to
     * lien_four_tv, which joins yuan_four_iv and yuan_five_iv.
     */
    var lien_one_tv = getView<TextView>(R.id.lien_one_tv)
    var lien_two_tv = getView<TextView>(R.id.lien_two_tv)
    var lien_four_tv = getView<TextView>(R.id.lien_four_tv)

    /**
     * 状态
     */
    var text_tv = getView<TextView>(R.id.text_tv)
    var text_one_tv = getView<TextView>(R.id.text_one_tv)
    var text_two_tv = getView<TextView>(R.id.text_two_tv)
    var text_four_tv = getView<TextView>(R.id.text_four_tv)
    var text_five_tv = getView<TextView>(R.id.text_five_tv)

    /**
     * 根据订单状态设置进度
     * 状态 0 -> @mipmap/icon_yuan_image_one
     * 状态 1 -> @mipmap/icon_yuan_image
     * 状态 2 -> @mipmap/icon_yuan_image_two
     * @param data OrderInfoBean.ListBean
     */
    fun binData(data: OrderInfoBean.ListBean) {
        // When order_status_info or its id is null, or the id is not listed (5, for example), no
        // branch runs and the row is left as it was.
        when (data.order_status_info?.order_status_id) {
            // Only the first stage counts as reached: dot 0 is finished, all four other dots are
            // pending, no connector is tinted, and only text_tv is darkened.
            1, 2, 3 -> {
                setImage(yuan_iv, 0)
                setImage(yuan_one_iv, 2)
                setImage(yuan_two_iv, 2)
                setImage(yuan_four_iv, 2)
                setImage(yuan_five_iv, 2)
                setTextColor(text_tv, R.color.color_333333)
            }
            // Three dots are finished and yuan_four_iv is current. The three connectors leading to
            // it are tinted, and the first four labels are darkened.
            4 -> {
                setImage(yuan_iv, 0)
                setImage(yuan_one_iv, 0)
                setBackgroundColor(lien_tv, R.color.color_00C70D)
                setImage(yuan_two_iv, 0)
                setBackgroundColor(lien_one_tv, R.color.color_00C70D)
                setImage(yuan_four_iv, 1)
                setBackgroundColor(lien_two_tv, R.color.color_00C70D)
                setImage(yuan_five_iv, 2)
                setTextColor(text_tv, R.color.color_333333)
                setTextColor(text_one_tv, R.color.color_333333)
                setTextColor(text_two_tv, R.color.color_333333)
                setTextColor(text_four_tv, R.color.color_333333)
            }
            // This is the furthest step: four dots are finished, yuan_five_iv is current, all four
            // connectors are tinted and all five labels are darkened.
            6 -> {
                setImage(yuan_iv, 0)
                setBackgroundColor(lien_tv, R.color.color_00C70D)
                setImage(yuan_one_iv, 0)
                setBackgroundColor(lien_one_tv, R.color.color_00C70D)
                setImage(yuan_two_iv, 0)
                setBackgroundColor(lien_two_tv, R.color.color_00C70D)
                setImage(yuan_four_iv, 0)
                setBackgroundColor(lien_four_tv, R.color.color_00C70D)
                setImage(yuan_five_iv, 1)
                setTextColor(text_tv, R.color.color_333333)
                setTextColor(text_one_tv, R.color.color_333333)
                setTextColor(text_two_tv, R.color.color_333333)
                setTextColor(text_four_tv, R.color.color_333333)
                setTextColor(text_five_tv, R.color.color_333333)
            }
            // yuan_two_iv is current, so two connectors (lien_tv, lien_one_tv) are tinted and
            // three labels are darkened.
            7, 11, 12 -> {
                setImage(yuan_iv, 0)
                setImage(yuan_one_iv, 0)
                setBackgroundColor(lien_tv, R.color.color_00C70D)
                setImage(yuan_two_iv, 1)
                setBackgroundColor(lien_one_tv, R.color.color_00C70D)
                setImage(yuan_four_iv, 2)
                setImage(yuan_five_iv, 2)
                setTextColor(text_tv, R.color.color_333333)
                setTextColor(text_one_tv, R.color.color_333333)
                setTextColor(text_two_tv, R.color.color_333333)
            }

            // yuan_one_iv is current, so only lien_tv is tinted and only the first two labels are
            // darkened.
            8, 9, 10 -> {
                setImage(yuan_iv, 0)
                setImage(yuan_one_iv, 1)
                setBackgroundColor(lien_tv, R.color.color_00C70D)
                setImage(yuan_two_iv, 2)
                setImage(yuan_four_iv, 2)
                setImage(yuan_five_iv, 2)
                setTextColor(text_tv, R.color.color_333333)
                setTextColor(text_one_tv, R.color.color_333333)
            }

        }


    }

    /**
     * 设置圆点图片
     * @param stu Int
     */
    fun setImage(imageView: ImageView, stu: Int) {
        // Any stu other than 0, 1 or 2 matches no branch and leaves the current image in place.
        when (stu) {
            0 -> imageView.setImageResource(R.mipmap.icon_yuan_image_one)
            1 -> imageView.setImageResource(R.mipmap.icon_yuan_image)

            2 -> imageView.setImageResource(R.mipmap.icon_yuan_image_two)
        }
    }

    /**
     * 设置背景颜色
     * @param color Int
     */
    fun setBackgroundColor(textView: TextView, color: Int) {
        // color must be a resource id, not an ARGB value, because setBackgroundResource resolves
        // it from resources.
        textView.setBackgroundResource(color)
    }

    /**
     * 设置文字颜色
     * @param color Int
     */
    fun setTextColor(textView: TextView, color: Int) {
        // The id is resolved through the label's own context. An id that does not exist there
        // makes ContextCompat.getColor throw.
        textView.setTextColor(ContextCompat.getColor(textView.context, color))
    }

    /**
     * This overload reads a plain step number instead of a status id. Steps 1, 2 and 3 set
     * yuan_one_iv, yuan_four_iv and yuan_five_iv as current, and 60 draws a cancelled track. Any
     * other value changes nothing.
     */
    fun binData(data: Int) {
        when (data) {
            1 -> {
                setImage(yuan_iv, 0)
                setImage(yuan_one_iv,1)
                setBackgroundColor(lien_tv, R.color.color_00C70D)
                setImage(yuan_two_iv, 2)
                setImage(yuan_four_iv, 2)
                setImage(yuan_five_iv, 2)
                setTextColor(text_tv, R.color.color_333333)
                setTextColor(text_one_tv, R.color.color_333333)
            }
            2 -> {
                setImage(yuan_iv, 0)
                setImage(yuan_one_iv,0)
                setBackgroundColor(lien_tv, R.color.color_00C70D)
                setImage(yuan_two_iv, 0)
                setBackgroundColor(lien_one_tv, R.color.color_00C70D)
                setImage(yuan_four_iv, 1)
                setBackgroundColor(lien_two_tv, R.color.color_00C70D)
                setImage(yuan_five_iv, 2)
                setTextColor(text_tv, R.color.color_333333)
                setTextColor(text_one_tv, R.color.color_333333)
                setTextColor(text_two_tv, R.color.color_333333)
                setTextColor(text_four_tv, R.color.color_333333)
            }

            //已完成
            3 -> {
                setImage(yuan_iv, 0)
                setImage(yuan_one_iv, 0)
                setBackgroundColor(lien_tv, R.color.color_00C70D)
                setImage(yuan_two_iv, 0)
                setBackgroundColor(lien_one_tv, R.color.color_00C70D)
                setImage(yuan_four_iv, 0)
                setBackgroundColor(lien_two_tv, R.color.color_00C70D)
                setImage(yuan_five_iv, 1)
                setBackgroundColor(lien_four_tv, R.color.color_00C70D)
                setTextColor(text_tv, R.color.color_333333)
                setTextColor(text_one_tv, R.color.color_333333)
                setTextColor(text_two_tv, R.color.color_333333)
                setTextColor(text_four_tv, R.color.color_333333)
                setTextColor(text_five_tv, R.color.color_333333)
                // Besides marking all stages reached, this case overwrites the last label's text.
                text_five_tv.setText("已完成")
            }

            //已取消
            60 -> {
                setImage(yuan_iv, 0)
                setImage(yuan_one_iv, 2)
                setImage(yuan_two_iv, 2)
                setImage(yuan_four_iv, 2)
                setImage(yuan_five_iv, 2)
                setTextColor(text_tv, R.color.color_333333)
                // The first label's text is replaced here, and no other case writes text_tv's
                // text, so the replacement stays after a later bind on the same holder.
                text_tv.text = "已取消"
            }
        }


    }

}
