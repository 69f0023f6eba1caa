/*
 * Shows a paged list of communities for a city and search text, with a header view that holds the
 * search box, the community history and the current location. onCreate starts location requests,
 * builds the presenter, then the header and adapter, and then wires listeners, which fires the
 * first page load. Server replies come back through onResultSuccess and onResultFailed, which
 * route them by URL substring. A sticky EventBus event carries a chosen city, which sets city_id
 * and reloads. Tapping an item child saves the community id and asks the server to switch; mType
 * decides where the user goes next.
 */
package com.mellelor.ui.my

import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.PreferencesUtils
import com.mellelor.MainActivity
import com.mellelor.R
import com.mellelor.base.App
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.CommunityCityListBean
import com.mellelor.bean.my.HistoryCommunityBean
import com.mellelor.bean.my.LoadHistoryCommunityBean
import com.mellelor.presenter.goods.MyPresenter
import com.mellelor.ui.my.adapter.SelectStoreAdapter
import com.mellelor.ui.my.holder.SelectStoreViewHolder
import com.mellelor.utils.Config
import com.mellelor.utils.LocationUtils
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils

import kotlinx.android.synthetic.main.activity_select_store_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SelectStoreActivity : BaseActivity(), TencentLocationListener, Toolbar.OnMenuItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private var mLocationManager: TencentLocationManager? = App.getApp().locationManager
    var mSelectStoreViewHolder: SelectStoreViewHolder? = null
    private lateinit var mPresenter: MyPresenter
    private var mAdapter: SelectStoreAdapter? = null
    /**
     * Reset to Config.INIT_PAGE on refresh and increased on load-more; onResultSuccess compares it
     * with INIT_PAGE to choose between replacing and appending the list.
     */
    private var pageNum = Config.INIT_PAGE
    private val perPage = 10
    /**
     * Stays empty until onStickyEventBusCome sets it, so early requests go out with an empty city.
     */
    private var city_id = ""
    /**
     * Read from the intent extra; after a successful switch, "1" opens MainActivity, while empty
     * or "2" posts an event and closes.
     */
    private var mType = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startLocation()
        setContentView(R.layout.activity_select_store_layout)
        setToolbarBackDrawable()
        // The value is only overwritten when the extra exists, so a missing extra leaves mType as
        // "".
        if (intent.getStringExtra(IntentBuilder.KEY) != null) mType = intent.getStringExtra(IntentBuilder.KEY)!!
        initImmersionBar(
            R.id.toolbar
        )
        title = "选择自提店"
        startSingleLocation()
        // The presenter must exist before setViewAdapter, which calls it, and setViewAdapter must
        // run before setListener, which uses mSelectStoreViewHolder and mAdapter with !!.
        mPresenter = MyPresenter(this)
        setViewAdapter()
        setListener()
    }

    private fun setListener() {
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setOnRefreshListener(this)
        // Issues the first page request, which reads the header's search text, so the header
        // holder must already exist.
        onRefresh(refreshLayout)
        // The keyboard search action restarts the list from the first page with the current text.
        mSelectStoreViewHolder!!.getSearchEditText().setOnEditorActionListener(TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onRefresh(refreshLayout)
                return@OnEditorActionListener true
            }
            false
        })
        // The community id is written to UserUtils and preferences before the server switch; any
        // exception, such as a failed cast, is caught and not rethrown.
        mAdapter!!.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
            try {
                val data = adapter.getItem(position) as LoadHistoryCommunityBean.Data
                UserUtils.getInstance().communityId = data.communityId
                PreferencesUtils.putString(PreferUtils.COMMUNITY_ID, data.communityId)
                mPresenter.switchHistoryCommunity(data.communityId)
            } catch (e: Exception) {
                e.fillInStackTrace()
            }
        })
        textView.setOnClickListener { IntentBuilder.Builder(this@SelectStoreActivity, SelectCityActivity::class.java).startActivity() }
    }

    private fun setViewAdapter() {
        mPresenter.loadHistoryCommunity()
        mSelectStoreViewHolder = SelectStoreViewHolder(this)
        mSelectStoreViewHolder!!.setType(mType)
        mAdapter = SelectStoreAdapter()
        // The holder's view becomes the list header, so it scrolls with the store list.
        mAdapter!!.addHeaderView(mSelectStoreViewHolder!!.itemView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mLocationManager = App.getApp().locationManager
    }

    override fun onStatusUpdate(name: String, status: Int, desc: String) {
        super.onStatusUpdate(name, status, desc)
        Log.i("TAG", "name: " + name + "status: " + status + "desc: " + desc)
    }

    override fun onLocationChanged(location: TencentLocation, error: Int, reason: String) {
        super.onLocationChanged(location, error, reason)
        // The right text comes from the city cached in LocationUtils, not from the location passed
        // in; the header shows the address of the passed location.
        if (LocationUtils.getInstance()?.tencentLocation != null) setRightTextView(
            LocationUtils.getInstance()?.tencentLocation!!.city)
        if (mSelectStoreViewHolder != null) mSelectStoreViewHolder!!.setLocationText(location.address)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        startSingleLocation()
        // Returning false leaves the menu click unconsumed.
        return false
    }

    fun startSingleLocation() {
        if (mLocationManager != null) {
            val mTencentLocationRequest = TencentLocationRequest.create().setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA)
            // Callbacks are delivered on the main looper, so onLocationChanged runs on the thread
            // that owns the views.
            mLocationManager!!.requestSingleFreshLocation(mTencentLocationRequest, this, Looper.getMainLooper())
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = Config.INIT_PAGE
        // Sends the page number, city, search text and page size, all as strings.
        mPresenter.loadGpsHistoryCommunity(pageNum.toString(), city_id, mSelectStoreViewHolder!!.getTextString(), perPage.toString())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With INIT_PAGE at 1, the first load-more asks for page 2, and each later one asks for
        // the next page.
        pageNum = pageNum + 1
        mPresenter.loadGpsHistoryCommunity(pageNum.toString(), city_id, mSelectStoreViewHolder!!.getTextString(), perPage.toString())
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        try {
            // Replies are matched by URL substring; a URL matching none of them is ignored.
            if (url.contains("index/load_gps_community")) {
                // Both the refresh and the load-more indicators are stopped, whichever one started
                // the request.
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
                val mBaseBean = GsonUtil.instance.fromJson(json, LoadHistoryCommunityBean.LoadHistoryCommunityBeanBaseBean::class.java)
                val mDataBeanList = mBaseBean.data
                // Null data leaves the list as it is.
                if (mDataBeanList != null) {
                    if (pageNum == Config.INIT_PAGE) {
                        mAdapter!!.setNewData(mDataBeanList)
                    } else {
                        mAdapter!!.addData(mDataBeanList)
                    }
                }
            } else if (url.contains("index/load_history_community")) {
                val mDataBean = GsonUtil.instance.fromJson(json, HistoryCommunityBean::class.java)
                if (mDataBean?.data != null) {
                    mSelectStoreViewHolder?.setData(mDataBean.data)
                }
            } else if (url.contains("index/switch_history_community")) {
                // Any mType other than empty, "1" or "2" makes a successful switch do nothing
                // further.
                if (!TextUtils.isEmpty(mType) && mType != "2") {
                    if (mType == "1") {
                        IntentBuilder.Builder(this, MainActivity::class.java).startActivity()
                        onBackPressed()
                    }
                } else {
                    // An empty HistoryCommunityBean acts as a signal to subscribers that the
                    // community changed.
                    EventBus.getDefault().post(HistoryCommunityBean())
                    onBackPressed()
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }
    }

    override fun onResultFailed(url: String?, obj: Any, json: String?) {
        super.onResultFailed(url, obj, json)
        // Only a failed list request stops the refresh indicators.
        if (url!!.contains("index/load_gps_community")) {
            refreshLayout.finishLoadMore()
            refreshLayout.finishRefresh()
        }
    }

    /**
     * Being sticky, the most recently posted city is still delivered if it was posted before this
     * subscriber registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onStickyEventBusCome(eventBusBean: CommunityCityListBean.Data) {
        city_id = eventBusBean.city_id
        // Reloads from the first page for the new city, keeping the current search text.
        onRefresh(refreshLayout)
        setRightTextView(eventBusBean.districtName)
    }
}
