/*
 * Shows a paged list of memorandum entries: the undated group first, then dated entries one month
 * at a time, starting from a selected year and month. A refresh resets the month cursor to the
 * selection, clears the shared list and asks the presenter for the undated items and the first
 * month. Each load-more step moves the cursor forward a month and asks again. Replies come back
 * through onResultSuccess, which tells them apart by URL, appends the parsed data to the list the
 * adapter shows, and ends the refresh or load-more animation.
 */
package com.mellelor.ui.home.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.bean.service.AddMemorandumBean
import com.mellelor.bean.service.HaveTimeBean
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.home.ForgetRecordActivity
import com.mellelor.ui.home.adpter.ForgetRecordListOneAdapter
import com.mellelor.utils.EmptyViewUtils
import kotlinx.android.synthetic.main.fragment_forget_record_layout.*
import java.util.Calendar
import java.util.Date

class ForgetRecordListFragment : BaseFragment(), OnLoadMoreListener, OnRefreshListener {
    /**
     * mYear and mMonth are the cursor that load-more advances, while mYearSelect and mMonthSelect
     * hold the month each refresh starts from.
     */
    private var mYear = 0
    private var mMonth = 0
    private var mYearSelect = 0
    private var mMonthSelect = 0
    private var instance: Calendar? = null
    private lateinit var mUserPresenter: MyUserPresenter
    private var mAdapter: ForgetRecordListOneAdapter? = null
    /**
     * Page counter: refresh sets it to 1, and load-more stops once it reaches 24, so at most 22
     * months follow the first one.
     */
    private var index = 1
    /**
     * The same instance is handed to the adapter in onViewCreated, so clearing or appending here
     * and then calling notifyDataSetChanged updates the rows; it mixes both reply data types.
     */
    private val list = ArrayList<Any>()
    private var forgetRecordActivity: ForgetRecordActivity? = null
    override fun getLayout(): Int {
        return R.layout.fragment_forget_record_layout
    }

    companion object {
        fun getInstance(): ForgetRecordListFragment {
            return ForgetRecordListFragment()
        }
    }

    /**
     * Stores the chosen month as the new selection and reloads from it.
     */
    fun setTime(year: Int, month: Int) {
        mMonthSelect = month
        mYearSelect = year
        mYear = mYearSelect
        mMonth = mMonthSelect
        onRefresh(refreshLayout)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a ForgetRecordActivity, or this cast throws.
        forgetRecordActivity = context as ForgetRecordActivity
        mAdapter = ForgetRecordListOneAdapter()
        mUserPresenter = MyUserPresenter(this)
        instance = Calendar.getInstance()
        // Reading `currentMonth` sets both the cursor and the selection to the current month, with
        // Calendar.MONTH shifted from 0-based to 1-based.
        currentMonth
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setOnRefreshListener(this)
        recyclerView.adapter = mAdapter
        mAdapter?.emptyView = EmptyViewUtils.setEmptyViewShop(baseActivity, "暂无忘备录数据")
        mAdapter?.setNewData(list)

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Traced: after a refresh index is 1, each call raises it, requests run for 2 through 23,
        // and the call reaching 24 ends paging.
        index++
        if (index < 24) {
            // advance to the next month before requesting it
            nextMonth
            mUserPresenter.haveTime(mYear.toString(), mMonth.toString())
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
            showSuccessTips("查看更多数据，请在日历视图上查看")
        }
    }

    /**
     * The list is cleared before both requests go out, so rows from an earlier month never mix
     * with the new replies.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mYear = mYearSelect
        mMonth = mMonthSelect
        list.clear()
        mAdapter?.notifyDataSetChanged()
        index = 1
        mUserPresenter.noTime()
        mUserPresenter.haveTime(mYear.toString(), mMonth.toString())

    }

    private val nextMonth: String
        private get() {
            // Rolls over the year: month 12 of year Y becomes month 1 of year Y+1.
            mMonth++
            if (mMonth > 12) {
                mYear++
                mMonth = 1
            }
            return mYear.toString() + "" + mMonth
        }
    private val currentMonth: Unit
        private get() {
            if (instance != null) {
                instance?.time = Date()
                mYear = instance?.get(Calendar.YEAR)!!
                mMonth = instance?.get(Calendar.MONTH)!! + 1
                mYearSelect = mYear
                mMonthSelect = mMonth
            }
        }

    /**
     * Undated data is added only when no_time_three is non-empty, and a month reply only when its
     * list is non-empty; either way the whole data object becomes one row.
     */
    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        if (url.contains("memorandum/noTime")) {
            val memorandumBean = GsonUtil.getInstance().fromJson(obj, AddMemorandumBean::class.java)
            if (memorandumBean?.data?.no_time_three?.isNotEmpty() == true) {
                val lists = Lists.newArrayList(*arrayOf<AddMemorandumBean.Data>(memorandumBean?.data!!))
                if (!lists.isNullOrEmpty()) {
                    list.addAll(lists)
                }
            }
        } else if (url.contains("memorandum/haveTime")) {
            val beans = GsonUtil.getInstance().fromJson(obj, HaveTimeBean::class.java)
            if (beans?.data != null && beans?.data?.list?.isNotEmpty() == true) {
                // The cursor takes the year and month the server reports, so the next load-more
                // continues from that month.
                mYear = beans?.data?.year!!
                mMonth = beans?.data?.month!!
                val lists = Lists.newArrayList(*arrayOf<HaveTimeBean.Data>(beans?.data!!))
                if (!lists.isNullOrEmpty()) {
                    list.addAll(lists)
                }
            }
        }
        mAdapter?.notifyDataSetChanged()
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    /**
     * The list and cursor stay as they were; only the spinners stop.
     */
    override fun onResultFailed(url: String?, any: Any?, json: String?) {
        super.onResultFailed(url, any, json)
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from the selected month and drops any pages loaded further on.
        onRefresh(refreshLayout)
    }
}
