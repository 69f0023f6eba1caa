/*
 * Lists the doors the user may open and filters them locally by name. onAttach creates the
 * presenter and adapter before any view exists. onResume asks for doors only while the adapter is
 * empty, and pull-to-refresh asks again. Results come back through onResultSuccess or
 * onResultFailed, matched by URL. A success fills the adapter, keeps the full list for search, and
 * switches between the list views and the empty layout. Tapping a door opens OpenDoorActivity with
 * that door's user and door IDs.
 */
package com.mellelor.ui.door

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.base.BaseInFragment
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.door.Door
import com.mellelor.bean.door.DoorBean
import com.mellelor.presenter.door.DoorJAJPresenter
import com.mellelor.ui.door.adapter.DoorAdapter

import kotlinx.android.synthetic.main.fragment_door_layout.*

class DoorFragment : BaseInFragment(), View.OnClickListener, OnRefreshListener {

    private lateinit var mBaseActivity: BaseActivity
    private lateinit var mPresenter: DoorJAJPresenter
    private lateinit var mAdapter: DoorAdapter
    // Full list from the last successful load; search always filters this copy rather than the
    // adapter, so an empty query can restore every door after a narrowing search.
    private var doorList: ArrayList<Door>? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mBaseActivity = context as BaseActivity
        mPresenter = DoorJAJPresenter(this)
        mAdapter = DoorAdapter()
    }

    override fun onResume() {
        super.onResume()
        // Skips the request when returning to a screen that already shows doors; only an empty or
        // unloaded adapter triggers a fetch.
        if (mAdapter.data == null || mAdapter.data.size <= 0) {
            mPresenter.getDoors()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_door_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            IntentBuilder.Builder(baseActivity, OpenDoorActivity::class.java)
                    .putExtra("personID", item?.user_id)
                    .putExtra("doorID", item?.door_id)
                    .startActivity()

        }
        tv_my_rooms.setOnClickListener(this)
        tv_search.setOnClickListener(this)
        refreshLayout.setOnRefreshListener(this)
        // Only pull-down refresh is used, since the whole list arrives in one response and there
        // is no paging.
        refreshLayout.setEnableLoadMore(false)
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        when {
            url.contains("/api/property/getUserDoorsAuth") -> {
                val bean = GsonUtil.instance.fromJson(obj, DoorBean::class.java)
                if (bean?.data != null) {
                    // The list is shown only for a non-null, non-empty doorList; for example one
                    // door shows it, while null or zero doors shows the empty layout.
                    setDoorsShowState(!(bean.data.doorList == null || bean.data.doorList!!.isEmpty()))
                    doorList = bean.data.doorList
                    // A null list becomes an empty list so the adapter is still cleared.
                    mAdapter.replaceData(bean.data.doorList ?: ArrayList())
                    location_tv.text = bean.data.default_community
                } else {
                    setDoorsShowState(false)
                }
                // Called after both branches so the refresh spinner stops whether or not data
                // arrived.
                refreshLayout.finishRefresh()
            }
        }
    }

    override fun onResultFailed(url: String, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        when {
            url.contains("/api/property/getUserInfo") -> {
            }
            url.contains("/api/property/getUserDoorsAuth") -> {
                setDoorsShowState(false)
                // Ends the refresh on failure too, otherwise a pull-to-refresh would keep
                // spinning.
                refreshLayout.finishRefresh()
            }
        }
    }

    // Location text becomes INVISIBLE rather than GONE, so it keeps its space in the layout while
    // the other views collapse.
    private fun setDoorsShowState(isShow: Boolean) {
        if (isShow) {
            lay_data_empty.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
            recyclerView.visibility = View.VISIBLE
            lay_search.visibility = View.VISIBLE
            location_tv.visibility = View.VISIBLE
        } else {
            lay_data_empty.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
            recyclerView.visibility = View.GONE
            lay_search.visibility = View.GONE
            location_tv.visibility = View.INVISIBLE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.jiaAnJu.property.R.id.tv_my_rooms -> {
                IntentBuilder.Builder(baseActivity, RoomsActivity::class.java).startActivity()
            }
            com.jiaAnJu.property.R.id.tv_search -> {
                val searchList = ArrayList<Door>()
                // Matching is a case-sensitive substring test on door_name; a blank or
                // whitespace-only query such as "  " shows the full list again.
                if (!StringUtils.isTrimEmpty(edt_content.text.toString())) {
                    doorList?.let {
                        for (door in it) {
                            if (door.door_name.contains(edt_content.text.toString()))
                                searchList.add(door)
                        }
                    }
                } else doorList?.let { searchList.addAll(it) }
                mAdapter.replaceData(searchList)
                KeyboardUtils.hideSoftInput(activity)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.getDoors()
    }

    companion object {
        /**
         * The getter builds a new fragment on every access, so callers never share one instance.
         */
        val instance: DoorFragment
            get() = DoorFragment()
    }
}
