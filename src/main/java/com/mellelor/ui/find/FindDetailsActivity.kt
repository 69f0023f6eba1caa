/*
 * Shows one post with its comments and lets the user comment on it and upvote it. onCreate
 * requests the post detail by the id passed as the KEY extra. When that succeeds, the header view
 * holder is bound and the first comment page is requested, and later pages come from load-more.
 * Every response arrives in onResultSuccess and is routed by a substring of its URL. The keyboard
 * listener swaps the upvote view for the send button while the user types.
 */
package com.mellelor.ui.find

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.find.DynamicDetailBean
import com.mellelor.bean.find.FindListBean
import com.mellelor.bean.find.ListCommentBean
import com.mellelor.bean.find.UpvoteBean
import com.mellelor.bean.home.HomeIndex
import com.mellelor.presenter.find.FindPresenter
import com.mellelor.ui.find.adapter.FindDetailsAdapter
import com.mellelor.utils.Config
import com.mellelor.utils.EPSoftKeyBoardListener
import com.mellelor.utils.EPSoftKeyBoardListener.OnSoftKeyBoardChangeListener
import com.mellelor.utils.EmptyViewUtils

import kotlinx.android.synthetic.main.activity_find_details_layout.*

import org.greenrobot.eventbus.EventBus

/**
 *   发现详情
 */
class FindDetailsActivity : BaseActivity(), OnLoadMoreListener, OnSoftKeyBoardChangeListener {
    private  var mFindPresenter: FindPresenter?=null
    private var mAdapter: FindDetailsAdapter?=null
    /**
     * The loaded post, set only by a successful detail response, and upvote clicks do nothing
     * until it is set.
     */
    private var mData: FindListBean.Data?=null
    private var dynaId = ""
    private var pageSize = "20"
    /**
     * Page of the last comment request, which goes back to Config.INIT_PAGE whenever the list
     * reloads from the top.
     */
    private var pageIndex = Config.INIT_PAGE

    private var mFindDetailsViewHolder: FindDetailsViewHolder? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_details_layout)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        // dynaId is only replaced when the extra is present, and otherwise it stays empty.
        if (intent.getStringExtra("KEY") != null) {
            dynaId = intent.getStringExtra("KEY")
        }
        title = "发现"
        EPSoftKeyBoardListener.setListener(this, this)

        mAdapter = FindDetailsAdapter()
        recyclerView.adapter = mAdapter
        mFindDetailsViewHolder = FindDetailsViewHolder(this)
        // The post header lives in add_view outside the RecyclerView, so the adapter holds
        // comments only.
        add_view.addView(mFindDetailsViewHolder?.itemView)


        mFindPresenter = FindPresenter(this)

        // Comments only page forward, and the list reloads from the top only after a detail load
        // or a sent comment.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener(this)
        mFindPresenter?.dynamicDetail(dynaId)
        // Tapping the empty view opens the keyboard on the comment field.
        mAdapter?.setEmptyView(EmptyViewUtils.setEmptyViewOne(this,"",
            View.OnClickListener {
                showInput(conmt_et)
            }))
        clickListener()
    }

    private fun clickListener() {
        // The upvote view toggles the post's upvote, as the list's upvote does.
        more_iv.setOnClickListener {
            mData?.let { mFindPresenter?.upVote(it.dyna_id, if (TextUtils.equals(it.is_upvote, "1")) "0" else "1") }
        }
        send_tv.setOnClickListener {
            // An empty field shows its hint as a toast instead of sending.
            if (!TextUtils.isEmpty(conmt_et.text.toString())) {
                mFindPresenter?.comment(dynaId, conmt_et.text.toString())
            } else {
                ToastUtils.showLong(this, conmt_et.hint.toString())
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With no comments shown, the request restarts at the first page; otherwise it asks for
        // the next one, so INIT_PAGE becomes INIT_PAGE + 1 after the first page has loaded.
        pageIndex = if (mAdapter?.data != null) {
            if (mAdapter?.data != null && mAdapter?.data?.size == 0) {
                Config.INIT_PAGE
            } else {
                pageIndex + 1
            }
        } else {
            Config.INIT_PAGE
        }
        mFindPresenter?.listComment(dynaId, pageSize, pageIndex.toString())
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("dynamic/listComment")) {
            val bean: ListCommentBean = GsonUtil.getInstance().fromJson(json, ListCommentBean::class.java)
            // A null or empty page ends paging with no-more-data, a first page replaces the list
            // and any later page is appended.
            if (bean.data != null && bean.data.isNotEmpty()) {
                if (Config.INIT_PAGE == pageIndex) {
                    mAdapter?.setNewData(bean.data)
                } else {
                    mAdapter?.addData(bean.data)
                }
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData()
            }
            refreshLayout.finishLoadMore()
        }else   if (url.contains("dynamic/comment")) {
            //评论成功
            hideInput()
            // After a comment is posted, the list reloads from the first page so the new comment
            // appears, and the input is cleared. finishRefresh clears the no-more-data state, so
            // the later pages load again.
            pageIndex = Config.INIT_PAGE
            refreshLayout.finishRefresh()
            mFindPresenter?.listComment(dynaId, pageSize, pageIndex.toString())
            conmt_et.setText("")
            showSuccessTips("评论成功")
            // A sticky event stays held by EventBus, so a subscriber that registers later still
            // receives this code 10001 event.
            var index=HomeIndex()
            index.code=10001
            EventBus.getDefault().postSticky(index)
        }else  if (url.contains("dynamic/upvote")) {
            var bean: UpvoteBean = GsonUtil.getInstance().fromJson(json,UpvoteBean::class.java)
            if (bean.data != null&&mData!=null) {
                // Storing the server's state means the next click toggles from it rather than from
                // the old value.
                mData?.is_upvote = bean.data.is_upvote
                more_iv.setImageResource(
                    if (TextUtils.equals(
                            bean.data?.is_upvote,
                            "1"
                        )
                    ) R.mipmap.icon_red_live_image else R.mipmap.fx_dianzan
                )
            }

        }else  if (url.contains("dynamic/dynamicDetail")) {
            var bean: DynamicDetailBean = GsonUtil.getInstance().fromJson(json,DynamicDetailBean::class.java)
            if (bean.data != null) {
                mData = bean.data
                mFindDetailsViewHolder?.bindData(bean.data)
                more_iv.setImageResource(
                    if (TextUtils.equals(
                            bean.data?.is_upvote,
                            "1"
                        )
                    ) R.mipmap.icon_red_live_image else R.mipmap.fx_dianzan
                )
            }
            // Comments load even when the detail has no data, and they always start at the first
            // page.
            pageIndex = Config.INIT_PAGE
            mFindPresenter?.listComment(dynaId, pageSize, pageIndex.toString())
        }
    }

    /**
     * While the keyboard is up, the send button takes the upvote view's place, and keyBoardHide
     * swaps them back.
     */
    override fun keyBoardShow(height: Int) {
        more_iv.visibility = View.GONE
        send_tv.visibility = View.VISIBLE
    }

    override fun keyBoardHide(height: Int) {
        more_iv.visibility = View.VISIBLE
        send_tv.visibility = View.GONE
    }
}
