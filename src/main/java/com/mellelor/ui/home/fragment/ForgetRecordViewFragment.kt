/*
 * Loads the forget-list calendar for a chosen year and month and shows it in a RecyclerView, with
 * popup lists for picking the year or month. mYear and mMonth are the shared state: they are set
 * to the current date in onAttach, changed by popup picks or the total_tv click, and sent to
 * MyUserPresenter.calendar on create, resume and each change. When a "memorandum/calendar"
 * response arrives, the adapter is rebuilt with an icon row and a horizontal list row. The memos
 * of today's entry, or else the first entry, are then bound to the adapter's view holder. Adapter
 * clicks either rebind memos for a chosen day or open AddForgetDelActivity with the item code.
 */
package com.mellelor.ui.home.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.service.CalendarBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.home.AddForgetDelActivity
import com.mellelor.ui.home.ForgetRecordActivity
import com.mellelor.ui.home.adpter.ForgetRecordViewAdapter
import com.mellelor.ui.home.adpter.PopupWindowAdapter
import com.mellelor.utils.DataUtli
import kotlinx.android.synthetic.main.fragment_forget_record_view_layout.*
import java.util.Calendar
import java.util.Date

/**
 *@description: 忘记清单图表
 */
class ForgetRecordViewFragment : BaseFragment(), ViewClickListener {


    companion object {
        fun getInstance() = ForgetRecordViewFragment()
    }

