/*
 * Shows the notice list: the presenter is asked for notices once on creation, and each reply whose
 * url contains the listNote path adds its rows to the adapter. A tap on a row's image or detail
 * area opens NoticeDetailActivity with that notice's id passed as a string.
 */
package com.mellelor.ui.home

import android.os.Bundle
import androidx.recyclerview.widget.DividerItemDecoration
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.NoticeDataBean
import com.mellelor.bean.home.NoticeListBean
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.ui.home.adpter.NoticeListAdapter
import com.mellelor.utils.EmptyViewUtils
import com.mellelor.widget.MyDividerItemDecoration
import kotlinx.android.synthetic.main.activity_notice_list_layout.*

class NoticeListActivity : BaseActivity() {
    private var mAdapter: NoticeListAdapter? = null
    private lateinit var mPresenter: HomePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notice_list_layout)
        setToolbarBackDrawable()
        initImmersionBars()
        title = "公告"
        mAdapter = NoticeListAdapter()
        recyclerView.adapter = mAdapter
        // Shown while the adapter has no rows, including before the first reply arrives.
        mAdapter?.setEmptyView(EmptyViewUtils.setEmptyViewShop(this, "暂未发现数据"))


        // Adds a divider between rows.
        val itemDecoration = MyDividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        recyclerView.addItemDecoration(itemDecoration)


        // Child-view clicks are handled rather than row clicks, so only the view ids matched below
        // open the detail screen.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as NoticeDataBean
            when (view.id) {
                com.jiaAnJu.property.R.id.img_bg, R.id.lay_detail -> {
                    // Concatenation turns note_id into a String, since NoticeDetailActivity reads
                    // note_id with getStringExtra.
                    IntentBuilder.Builder(recyclerView.context, NoticeDetailActivity::class.java)
                            .putExtra("note_id", "" + bean.note_id).startActivity()
                }
            }
        }

        mPresenter = HomePresenter(this)
        mPresenter.listNote()
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        if (url.contains("user/listNote")) {
            val result = GsonUtil.instance.fromJson<NoticeListBean>(obj, NoticeListBean::class.java)
            if (result.data != null) {
                // addData appends, so the rows of this reply follow any already shown.
                mAdapter?.addData(result.data!!)
            }
        }
    }
}
