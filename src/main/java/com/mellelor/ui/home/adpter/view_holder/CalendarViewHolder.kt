/*
 * Shows a month grid of CalendarBean.Data cells in a seven-column RecyclerView inside a list row.
 * bindData pads the list so the first day falls in its weekday column, then hands it to the nested
 * CalendarAdapter. A tap on a visible cell marks it selected in the adapter and reports it to the
 * shared ViewClickListener with code 0. Cells whose isView is non-empty are drawn invisible and
 * ignore taps.
 */
package com.mellelor.ui.home.adpter.view_holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.Lists
import com.xiao.library.utli.TimeUtils
import com.xiao.library.widget.library.data.Lunar
import com.mellelor.R
import com.mellelor.bean.service.CalendarBean
import com.mellelor.connector.ViewClickListener

import java.util.Calendar

class CalendarViewHolder(view: View, var mViewClickListener: ViewClickListener?) :
    BaseViewHolder(view) {
    private var mList: RecyclerView = getView(R.id.list_date)
    private var mAdapter: CalendarAdapter = CalendarAdapter()

    init {
        mList.layoutManager = GridLayoutManager(itemView.context, 7)
        mList.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val item = adapter.getItem(i)
            if (item is CalendarBean.Data) {
                if (TextUtils.isEmpty(item.isView)) {
                    // Selection is updated before the listener runs, so the grid already shows the
                    // new choice when the listener is called.
                    mAdapter.setSelect(item)
                    mViewClickListener?.onClickListener(0, "0", item)
                }
            }
        }
    }

    // Pads the start of the month with empty cells so the first day lands on its weekday column
    private fun calendarUtils(list: List<CalendarBean.Data>?): MutableCollection<CalendarBean.Data> {
        val gList: MutableCollection<CalendarBean.Data> = mutableListOf()
        val createEmptyCalendarData = {
            CalendarBean.Data("", "", "", "", "", "0", false, Lists.newArrayList(), 0L,"",Lists.newArrayList(),0L)
        }
        // A null list gives an empty result, and an empty list returns at once without padding.
        list?.let { beans ->
            if (beans.isEmpty())
                return gList
            // The padding count comes from the first cell's weekday. A week of 7 adds no cells, so
            // that month starts in column one.
            val week = getWeek(beans[0].solar_timestamp)
            if (week < 7 && week >= 1) {
                for (i in 1..week) {
                    gList.add(createEmptyCalendarData.invoke())
                }
            }
            gList.addAll(list)
            return gList
        }
        return gList
    }

    private fun getWeek(solar_timestamp: Long): Int {
        // Timestamps are in seconds, hence the times 1000. If TimeUtils.getWeek returns 3, week is
        // 2 and two blank cells are added. If it returns 1, week is 0 and 7 is returned instead,
        // which adds none.
        val week = TimeUtils.getWeek(solar_timestamp * 1000) - 1
        return if (week > 0) {
            week
        } else
            7
    }

    fun bindData(obj: Any?) {
        if (obj is List<*>) {
            // The element type is not checked, and an obj that is not a List leaves the grid as it
            // was.
            mAdapter.replaceData(calendarUtils(obj as List<CalendarBean.Data>))
        }
    }

    class CalendarAdapter :
        BaseQuickAdapter<CalendarBean.Data, BaseViewHolder>(R.layout.adpter_calendar_layout) {
        private var mLunar = Lunar(Calendar.getInstance())
        override fun convert(helper: BaseViewHolder, item: CalendarBean.Data) {
            val itemView = helper?.itemView
            val view = helper?.getView<View>(R.id.red_view)
            val textView53 = helper?.getView<TextView>(R.id.textView53)
            if (!TextUtils.isEmpty(item?.isView)) {
                helper?.itemView?.visibility = View.INVISIBLE
            } else {
                helper?.itemView?.visibility = View.VISIBLE

                helper?.setText(R.id.tv_day, TimeUtils.getDateStr(item!!.solar_timestamp * 1000, "dd"))
                textView53?.text = item.lunar_desc

                // When a cell is both today and selected, today's background wins over the
                // selected background.
                if (TextUtils.equals("1", item.is_today)) {
                    helper?.itemView?.setBackgroundResource(R.drawable.shape_bg_blue_4e6ef2_5)
                } else  if (item.isSelect){
                    helper?.itemView?.setBackgroundResource(R.drawable.shape_bg_blue_808080_5)
                }else {
                    helper?.itemView?.setBackgroundResource(R.color.white)
                }

                // A solar term name, when present, replaces lunar_desc and turns the text red.
                if (!TextUtils.isEmpty(mLunar.getSolarTerms(item.solar_timestamp))) {
                    textView53?.setTextColor(ContextCompat.getColor(itemView!!.context, R.color.color_FF5545))
                    textView53?.text = mLunar.getSolarTerms(item.solar_timestamp)
                }

                // is_red takes precedence over is_gray for the dot view. With neither set, the dot
                // is hidden with GONE.
                if (TextUtils.equals("1", item.is_red)) {
                    view!!.visibility = View.VISIBLE
                    view.setBackgroundResource(R.drawable.shape_bg_red_20)
                } else if (TextUtils.equals("1", item.is_gray)) {
                    view?.visibility = View.VISIBLE
                    view?.setBackgroundResource(R.drawable.shape_bg_gray_5)
                } else{
                    view?.visibility = View.GONE
                }
            }
        }

        /**
         * Clears isSelect on every cell and sets it on the given one, so at most one cell stays
         * selected. A full redraw follows because the position of the previous selection is not
         * tracked.
         */
        fun setSelect(item: CalendarBean.Data) {
            for (any in data) {
                any.isSelect = false
            }
            item.isSelect = true
            notifyDataSetChanged()
        }
    }
}
