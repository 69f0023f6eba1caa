/*
 * Lets the user pick a city from a list that MyPresenter fetches. The list is shown in a ListView
 * with a letter side bar for jumping to a section. Location is started on create, and when the
 * list arrives a "current location" entry carrying the located city is put at its top. Tapping any
 * row posts that row's Data object on the default EventBus and closes the screen.
 */
package com.mellelor.ui.my

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.Lists
import com.xiao.library.utli.LogUtils
import com.xiao.library.widget.SideBar
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.CommunityCityListBean
import com.mellelor.presenter.goods.MyPresenter
import com.mellelor.ui.my.adapter.SelectCityAdapter
import com.mellelor.utils.LocationUtils
import org.greenrobot.eventbus.EventBus

class SelectCityActivity : BaseActivity() {
    private lateinit var mAdapter: SelectCityAdapter

    private lateinit var mPresenter: MyPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startLocation()
        setContentView(R.layout.activity_select_city)
        setToolbarBackDrawable()
        initImmersionBar(R.id.toolbar)
        setTitle("选择城市")

        mPresenter = MyPresenter(this)
        mPresenter.communityCityList()

        mAdapter = SelectCityAdapter(this)
        findViewById<ListView>(R.id.listView).adapter = mAdapter

        findViewById<ListView>(R.id.listView).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The prepended current-location entry is posted the same way as any other city.
                val data = mAdapter.getItem(position) as CommunityCityListBean.Data
                EventBus.getDefault().post(data)
                onBackPressed()
            }
        }

        findViewById<SideBar>(R.id.side_bar).setOnStrSelectCallBack(object : SideBar.ISideBarSelectCallBack {
            override fun onSelectStr(index: Int, selectStr: String) {
                LogUtils.i(selectStr)
                // Counts rows until the first whose firstLetter equals the chosen letter, then
                // selects it and returns. For rows [current, A, A, B], picking "B" selects
                // position 3; a letter with no match leaves the list where it is.
                var position: Int = 0
                mAdapter.getList().forEach {
                    if (selectStr == it.firstLetter) {
                        findViewById<ListView>(R.id.listView).setSelection(position)
                        return
                    }
                    position++
                }
            }
        })
    }

    override fun onResultSuccess(url: String?, json: String?) {
        super.onResultSuccess(url, json)
        if (url!!.contains("community/get_city_list")) {
            try {
                GsonUtil.instance.fromJson(
                    json,
                    CommunityCityListBean.CommunityCityListBeanBaseBean::class.java
                )?.apply {
                    data?.also {
                        // The parsed cities are copied into a new list so the extra entry can sit
                        // at index 0 ahead of them.
                        val newList = Lists.newArrayList<CommunityCityListBean.Data>()
                        newList.addAll(it)
                        CommunityCityListBean.Data().apply {
                            firstLetter = "当前位置"
                            level = false
                            // With no location held yet its city is left empty; the list is
                            // shown all the same.
                            districtName = LocationUtils.getInstance()?.tencentLocation?.city ?: ""
                            newList.add(0, this)
                        }
                        mAdapter.setDataList(newList)
                    }
                }
            } catch (e: Exception) {
                // A parse or binding error is caught here and its stack trace is only refilled;
                // nothing is logged, and the adapter keeps its previous rows.
                e.fillInStackTrace()
            }
        }
    }
}
