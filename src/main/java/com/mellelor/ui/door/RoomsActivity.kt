/*
 * Shows the signed-in user's rooms in a list and fills a header with the first room's address. On
 * start it shows room JSON cached in SPUtils under a per-user key. When nothing is cached, it asks
 * DoorJAJPresenter for the rooms instead, and pull-to-refresh always asks again. A successful
 * getUserRooms response is saved to the cache before showData parses and shows it, so the next
 * launch starts from that response.
 */
package com.mellelor.ui.door

import android.os.Bundle

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.door.Room
import com.mellelor.bean.door.RoomBean
import com.mellelor.presenter.door.DoorJAJPresenter
import com.mellelor.ui.door.adapter.RoomAdapter
import com.mellelor.utils.EmptyViewUtils
import com.mellelor.utils.UserUtils
import com.mellelor.widget.MyDividerItemDecoration

import kotlinx.android.synthetic.main.activity_rooms_layout.*

class RoomsActivity : BaseActivity(), OnRefreshListener{
    private  var mAdapter: RoomAdapter? = null
    private lateinit var mPresenter: DoorJAJPresenter
    // Set in onCreate from the user id, so user 42 gives "rooms_42" and each user's cached rooms
    // stay apart.
    private var mCacheKey=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rooms_layout)
        setToolbarBackDrawable()
        initImmersionBars()
        title = "我的房屋"
        mAdapter = RoomAdapter()
        recyclerView.adapter = mAdapter
        mAdapter?.setEmptyView(EmptyViewUtils.setEmptyViewShop(this,"暂未发现数据"))
        recyclerView.addItemDecoration(MyDividerItemDecoration(this, 1))

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as Room
            when (view.id) {
            }
        }
        mPresenter = DoorJAJPresenter(this)
        mCacheKey = "rooms_"+UserUtils.getInstance().userIn.data.user_id
        var value=SPUtils.getInstance().getString(mCacheKey)
        // A cached value skips the network call, and the list is then only refreshed by pulling
        // down.
        if (StringUtils.isTrimEmpty(value)){
            mPresenter.getUserRooms()
        }else{
            showData(value)
        }

        refreshLayout.setOnRefreshListener(this)
        // There is no paging, because the rooms arrive as one list, so only pull-to-refresh is
        // enabled.
        refreshLayout.setEnableLoadMore(false)
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        if (url.contains("/api/property/getUserRooms")) {
            // Caching before parsing keeps the raw response even if its room list turns out empty.
            SPUtils.getInstance().put(mCacheKey,obj)
            showData(obj)
            refreshLayout.finishRefresh()
        }
    }
    private fun showData(obj:String){
        var bean= GsonUtil.instance.fromJson(obj,RoomBean::class.java)
        if (bean.data!=null){
            var list=bean.data?.roomList
            if (list!=null){
                mAdapter?.replaceData(list)
                // The header follows the first room only, and with an empty list it keeps its
                // earlier text.
                var room=list.getOrNull(0)
                if(room!=null){
                    tv_adress1.text=room.city+room.area+room.town
                    tv_adress2.text=room.community
                }
            }
        }
    }

    override fun onResultFailed(url: String, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        if (url.contains("/api/property/getUserRooms")) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        mPresenter.getUserRooms()
    }
}
