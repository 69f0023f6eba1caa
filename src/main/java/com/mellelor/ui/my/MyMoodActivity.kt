/*
 * Shows the signed-in user's own posts as a paged list with pull-to-refresh and load-more, and
 * lets them open a post, start a new one (directly or from a photo), or delete one. Both refresh
 * and load-more ask FindPresenter.myDynamic for a page. Answers come back through onResultSuccess,
 * which tells requests apart by URL. On the first page it replaces the rows, otherwise it appends
 * them, and it always ends the refresh and load animations. Deleting runs in three steps: a row's
 * more button records the row in mItem and opens a bottom list dialog, any pick there opens a
 * confirmation popover, and a confirmed delete triggers a fresh reload when its success arrives.
 */
package com.mellelor.ui.my

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.MyDynamicBean
import com.mellelor.dailog.BottomHorizontalListDialog
import com.mellelor.dailog.PopoverDialog
import com.mellelor.presenter.find.FindPresenter
import com.mellelor.ui.find.FindAddActivity
import com.mellelor.ui.find.FindDetailsActivity
import com.mellelor.ui.my.adapter.MyMoodAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.DataUtli
import com.mellelor.utils.EmptyViewUtils

class MyMoodActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {

    private var mAdapter: MyMoodAdapter? = null

    private var mFindPresenter: FindPresenter? = null

    private var mDialog: BottomHorizontalListDialog? = null

    /**
     * Set on every child click of a row and read later by the bottom dialog's listener, so it must
     * hold the row whose more button was tapped.
     */
    private var mItem: MyDynamicBean.ListBean? = null

    private var pageSize: String = "20"

    /**
     * Reset to Config.INIT_PAGE by onRefresh and pre-incremented by onLoadMore; onResultSuccess
     * compares it with INIT_PAGE to choose replace or append.
     */
    private var pageIndex: Int = Config.INIT_PAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.mellelor.R.layout.activity_my_mood_layout)
        initImmersionBars()
        mAdapter = MyMoodAdapter()
        mDialog = BottomHorizontalListDialog(this)
        mFindPresenter = FindPresenter(this)

        // Both listeners go on the same layout; a nullable lookup means a missing view skips the
        // call instead of throwing.
        with(findViewById<SmartRefreshLayout?>(com.mellelor.R.id.refreshLayout)) {
            this?.setOnRefreshListener(this@MyMoodActivity)
        }
        with(findViewById<SmartRefreshLayout?>(com.mellelor.R.id.refreshLayout)) {
            this?.setOnLoadMoreListener(this@MyMoodActivity)
        }
        with(findViewById<RecyclerView?>(com.mellelor.R.id.recyclerView)) {
            this?.adapter = mAdapter
        }
        mAdapter?.emptyView = EmptyViewUtils.setEmptyViewShop(this, "暂无心情记录")

        findViewById<ImageView>(com.mellelor.R.id.back_iv).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(com.mellelor.R.id.add_fin_iv).setOnClickListener {
            IntentBuilder.Builder(this, FindAddActivity::class.java)
                .startActivity()
        }
        findViewById<ImageView>(com.mellelor.R.id.hui_iv).setOnClickListener {
            camera()
        }
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? MyDynamicBean.ListBean)?.run {
                IntentBuilder.Builder(this@MyMoodActivity, FindDetailsActivity::class.java)
                    .putExtra("KEY", dyna_id)
                    .startActivity()
            }
        }
        // The row is stored for any child view, but only the more button opens the dialog.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            adapter.getItem(position)?.let {
                mItem = it as MyDynamicBean.ListBean
                if (view.id == com.jiaAnJu.property.R.id.more_iv) {
                    // Loading and showing happen only while the dialog is hidden, so a second tap
                    // cannot reload or re-show it.
                    mDialog?.takeIf { !it.isShowing }?.also {
                        mDialog?.setNewData(DataUtli.getDelForward())
                        mDialog?.show()
                    }
                }
            }
        }
        // The listener ignores which entry was picked; every pick leads to the delete confirmation
        // for mItem.
        mDialog?.setOnItemClickListener { _, _, _ ->
            mDialog?.takeIf { it.isShowing }?.also {
                mItem?.run {
                    dialog(dyna_id)
                }
                mDialog?.dismiss()
            }
        }
    }

    /**
     * Builds a confirmation popover for the given post id; confirming sends delDynamic and closes
     * it, and the result returns through onResultSuccess.
     */
    fun dialog(id: String) {
        PopoverDialog(this).apply {
            setMassage("您确定要删除这条帖子吗？")
            setOnClickListener {
                with(mFindPresenter) {
                    this?.delDynamic(id)
                }
                dismiss()
            }
            show()
        }
    }

    override fun onPhotoActivityResult(uri: Uri?) {
        super.onPhotoActivityResult(uri)
        // The photo path goes under the same "KEY" extra name that the details screen uses for a
        // post id.
        IntentBuilder.Builder(this, FindAddActivity::class.java)
            .putExtra("KEY", uri?.path)
            .startActivity()
    }

    override fun onResume() {
        super.onResume()
        // Every return to this screen reloads from the first page, including after a new post is
        // added.
        if (findViewById<SmartRefreshLayout?>(com.mellelor.R.id.refreshLayout) != null) {
            onRefresh(findViewById<SmartRefreshLayout>(com.mellelor.R.id.refreshLayout))
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Requests are matched by a substring of their URL.
        if (url.contains("dynamic/delDynamic")) {
            showToast("删除成功")
            onRefresh(findViewById<SmartRefreshLayout>(com.mellelor.R.id.refreshLayout))
        } else if (url.contains("dynamic/myDynamic")) {
            val bean = GsonUtil.getInstance().fromJson(json, MyDynamicBean::class.java)
            // proceeds whenever the list is present, empty or not
            bean?.data?.takeIf { it.list?.isNotEmpty() != null }?.also {
                // The count label shows only when total_dynamic is non-empty and not "0"; e.g. "5"
                // makes it visible with 5 in the text, and "0" hides it.
                if (!TextUtils.isEmpty(bean.data?.total_dynamic) && !TextUtils.equals(
                        "0",
                        bean.data?.total_dynamic
                    )
                ) {
                    findViewById<TextView>(R.id.total_dynamic).apply {
                        this.text = "我发布过${bean.data?.total_dynamic}条帖子记录"
                        this.visibility = View.VISIBLE
                    }
                } else {
                    findViewById<TextView>(R.id.total_dynamic).visibility = View.GONE
                }
                // After a refresh the index equals INIT_PAGE, so the rows are replaced; after one
                // load-more it is INIT_PAGE + 1, so the new page is appended.
                if (pageIndex == Config.INIT_PAGE) {
                    mAdapter?.replaceData(bean.data?.list)
                } else {
                    mAdapter?.addData(bean.data?.list)
                }
            }
        }
        // Both indicators are stopped after any result, so whichever one is running ends.
        findViewById<SmartRefreshLayout?>(com.mellelor.R.id.refreshLayout)?.finishRefresh()
        findViewById<SmartRefreshLayout?>(com.mellelor.R.id.refreshLayout)?.finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = Config.INIT_PAGE
        mFindPresenter?.myDynamic(pageSize, pageIndex.toString())
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The index advances before the request is sent, so the response is treated as a later
        // page.
        mFindPresenter?.myDynamic(pageSize, (++pageIndex).toString())
    }
}
