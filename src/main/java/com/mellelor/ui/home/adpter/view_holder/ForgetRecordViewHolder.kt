/*
 * List row that embeds a RecyclerView of CalendarBean.SolarMemo entries. bindData replaces the
 * nested adapter's data and clears it when the value is not a list, and the adapter's empty view
 * then shows a no-records message. A tap on a memo is reported to the shared ViewClickListener
 * with code 1, the memo's memo_id and the memo itself.
 */
package com.mellelor.ui.home.adpter.view_holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jiaAnJu.property.R
import com.xiao.library.utli.Lists
import com.mellelor.bean.service.CalendarBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.utils.EmptyViewUtils

class ForgetRecordViewHolder(var view: View, var mViewClickListener: ViewClickListener?) :
    BaseViewHolder(view) {

    private var mList: RecyclerView = getView(R.id.mRecyclerView)
    private var mAdapter: ForgetRecordViewAdapter = ForgetRecordViewAdapter()

    init {
        mList.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (mViewClickListener != null)
                mViewClickListener?.let {
                    // Passes the memo_id of the tapped row as the string argument and the same
                    // memo as the object argument.
                    it.onClickListener(1, mAdapter.getItem(position)?.memo_id!!, adapter.getItem(position))

                }
        }
        // The empty view is set once here and shows whenever replaceData leaves the list empty.
        mAdapter.setEmptyView(
            EmptyViewUtils.setEmptyViewOne(
                view.context,
                "暂无忘备录记录"
            )
        )
    }

    fun bindData(any: Any?) {
        // Element types are not checked, and any value other than a List yields an empty list.
        if (any is List<*>) {
            mAdapter.replaceData(any as List<CalendarBean.SolarMemo>)
        } else {
            mAdapter.replaceData(Lists.newArrayList())
        }
    }

    class ForgetRecordViewAdapter :
        BaseQuickAdapter<CalendarBean.SolarMemo, BaseViewHolder>(com.mellelor.R.layout.adapter_forget_record_view) {
        override fun convert(helper: BaseViewHolder, item: CalendarBean.SolarMemo) {

            val view = helper!!.getView<TextView>(com.mellelor.R.id.textView63)
            val imageView12 = helper.getView<ImageView>(com.mellelor.R.id.imageView12)

            helper.setText(com.mellelor.R.id.textView57, item?.memo_name)
            helper.setText(com.mellelor.R.id.textView62, item?.show_lunarstarttime)
            view.text = item?.note_type_desc

            // INVISIBLE rather than GONE keeps the repeat icon's space, so rows line up whether or
            // not repeat_num is "1".
            imageView12.visibility =
                if (TextUtils.equals("1", item?.repeat_num)) View.VISIBLE else View.INVISIBLE

            // note_type picks the tag background. "0" hides the tag, while "2", "4", "6" and "8"
            // each show it with their own color. Any other value leaves the tag's visibility and
            // background as they were.
            when (item?.note_type) {
                "0" -> {
                    view.visibility = View.GONE
                }
                "2" -> {
                    view.visibility = View.VISIBLE
                    view.setBackgroundResource(com.mellelor.R.drawable.shape_bg_blue_20)
                }
                "4" -> {
                    view.visibility = View.VISIBLE
                    view.setBackgroundResource(com.mellelor.R.drawable.shape_bg_49d1e7_20)
                }
                "6" -> {
                    view.visibility = View.VISIBLE
                    view.setBackgroundResource(com.mellelor.R.drawable.shape_bg_blue_fcbe58_20)
                }
                "8" -> {
                    view.visibility = View.VISIBLE
                    view.setBackgroundResource(com.mellelor.R.drawable.shape_bg_f091fb_20)
                }
            }
        }

    }
}
