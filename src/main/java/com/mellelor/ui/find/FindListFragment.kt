/*
 * Shows a paged feed of dynamic posts, filtered by a category strip and a matching tab bar, and
 * loaded through FindPresenter. Requests go out through the presenter, and their replies come back
 * to onResultSuccess or onResultFailed, which branch on a substring of the request URL. mType,
 * mDynaCateId and pageIndex are shared state. onRefresh and onLoadMore send them with every list
 * request, and the result handler reads pageIndex to decide whether to replace or append. The
 * presenter is built in onAttach, so it exists before onViewCreated asks for categories and before
 * onResume reloads the first page.
 */
package com.mellelor.ui.find

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.bean.TabEntity
import com.mellelor.bean.find.FindListBean
import com.mellelor.bean.find.ListCateBean
import com.mellelor.bean.find.UpvoteBean
import com.mellelor.dailog.BottomEditeDialog
import com.mellelor.dailog.BottomHorizontalListDialog
import com.mellelor.presenter.find.FindPresenter
import com.mellelor.ui.find.adapter.FindAddClassifyAdapter
import com.mellelor.ui.find.adapter.FindListAdapter
import com.mellelor.ui.my.CenterLayoutManager
import com.mellelor.utils.Config
import com.mellelor.utils.DataUtli
import com.mellelor.utils.EmptyViewUtils
import kotlinx.android.synthetic.main.fragment_find_list.*

import java.util.ArrayList

