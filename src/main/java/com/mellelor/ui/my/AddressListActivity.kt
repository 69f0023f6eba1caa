/*
 * Shows the user's saved shipping addresses in a paged list with pull-to-refresh and load-more. A
 * tapped address is either returned to the caller or opened in AddressEditingActivity. Each
 * refresh or load-more calls MyUserPresenter.listAddress with the page size and page number. The
 * reply comes back through onResultSuccess, which replaces the list for the first page and appends
 * for later ones. pageNum is the state shared by the request side and the reply side, so it is set
 * before each request is sent. The "KEY" extra picks the mode: "1" means pick an address, and
 * anything else means browse and edit.
 */
package com.mellelor.ui.my

import android.os.Bundle
import android.text.TextUtils

import androidx.appcompat.widget.Toolbar

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.AddressListBean
import com.mellelor.bean.my.CityParameter
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.my.adapter.AddressListAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.EmptyViewUtils

import kotlinx.android.synthetic.main.activity_address_list_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddressListActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Mode taken from the "KEY" extra. Only "1" changes behaviour: it makes an item tap send the
     * address back instead of opening it.
     */
    private var mType = ""
    /**
     * The page last requested. onResultSuccess compares it with Config.INIT_PAGE to decide between
     * replacing and appending.
     */
    var pageNum = Config.INIT_PAGE
    var perPage = "20"
    private var mMyPresenter: MyUserPresenter? = null
    /**
     * Created in setRefreshLayout before the first request, because the reply handler writes into
     * it.
     */
    private lateinit var mAdapter: AddressListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_list_layout)
        intent.getStringExtra("KEY")?.run {
            mType = this
        }
        initImmersionBar(R.id.toolbar)
        mMyPresenter = MyUserPresenter(this)
        setToolbar()
        setRefreshLayout()
    }

    private fun setRefreshLayout() {
        mAdapter = AddressListAdapter()
        recyclerView.adapter = mAdapter
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Loads the first page right away. The adapter and both listeners already exist when the
        // reply arrives.
        onRefresh(refreshLayout)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                R.id.edit_add_tv -> {
                    if (item is AddressListBean.Data) {
                        IntentBuilder.Builder(this@AddressListActivity, AddressEditingActivity::class.java)
                                .putExtra("KEY", item)
                                .putExtra("KEY_DATA", true)//true 编辑
                                .startActivity()
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item == null) return@setOnItemClickListener
            if (item is AddressListBean.Data) {
                if (TextUtils.equals(mType, "1")) {
                    // The post is sticky, so a subscriber that registers after this screen closes
                    // still receives the chosen address.
                    EventBus.getDefault().postSticky(item)
                    onBackPressed()
                } else {
                    IntentBuilder.Builder(this@AddressListActivity, AddressEditingActivity::class.java)
                            .putExtra("KEY", item)
                            .putExtra("KEY_DATA", false)//true 编辑
                            .startActivity()
                }
            }
        }
        mAdapter.setEmptyView(EmptyViewUtils.setEmptyViewShop(this, "暂无数据"))
    }

    private fun setToolbar() {
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        title = "我的收货地址"
        setRightText("添加地址")
        setOnMenuItemClickListener(Toolbar.OnMenuItemClickListener {
            IntentBuilder.Builder(this@AddressListActivity, AddressEditingActivity::class.java)
                    .putExtra("KEY_DATA", true)
                    .startActivity()
            // Returning false reports the menu click as not consumed by this listener.
            return@OnMenuItemClickListener false
        })
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("address/listAddress")) {
            val beans = GsonUtil.instance.fromJson(json, AddressListBean::class.java)
            val data = beans?.data
            // An empty first page clears any old rows. An empty later page leaves the list as it
            // is.
            if (data == null || data.isEmpty()) {
                if (Config.INIT_PAGE == pageNum) {
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                }
            } else {
                if (Config.INIT_PAGE == pageNum) {
                    mAdapter.replaceData(data)
                } else {
                    mAdapter.addData(data)
                }
            }

        }
        // Both indicators are stopped on every successful reply, whether or not it came from the
        // address list.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = Config.INIT_PAGE
        mMyPresenter?.listAddress(perPage, (pageNum).toString())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page number is incremented before the request, so pageNum no longer equals INIT_PAGE
        // when the reply arrives, and the rows are appended rather than replacing the list.
        mMyPresenter?.listAddress(perPage, (++pageNum).toString())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: CityParameter) {
        // A CityParameter event, delivered on the main thread, reloads the list from the first
        // page.
        onRefresh(refreshLayout)
    }
}