    /**
     * Created in onAttach with this fragment as the callback, so it exists before onCreate sends
     * the first request.
     */
    private lateinit var mUserPresenter: MyUserPresenter
    var mYear: String = ""
    /**
     * Month is one-based with no leading zero, for example "3" for March.
     */
    var mMonth: String = ""
    var instance: Calendar? = null
    private var mAdapter: ForgetRecordViewAdapter? = null
    override fun getLayout() = R.layout.fragment_forget_record_view_layout

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mUserPresenter = MyUserPresenter(this)
        instance = Calendar.getInstance()
        instance?.time = Date()
        mAdapter = ForgetRecordViewAdapter()
        mYear = instance?.get(Calendar.YEAR).toString()
        // Calendar.MONTH counts from zero, so January gives 0 + 1 = "1".
        mMonth = (instance!!.get(Calendar.MONTH) + 1).toString()
        mAdapter?.setViewClickListener(this)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onResume requests again with the same values, so the first display sends two calendar
        // requests.
        mUserPresenter.calendar(mYear, mMonth)
    }

    override fun onClickListener(i: Int, code: String, obj: Any?) {

        // Click 0 carries one day's data whose memos are rebound; click 1 carries a code passed as
        // "KEY". Any other value is ignored.
        when (i) {
            0 -> {
                if (obj is CalendarBean.Data)
                    setResultData(obj)
            }

            1 -> {
                IntentBuilder.Builder(baseActivity, AddForgetDelActivity::class.java)
                        .putExtra("KEY", code)
                        .startActivity()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView.adapter = mAdapter
        yearSp.text = mYear
        yearSp.setOnClickListener {
            // The popup is as wide as the tapped view, and the current year is passed so the list
            // marks it and scrolls to it.
            window(yearSp.context, yearSp.measuredWidth, DataUtli.getYear(200), mYear).showAsDropDown(yearSp)
        }
        month_tv.text = mMonth
        month_tv.setOnClickListener {
            window(month_tv.context, month_tv.measuredWidth, DataUtli.getMonth(), mMonth).showAsDropDown(month_tv)
        }

        // Resets the year and month to today, updates both labels and fetches again.
        total_tv.setOnClickListener {
            instance?.time = Date()
            mYear = instance?.get(Calendar.YEAR).toString()
            mMonth = (instance!!.get(Calendar.MONTH) + 1).toString()
            yearSp.text = mYear
            month_tv.text = mMonth
            mUserPresenter.calendar(mYear, mMonth)
        }
    }

     fun setData(item: String) {
        // The update runs as a message posted to month_tv's queue, so it happens on the UI thread
        // after the popup click finishes.
        month_tv.post {
            // a year has four digits, a month at most two
            if (item.length > 3) {
                mYear = item
                yearSp.text = mYear
            } else {
                mMonth = item
                month_tv.text = mMonth
            }
            mUserPresenter.calendar(mYear, mMonth)
            // The cast throws if the host activity is not a ForgetRecordActivity.
            val mForgetRecordActivity = activity as ForgetRecordActivity
            mForgetRecordActivity.setTime(mYear, mMonth)
        }
    }


    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Only calendar responses are handled here; other URLs reach only the superclass.
        if (url.contains("memorandum/calendar")) {

            val mBean = GsonUtil.getInstance().fromJson(json, CalendarBean::class.java)

            if (null != mBean && null != mBean.data) {
                // The list is cleared first so repeated responses from resume or new picks don't
                // stack duplicate rows.
                mAdapter?.replaceData(ArrayList())
                mAdapter?.addData(HomeItemEntity(HomeItemEntity.TYPE_ICON, mBean.data))
                mAdapter?.addData(HomeItemEntity(HomeItemEntity.TYPE_HORIZONTAL_LIST, null))
                setResultData(setDataInfo(mBean.data))
            }

        }

    }


    private fun setResultData(value: CalendarBean.Data?) {
        if (null != value) {
            // If the holder for the list row isn't available yet, the memos are not bound.
            val mForgetRecordViewHolder=mAdapter?.getForgetRecordViewHolder()
            if(null!=mForgetRecordViewHolder)
            {
                // A null or empty memo list is bound as null.
                if(null!=value.memos&&!value.memos.isEmpty()) {
                    mForgetRecordViewHolder.bindData(value.memos)
                }else{
                    mForgetRecordViewHolder.bindData(null)
                }
            }

        }
    }

    fun window(context: Context, measuredWidth: Int, list: MutableList<String>, selected: String): PopupWindow {
        // Height is a third of the screen, for example 1920 px gives 640 px.
        val mGridWindow = PopupWindow(measuredWidth, Utils.getDisplayMetrics(context).heightPixels / 3)
        val pop_layout: View = View.inflate(context, R.layout.integral_order_window_layout, null)
        intiView(mGridWindow, pop_layout, list, selected)
        mGridWindow.setOnDismissListener {

        }
        return mGridWindow
    }


    private fun intiView(popupWindow: PopupWindow, view: View, list: MutableList<String>, selected: String) {
        val recyclerView: RecyclerView = view.findViewById<RecyclerView>(com.xiao.library.R.id.recyclerView)
        val mAdapter = PopupWindowAdapter()
        val manager = LinearLayoutManager(view.context)
        recyclerView.layoutManager = manager
        recyclerView.adapter = mAdapter
        mAdapter.setSelect(selected)
        mAdapter.setNewData(list)
        moveToPosition(manager, recyclerView, mAdapter.data.indexOf(selected))
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            if (item is String) {
                mAdapter.setSelect(item)
                setData(item)
                popupWindow.dismiss()
            }
        }
        popupWindow.contentView = view
        // Focusable and outside-touchable, so a tap outside the popup dismisses it.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
    }


    /**
     * Targets before the first visible row or after the last use scrollToPosition. A visible
     * target is scrolled to the top by its child's offset: with first = 2 and n = 5, child 3's top
     * is the scroll distance.
     */
    private fun moveToPosition(manager: LinearLayoutManager, mRecyclerView: RecyclerView, n: Int) {
        val firstItem = manager.findFirstVisibleItemPosition()
        val lastItem = manager.findLastVisibleItemPosition()
        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n)
        } else if (n <= lastItem) {
            val top = mRecyclerView.getChildAt(n - firstItem).top
            mRecyclerView.scrollBy(0, top)
        } else {
            mRecyclerView.scrollToPosition(n)
        }
    }


    /**
     * Returns the entry whose is_today is "1". If none matches, it returns the first entry. For a
     * null or empty list it returns null.
     */
    private fun setDataInfo(dataItem: List<CalendarBean.Data>?): CalendarBean.Data? {
       var mData:CalendarBean.Data?=null
        if(null!=dataItem)
        {
            for(item in dataItem)
            {

                if(TextUtils.equals("1",item.is_today))
                {
                    mData=item
                    break
                }
            }
            if(null==mData)
            {
                mData=dataItem.getOrNull(0)
            }
        }
        return mData
    }


    override fun onResume() {
        super.onResume()
        mUserPresenter.calendar(mYear, mMonth)
    }
}