class FindListFragment : BaseFragment(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Filled from the arguments in onAttach and sent as the first argument of every listDynamic
     * request.
     */
    private var mType = ""
    private var mAdapter: FindListAdapter? = null
    private var mFindPresenter: FindPresenter? = null
    private var keyword = ""
    /**
     * Sent as a string with every list request.
     */
    private var pageSize = "20"
    /**
     * onRefresh resets it to Config.INIT_PAGE, onLoadMore increments it, and a failed load-more
     * decrements it. onResultSuccess replaces the list only while it equals INIT_PAGE and appends
     * otherwise.
     */
    private var pageIndex=Config.INIT_PAGE


    private var mAdapterClassify: FindAddClassifyAdapter? = null
    /**
     * "0" matches the id of the "全部" entry that onResultSuccess inserts at index 0. Tab selection
     * and strip clicks overwrite it before they refresh.
     */
    private  var mDynaCateId="0"

    /**
     * One dialog instance serves both the more_iv and forward_tv buttons; it is reloaded with
     * DataUtli.getForward() each time it opens.
     */
    private var mDialog: BottomHorizontalListDialog? = null

    private var isAnimator = false
    /**
     * Holds the row whose child view was tapped last. The dialog's item click and the upvote
     * toggle both act on this row.
     */
    private var mItem: FindListBean.Data? =null

    companion object {
        /**
         * The type goes in the arguments, so a fragment the system recreates keeps it; onAttach
         * reads it into mType, which every listDynamic request passes.
         */
        fun getInstance(type: String): FindListFragment {
            val f = FindListFragment()
            f.arguments = Bundle().apply { putString("type", type) }
            return f
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mType = arguments?.getString("type") ?: ""
        mFindPresenter = FindPresenter(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The reply fills both the category strip and the tab bar, in the listCate branch of
        // onResultSuccess.
        mFindPresenter?.listCate()
        refreshLayout?.setOnRefreshListener(this)
        refreshLayout?.setOnLoadMoreListener(this)
        mDialog = BottomHorizontalListDialog(view.context)

        mAdapter = FindListAdapter()
        recyclerView.adapter = mAdapter

        mAdapterClassify = FindAddClassifyAdapter()

        var manager = CenterLayoutManager(getBaseActivity())
        manager.orientation = LinearLayout.HORIZONTAL
        classify_rv.layoutManager = manager
        classify_rv.adapter = mAdapterClassify

        setListener()

        mAdapter?.setEmptyView(EmptyViewUtils.setEmptyViewShop(getBaseActivity(), "暂未发现数据"))


        // Whatever index i is tapped, the same report dialog opens for mItem's dyna_id. The
        // isShowing check means the tap acts only while the dialog is visible, and the dialog is
        // then dismissed.
        mDialog?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder>?,
                view: View?,
                i: Int
            ) {
                mDialog?.let {
                    if (it.isShowing) {
                        mItem?.let {
                            dialog(it.dyna_id)
                        }
                        mDialog?.dismiss()
                    }
                }

            }
        })

        // Tab positions line up with mAdapterClassify positions because both lists start with "全部"
        // and then follow the response order. Tab 2, for example, maps to the second category
        // returned by listCate.
        tl_top_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                var item = mAdapterClassify?.getItem(position)
                if (item is ListCateBean.Data) {
                    mDynaCateId = item.dyna_cate_id
                    mAdapterClassify?.setSelect(item)
                    classify_rv.smoothScrollToPosition(position)
                    onRefresh(refreshLayout)
                }
            }
            override fun onTabReselect(position: Int) {

            }
        })

    }

    /**
     * An empty entry shows an error tip and leaves the dialog open. Otherwise the report is sent,
     * the keyboard is hidden and the dialog closes. The server's message is shown as a toast in
     * the dynamic/report branch.
     */
    private fun dialog(id: String) {
        var reportDialog = BottomEditeDialog(getBaseActivity())
        reportDialog.setTitleText("举报")
        reportDialog.setHint("请输入举报内容")
        reportDialog.setRemarks("")
        reportDialog.setOnClickListener(
            "提交",
            View.OnClickListener {
                if (!TextUtils.isEmpty(reportDialog.editText)) {
                    mFindPresenter?.report(id,reportDialog.editText)
                    hideInput()
                    reportDialog.dismiss()
                } else {
                    showErrorTips("请输入举报内容")
                }

            })
        reportDialog.show()

    }

    override fun getLayout(): Int {
        return R.layout.fragment_find_list
    }

    /**
     * Reloads page one every time the fragment resumes, so returning from the detail or add
     * screens shows the current feed.
     */
    override fun onResume() {
        super.onResume()
        onRefresh(refreshLayout)
    }

    private fun setListener() {

        // A tap on a row opens FindDetailsActivity with the post's dyna_id under "KEY".
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            var item = adapter.getItem(position)
            if (item is FindListBean.Data) {
                IntentBuilder.Builder(context, FindDetailsActivity::class.java)
                    .putExtra("KEY",item.dyna_id)
                    .startActivity()
            }
        }

        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            var item = adapter.getItem(position)
            if (item != null) {
                // Saved before the switch so that the dialog listener and the upvote branch can
                // read the tapped row later.
                mItem = item as FindListBean.Data
                when(view.id){
                    com.jiaAnJu.property.R.id.more_iv->{
                        mDialog?.let {
                            if (!it.isShowing) {
                                mDialog?.setNewData(DataUtli.getForward())
                                mDialog?.show()
                            }
                        }
                    }
                    // Opens the same detail screen as a tap on the whole row.
                    R.id.brows_num->{
                        IntentBuilder.Builder(context, FindDetailsActivity::class.java)
                            .putExtra("KEY",mItem?.dyna_id)
                            .startActivity()
                    }
                    R.id.forward_tv->{
                        mDialog?.let {
                            if (!it.isShowing) {
                                mDialog?.setNewData(DataUtli.getForward())
                                mDialog?.show()
                            }
                        }
                    }
                    // Sends "0" when the row's is_upvote is "1" and "1" otherwise. The row changes
                    // only when the dynamic/upvote reply arrives.
                    R.id.dyna_comment_total->{
                        mItem?.let {
                            mFindPresenter!!.upVote(it.dyna_id,if(TextUtils.equals(mItem?.is_upvote,"1")) "0" else "1")
                        }

                    }
                }
                }
            }

        mAdapterClassify?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any?, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {

                var item = adapter?.getItem(position)
                if (item is ListCateBean.Data) {
                    mDynaCateId = item.dyna_cate_id
                    mAdapterClassify?.setSelect(item)
                    classify_rv.smoothScrollToPosition(position)
                    onRefresh(refreshLayout)
                }
            }
        })

        // The scroll is posted so it runs after any pending layout pass. The button is hidden
        // right away, without waiting for the scroll listener.
        hui_iv.setOnClickListener {
            recyclerView.post(Runnable {
                recyclerView.smoothScrollToPosition(0)
                hui_iv.visibility= View.INVISIBLE
            })
        }

        add_fin_iv.setOnClickListener {
            IntentBuilder.Builder(context, FindAddActivity::class.java).startActivity()
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            var mScrollThreshold = 0
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Takes the last attached child and its adapter position. If that position is 5,
                // for example, the back-to-top button shows; at 4 or below it hides. Each
                // visibility change is guarded, so it is set only when it actually differs.
                val lastView = recyclerView.layoutManager?.getChildAt(recyclerView.layoutManager?.childCount!!-1)

                if(lastView!=null){
                    val position=recyclerView.layoutManager?.getPosition(lastView)
                    if(position!=null){
                        // show the back-to-top button once past the fifth item
                        if(position>4){
                            if(hui_iv.visibility==View.INVISIBLE)hui_iv.visibility= View.VISIBLE
                        }else{
                            if(hui_iv.visibility==View.VISIBLE)hui_iv.visibility= View.INVISIBLE
                        }
                    }
                }

            }
        })

    }

    fun initAnimator(
        propertyName: String,
        view: View,
        hideAtEnd: Boolean,
        start: Float,
        end: Float
    ) {
        // The animation goes start → end → 0 → 0 over 1000 ms, so the property ends at 0 whatever
        // end is. Visibility changes only when the animation ends: GONE when hideAtEnd is true, VISIBLE
        // otherwise.
        val animator = ObjectAnimator.ofFloat(view, propertyName, start, end,0f,0f)
        animator.duration = 1000
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(arg0: Animator) {}
            override fun onAnimationRepeat(arg0: Animator) {}
            override fun onAnimationEnd(arg0: Animator) {
                if (hideAtEnd) {
                    view.visibility = View.GONE
                } else {
                    view.visibility=View.VISIBLE
                }
            }

            override fun onAnimationCancel(arg0: Animator) {}
        })
        animator.start()
    }

    /**
     * All four branches, and any other URL, end by finishing both the refresh and the load-more
     * indicators.
     */
    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        if (url.contains("dynamic/listDynamic")) {
            var data = GsonUtil.getInstance().fromJson(obj, FindListBean::class.java)
            if(data.data.isEmpty()){
            }
            // On the first page, for example after a tab change, the list is replaced. A load-more
            // with pageIndex 2 appends its 20 items after the ones already shown.
            if(pageIndex==Config.INIT_PAGE){
                mAdapter?.replaceData(data.data)
            }else{
                mAdapter?.addData(data.data)
            }
        }else if(url.contains("dynamic/listCate")){
            var data=GsonUtil.getInstance().fromJson(obj,ListCateBean::class.java)

            if(data?.data!=null&&data?.data?.size!!>0){
                mAdapterClassify?.replaceData(data?.data)
            }
            //添加全部数据
            var items= ListCateBean.Data("0","全部",true)
            mAdapterClassify?.addData(0,items)

            // Built from the same response in the same order, with "全部" first. The tab bar's icon
            // arguments are passed as 0.
            var tabs:ArrayList<CustomTabEntity> = ArrayList()
            tabs.add(TabEntity("全部",0,0))
            if(data?.data!=null&&data?.data?.size!!>0){
                for (cate in data?.data!!){
                    tabs.add(TabEntity(cate.dyna_cate_name, 0, 0))
                }
            }

            tl_top_layout?.setTabData(tabs)
            // Puts the highlight back on the first tab after the tabs are rebuilt.
            tl_top_layout?.currentTab=0
        }else if(url.contains("dynamic/report")){
            var data = GsonUtil.getInstance().fromJson(obj, BaseBean::class.java)
            showToast(data.msg)
        }else if(url.contains("dynamic/upvote")){
            var data = GsonUtil.getInstance().fromJson(obj, UpvoteBean::class.java)
            if(data.data!=null){
                // Finds the first row with the returned dyna_id, copies its new total and upvote
                // flag, and stops. notifyDataSetChanged then redraws the whole list.
                for (item in mAdapter?.data!!){
                    if(TextUtils.equals(data.data?.dyna_id,item?.dyna_id)){
                        item.dyna_upvote_total=data.data?.dyna_upvote_total!!
                        item.is_upvote = data.data?.is_upvote!!
                        break
                    }
                }
            }
            mAdapter?.notifyDataSetChanged()
        }
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    /**
     * On failure the indicators are finished too, so the user can pull again. A failed load-more
     * gives its page back, so the next one asks for it again.
     */
    override fun onResultFailed(url: String, `object`: Any?, json: String) {
        super.onResultFailed(url, `object`, json)
        if (url.contains("dynamic/listDynamic") && pageIndex > Config.INIT_PAGE) pageIndex--
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request. On success the results are appended, and on
        // failure onResultFailed rolls the page back.
        pageIndex++
                   mFindPresenter?.listDynamic(mType, keyword, pageSize, pageIndex.toString(),mDynaCateId)
    }

    /**
     * Also called directly by tab selection, strip clicks and onResume, passing the fragment's own
     * refreshLayout. It always restarts from the first page with the current category.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex=Config.INIT_PAGE
        mFindPresenter?.listDynamic(mType, keyword, pageSize, pageIndex.toString(),mDynaCateId)
    }
}
