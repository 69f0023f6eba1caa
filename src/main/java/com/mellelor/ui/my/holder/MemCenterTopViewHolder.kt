/*
 * Renders a daily sign-in header: a horizontally scrolling strip of day cells joined by connector
 * lines, a sign-in button and a streak message. bindData finds the entry whose date matches today
 * in MM-dd form to set the button's state, stores the whole data object in the button's tag and
 * hands the list to the nested adapter. The button's click handler reads that tag back, so clicks
 * do nothing until bindData has run. On click, clickable entries are reported to the shared
 * ViewClickListener with code 1, and the first clickable unsigned box entry is flagged
 * is_automatic so the adapter's next rebind plays its box animation.
 */
package com.mellelor.ui.my.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.TimeUtils
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.bean.my.SingListSignBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.utils.AnimationDrawableUtil

class MemCenterTopViewHolder(var context: Context, var mViewClickListener: ViewClickListener) :
    BaseViewHolder(View.inflate(context, R.layout.view_holder_mem_center_top, null)) {


    private var recyclerView = getView<RecyclerView>(com.xiao.library.R.id.recyclerView)
    private var sing_tv = getView<TextView>(R.id.sing_tv)
    private var day_tv = getView<TextView>(R.id.day_tv)

    //根据屏幕宽度计算连接线的宽度
    var width: Int = (Utils.getDisplayMetrics(context).widthPixels / 17.6).toInt()

    var mAdapter: MemCenterTopAdapter? = MemCenterTopAdapter(width, mViewClickListener)

    init {
        val mLayoutManager = LinearLayoutManager(recyclerView.context)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mAdapter


        // The tag set in bindData is the only source of the list here; with no bound Data the
        // handler does nothing.
        sing_tv.setOnClickListener {
            if (it?.tag is SingListSignBean.Data) {
                for (bean in (it.tag as SingListSignBean.Data).list) {
                    // Every entry with is_click "1" reached before the loop stops is reported and
                    // switches the button to its signed image.
                    if (TextUtils.equals(bean.is_click, "1")) {
                        if (mViewClickListener != null) {
                            mViewClickListener.onClickListener(
                                1,
                                "",
                                bean
                            )
                        }
                        sing_tv.isEnabled = false
                        sing_tv.text = ""
                        sing_tv.setBackgroundResource(R.mipmap.icon_signed_in_image_one)
                    }
                    // A clickable box entry that is not yet signed ends the loop: its flags are
                    // reset and is_automatic is set, so convert starts the box animation on the
                    // refresh below.
                    if (TextUtils.equals(bean.is_have_box, "1") && TextUtils.equals(
                            bean.is_click,
                            "1"
                        ) && TextUtils.equals(bean.is_signed, "0")
                    ) {
                        bean.is_click = "0"
                        bean.is_signed = "0"
                        bean.is_automatic = true
                        mAdapter?.notifyDataSetChanged()
                        break
                    }
                }
            }
        }

    }


    /**
     * A null data or list skips the button, tag and adapter updates, but the streak text is still
     * written.
     */
    fun bindData(data: SingListSignBean.Data?) {


        data?.list?.let {
            for (bean in it) {
                // Today is formatted as MM-dd and compared as text with each entry's date; if no
                // entry matches, the button keeps its previous state.
                if (TextUtils.equals(
                        TimeUtils.getDateStr(
                            System.currentTimeMillis(),
                            "MM-dd"
                        ), bean.date
                    )
                ) {
                    //是否签到
                    if (TextUtils.equals(bean.is_signed, "1")) {
                        sing_tv.isEnabled = false
                        sing_tv.text = ""
                        sing_tv.setBackgroundResource(R.mipmap.icon_signed_in_image_one)
                    } else {//未进行签到
                        sing_tv.isEnabled = true
                        sing_tv.text = "签到"
                    }
                }
            }

            // Must be set before the sign-in button can act, because its click handler reads only
            // this tag.
            sing_tv.tag = data
            mAdapter?.replaceData(it)
        }

        day_tv.text =
            "已连续签到${data?.continuity_sign_days}天，再连续签到${data?.continuity_sign_days_extra}天可获得额外奖励"
    }

    /**
     * 嵌套的adapter
     */
    class MemCenterTopAdapter(var width: Int, var mViewClickListener: ViewClickListener) :
        BaseQuickAdapter<SingListSignBean.ListBean, BaseViewHolder>(R.layout.adapter_view_holder_mem_center) {

        /**
         * Box entries show the signed, clickable or closed box image in that priority; other
         * entries show red when signed and grey otherwise.
         */
        override fun convert(helper: BaseViewHolder, item: SingListSignBean.ListBean) {
            val imageView7 = helper.getView<ImageView>(R.id.imageView7)
            val textView16 = helper.getView<TextView>(R.id.textView16)
            val textView15 = helper.getView<TextView>(R.id.textView15)

            if (TextUtils.equals(item.is_have_box, "1")) {
                imageView7.setImageResource(
                    if (TextUtils.equals(item.is_signed, "1")) {
                        R.mipmap.xiang6
                    } else if (TextUtils.equals(item.is_click, "1")) {
                        R.mipmap.xiang1
                    } else {
                        R.mipmap.icon_image_bao_xiang
                    }
                )
            } else {
                imageView7.setImageResource(
                    if (TextUtils.equals(
                            item.is_signed,
                            "1"
                        )
                    ) R.mipmap.icon_image_red else R.mipmap.icon_image_grey
                )

            }

            textView16.text = item.date


            // The last list item is used only to find the final cell by date, so any item sharing
            // that date also hides its connector.
            val bean = data.get(data.size - 1)
            // Animates only a box entry that the sign-in button marked is_automatic and whose
            // is_click and is_signed are both "0".
            if (item.is_automatic && TextUtils.equals(
                    item.is_click,
                    "0"
                ) && TextUtils.equals(item.is_have_box, "1") && TextUtils.equals(
                    item.is_signed,
                    "0"
                )
            ) {
                AnimationDrawableUtil.setAnimationDrawable(imageView7.context, imageView7)
            }



            //最后一项不显示连接线，并设置连接线的宽度
            textView15.visibility = if (bean.date == item.date) View.GONE else View.VISIBLE

            // A width of zero leaves the layout's own connector width in place.
            if (width != 0)
                textView15.layoutParams.width = width

            //是否签到
            textView15.setBackgroundResource(
                if (TextUtils.equals(
                        item.is_signed,
                        "1"
                    )
                ) R.color.color_F75451 else R.color.color_E6E6E6
            )

            // A clickable unsigned box animates here, and any clickable entry is reported with
            // code 1, just as the sign-in button reports it.
            imageView7.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    if (TextUtils.equals(item.is_click, "1") && TextUtils.equals(
                            item.is_have_box,
                            "1"
                        ) && TextUtils.equals(item.is_signed, "0")
                    ) {

                        AnimationDrawableUtil.setAnimationDrawable(imageView7.context, imageView7)
                    }

                    if (TextUtils.equals(item.is_click, "1") && mViewClickListener != null) {
                        mViewClickListener.onClickListener(
                            1,
                            "",
                            item
                        )
                    }


                }
            })


        }
    }


}
