/*
 * Searches memos by keyword and an optional year-month range, then shows the results grouped into
 * sections. Every search goes through onRefresh, which reads the keyword field and the start_time
 * and end_time fields and passes them to the presenter. onCreate runs a search right away. The
 * reply reaches onResultSuccess, which rebuilds the adapter from up to three lists; the failure
 * and exception callbacks only stop the refresh indicator. The two pickers fill the date bounds,
 * and toggling the range checkbox wipes them.
 */
package com.mellelor.ui.home

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.service.SearchBean
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.home.adpter.ForgetRecordListOneAdapter
import com.mellelor.utils.TimePickerUtils

import java.util.Date

class ForgetSearchActivity : BaseActivity(), OnLoadMoreListener, OnRefreshListener {

    /**
     * Created in checkedChangeListener, before the first search is sent.
     */
    private var mAdapter: ForgetRecordListOneAdapter? = null
    private var mTimePicker: TimePickerUtils? = null
    private lateinit var mUserPresenter: MyUserPresenter
    /**
     * An empty string means no bound; otherwise it holds the same text shown in the matching date
     * field.
     */
    private var start_time = ""
    private var end_time = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget_search)
        setToolbarBackDrawable()
        setTitle("备忘录")
        initImmersionBars()

        mTimePicker = TimePickerUtils()
        mUserPresenter = MyUserPresenter(this)
        checkedChangeListener()

        // Starts the first search with whatever the keyword field holds and empty dates, so
        // results appear before the user does anything.
        onRefresh(findViewById<SmartRefreshLayout>(R.id.refreshLayout))

    }


    /**
     * Sets up the list, the refresh callbacks and every click handler. It must run before the
     * first onRefresh so that mAdapter is in place when the reply arrives.
     */
    private fun checkedChangeListener() {
        mAdapter = ForgetRecordListOneAdapter()
        val layoutManager = LinearLayoutManager(this)


        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        // Only pull-to-refresh is used; onLoadMore has no body, so load-more is switched off.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)


        findViewById<CheckBox>(R.id.checkBox4).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // Toggling in either direction clears both bounds and their fields. A hidden range
                // therefore never goes into the next search, and a newly shown range starts blank.
                findViewById<LinearLayout>(R.id.select_date_LL)
                        .visibility = if (isChecked) View.VISIBLE else View.GONE
                start_time = ""
                end_time = ""
                findViewById<TextView>(R.id.textView65).text = ""
                findViewById<TextView>(R.id.textView68).text = ""
            }
        })


        findViewById<TextView>(R.id.textView65).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Closes the keyboard so it does not cover the picker.
                hideInput(findViewById<EditText>(R.id.search_et))
                mTimePicker?.getBirthdayPicker(this@ForgetSearchActivity, "设置开始时间"
                        , object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        // The same formatted text is both shown and stored as start_time, so the
                        // visible value and the request value match.
                        val yearMonth: String? = mTimePicker?.getYearMonth()?.format(date)
                        findViewById<TextView>(R.id.textView65).text = yearMonth
                        start_time = yearMonth.toString()
                    }
                })?.show()
            }
        })

        findViewById<TextView>(R.id.textView68).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideInput(findViewById<EditText>(R.id.search_et))
                mTimePicker?.getBirthdayPicker(this@ForgetSearchActivity, "设置开始时间"
                        , object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date?, v: View?) {
                        // Works the same way as the start field, but fills the upper bound
                        // end_time.
                        val yearMonth: String? = mTimePicker?.getYearMonth()?.format(date)
                        findViewById<TextView>(R.id.textView68).text = yearMonth
                        end_time = yearMonth.toString()
                    }
                })?.show()
            }
        })
        // Search button: sends the same request as pull-to-refresh, using the current keyword and
        // bounds.
        findViewById<TextView>(R.id.textView64).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hideInput(findViewById<EditText>(R.id.search_et))
                onRefresh(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
            }
        })

    }


    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Runs before the URL check, so the indicator stops for every successful reply, not only
        // search replies.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        if (url.contains("memorandum/search")) {
            val bean: SearchBean? = GsonUtil.instance.fromJson(json, SearchBean::class.java)
            if (bean?.data != null) {
                // One adapter section per list that has rows: 1 = no time, 2 = not expired, 3 =
                // expired; they replace the last search's sections.
                mAdapter?.setNewData(null)
                if (bean.data?.no_time_list?.isNotEmpty() == true) {
                    // Each section is a new Data that carries its type and only its own list. For
                    // example, a reply with two expired rows and nothing else gives one section of
                    // type 3.
                    val data = SearchBean.Data()
                    data.type = 1
                    data.no_time_list = bean?.data?.no_time_list

                    val sections = Lists.newArrayList(data)
                    mAdapter?.replaceData(sections)
                }
                if (bean.data?.no_expire_list?.isNotEmpty() == true) {
                    val data = SearchBean.Data()
                    data.type = 2
                    data.no_expire_list = bean?.data?.no_expire_list

                    val sections = Lists.newArrayList(data)
                    // addData appends, so sections keep the order no time, not expired, expired,
                    // and empty lists are skipped. If the no-time list is empty, this append lands
                    // on the list already cleared above.
                    mAdapter?.addData(sections)
                }
                if (bean.data?.expired_list?.isNotEmpty() == true) {
                    val data = SearchBean.Data()
                    data.type = 3
                    data.expired_list = bean?.data?.expired_list

                    val sections = Lists.newArrayList(data)
                    mAdapter?.addData(sections)
                }

            }
        }
    }

    /**
     * Stops the indicator so a failed search does not leave it spinning; the adapter keeps its
     * previous rows.
     */
    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    /**
     * Does the same as the failure path, for a thrown error.
     */
    override fun onExceptions(e: Throwable?) {
        super.onExceptions(e)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    /**
     * Serves as the pull callback and is also called directly by onCreate and the search button;
     * the refreshLayout argument is not read.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        mUserPresenter.search(findViewById<EditText>(R.id.search_et).text.toString()
                , start_time, end_time)
    }

    /**
     * Left empty because load-more is disabled in checkedChangeListener.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }
}
