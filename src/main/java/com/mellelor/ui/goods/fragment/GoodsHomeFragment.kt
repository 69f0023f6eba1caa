/*
 * Shows the shopping home screen for a community. On attach it asks for the history community, and
 * that reply starts the requests for slider and category data, navigation icons, recent buys and a
 * share picture. Every network reply comes back through onResultSuccess, which picks a branch by a
 * substring of the URL and fills the adapter's own items, the slider header or the horizontal
 * category and goods footer. The footer goods list is paged: pageNum and mCategoryId are shared by
 * category clicks, the load-more callback and the goods-list branch, which replaces the list on
 * the first page and appends on later pages. Sharing downloads the picture from the share reply on
 * a background thread and hands it to WeChat, and sticky EventBus events report the share result
 * or reload the community.
 */
package com.mellelor.ui.goods.fragment

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.xiao.library.base.BaseInFragment
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.NetOk
import com.xiao.library.utli.PreferencesUtils
import com.xiao.library.utli.ToastUtils
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.bean.goods.BuyGoodsListBean
import com.mellelor.bean.goods.IndexInfoBean
import com.mellelor.bean.goods.LoadGoodsListBean
import com.mellelor.bean.goods.NavigatIconBean
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.home.UserShareBean
import com.mellelor.bean.login.LoginSelectBean
import com.mellelor.bean.login.WeiXinLoginBean
import com.mellelor.bean.my.HistoryCommunityBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.cq.wxapi.IwxapiPayUtlis
import com.mellelor.dailog.BottomHorizontalListDialog
import com.mellelor.presenter.goods.GoodsPresenter
import com.mellelor.presenter.goods.MyPresenter
import com.mellelor.ui.goods.GoodsClassifyActivity
import com.mellelor.ui.goods.GoodsSearchActivity
import com.mellelor.ui.goods.ProductDetailsActivity
import com.mellelor.ui.goods.adpater.GoodsHomeAdapter
import com.mellelor.ui.goods.adpater.GoodsHomeViewHolder
import com.mellelor.ui.goods.adpater.GoodsHorizontalVIewHolder
import com.mellelor.ui.my.SelectStoreActivity
import com.mellelor.utils.Config
import com.mellelor.utils.DataUtli
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.UserUtils
import com.mellelor.utils.Util

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 功能介绍：首页
 */
class GoodsHomeFragment : BaseInFragment(), ViewClickListener, OnLoadMoreListener {


    private lateinit var mPresenter: GoodsPresenter
    private var mAdapter: GoodsHomeAdapter? = null
    private var mGoodsHomeViewHolder: GoodsHomeViewHolder? = null
    private var mGoodsHorizontalVIewHolder: GoodsHorizontalVIewHolder? = null

    internal var mDialog: BottomHorizontalListDialog? = null
    lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Category whose goods fill the footer list; it is set to "0" when the slider list is empty or
     * to a clicked category's id, and it is reused by every load-more request.
     */
    private var mCategoryId: String = ""
    /**
     * Taken from UserUtils when the view is created and replaced by the history-community reply;
     * it is sent with the index, goods, recent-buys and share requests.
     */
    private var mCommunityId: String = ""
    /**
     * Page of the footer goods list last requested. It is reset to Config.INIT_PAGE whenever the
     * category changes and raised by one on each load-more, so the goods-list branch knows whether
     * to replace or append.
     */
    private var pageNum = Config.INIT_PAGE
    private var per_page = 20
    /**
     * Set from the share-code reply; the share dialog downloads whatever path this holds at the
     * moment an item is tapped.
     */
    internal var mShareImagePath = ""
    protected lateinit var mMyPresenter: MyPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mPresenter = GoodsPresenter(this)
        mMyPresenter = MyPresenter(this)
        // Registration happens in onAttach and removal in onDestroy, so events are received while
        // the view does not exist. It follows the presenters, which a sticky event delivered at
        // registration already uses.
        EventBus.getDefault().register(this)
        mAdapter = GoodsHomeAdapter()
        // The dialog is filled with the entries from DataUtli.getShare(); clicking an entry that
        // is a LoginSelectBean starts a share (see listener).
        mDialog = BottomHorizontalListDialog(baseActivity)
        mDialog?.setNewData(DataUtli.getShare())
        mAdapter!!.setViewClickListener(this)
        mGoodsHomeViewHolder = GoodsHomeViewHolder(context)
        val mView = View.inflate(this.context, R.layout.item_goods_horizontal_list_view_layout, null)
        mGoodsHorizontalVIewHolder =
            GoodsHorizontalVIewHolder(mView, this)
        //获取小区id
        mMyPresenter.loadHistoryCommunity()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_goods_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A stored community id is used for requests until the history-community reply replaces
        // it.
        if (!TextUtils.isEmpty(UserUtils.getInstance()?.communityIdData)) {
            mCommunityId = UserUtils.getInstance().communityIdData
        }
        mRefreshLayout = view.findViewById(com.xiao.library.R.id.refreshLayout)
        // Only pulling up is enabled: there is no pull-to-refresh, and onLoadMore asks for the
        // next page of the footer goods list.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setEnableLoadMore(true)
        mRefreshLayout.setOnLoadMoreListener(this)

        val view = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        view.adapter = mAdapter
        // The slider holder becomes the header and the horizontal holder the footer; the adapter's
        // own items (icon row at 0, recent buys at 1) sit between them.
        mAdapter?.setHeaderView(mGoodsHomeViewHolder?.itemView)
        mAdapter?.setFooterView(mGoodsHorizontalVIewHolder?.itemView)
        listener()
    }

    private fun listener() {
        requireView().findViewById<TextView>(R.id.search_tv).setOnClickListener {
            IntentBuilder.Builder(context, GoodsSearchActivity::class.java).startActivity()
        }
        requireView().findViewById<TextView>(R.id.share_tv).setOnClickListener {
            //分享

            if (Util.isWeixinAvilible(baseActivity)) {
                // The isShowing check keeps a second tap from showing the dialog again while it is
                // open.
                if (mDialog != null && !mDialog!!.isShowing) {
                    mDialog?.show()
                }
            } else {
                ToastUtils.showLong(baseActivity, "您没有安装微信")
            }
        }

        requireView().findViewById<TextView>(R.id.name_tv).setOnClickListener {
            //选择小区
            IntentBuilder.Builder(context, SelectStoreActivity::class.java).putExtra("KEY", "2").startActivity()

        }
        mDialog?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // 下载分享图片后分享到微信
                val obj = adapter.getItem(i)
                // Only LoginSelectBean entries start a share, and the bean's type is passed to the
                // WeChat share call.
                if (obj is LoginSelectBean) {
                    showProgress()
                    // The bitmap is fetched off the main thread; its callbacks post back through
                    // the RecyclerView to touch the progress and dialog, unless the view is gone.
                    Thread(Runnable {
                        Utils.getBitmap(mShareImagePath, object : NetOk {
                            override fun getBitmapEr() {
                                view?.findViewById<RecyclerView>(R.id.recyclerView)?.post {
                                    hideProgress()
                                    ToastUtils.showLong(baseActivity, "分享失败")
                                    mDialog?.dismiss()
                                }
                            }

                            override fun getBitmap(bitmap: Bitmap) {
                                view?.findViewById<RecyclerView>(R.id.recyclerView)?.post {
                                    hideProgress()
                                    mDialog?.dismiss()
                                }
                                // This call sits outside the posted block, so it runs on whichever
                                // thread delivers the callback and does not wait for the dialog to
                                // close.
                                IwxapiPayUtlis.getInstance(baseActivity).share(obj.type, bitmap)
                            }
                        })
                    }).start()
                }
            }
        })

    }


    /**
     * Requests are chained through this method: the history-community reply posts the index,
     * navigation and share requests, the navigation reply requests recent buys, and the index
     * reply may request the first goods page. Any exception (a null url, a parse failure,
     * requireView with no view) is caught at the end and that reply is dropped.
     */
    override fun onResultSuccess(url: String?, json: String?) {
        super.onResultSuccess(url, json)
        try {
            if (url!!.contains("index/index_info")) {
                val bean = GsonUtil.instance.fromJson<IndexInfoBean>(json, IndexInfoBean::class.java)
                if (bean?.data != null) {
                    mGoodsHomeViewHolder?.setDataList(bean.data?.slider_list)
                    mGoodsHorizontalVIewHolder?.bindData(bean.data?.category_list)
                    // Only when the slider list is missing or empty does this branch request the
                    // first goods page, with category "0"; otherwise the footer waits for a
                    // category click or load-more.
                    if (bean.data?.slider_list == null || bean.data?.slider_list?.size == 0) {
                        mCategoryId = "0"

                        pageNum = Config.INIT_PAGE
                        mPresenter.loadGpsGoodslist(pageNum.toString(), mCommunityId, mCategoryId, per_page.toString())
                    }
                }
            } else if (url.contains("index/load_new_buy_goodslist")) {
                val bean = GsonUtil.instance.fromJson<BuyGoodsListBean>(json, BuyGoodsListBean::class.java)
                // The recent-buys item is inserted at position 1, after the icon row, only if the
                // adapter has none yet; a missing or empty list removes it.
                if (bean?.data != null && bean.data.isNotEmpty()) {
                    if (mAdapter?.isNullOrEmpty(HomeItemEntity.TYPE_LIST) == true) {
                        mAdapter?.addData(1, HomeItemEntity(HomeItemEntity.TYPE_LIST, bean.data))
                    }
                } else {
                    mAdapter?.removes(HomeItemEntity.TYPE_LIST)
                }
            } else if (url.contains("index/get_navigat")) {
                val bean = GsonUtil.instance.fromJson<NavigatIconBean>(json, NavigatIconBean::class.java)
                if (bean?.data != null) {
                    // The icon row is added at position 0 only once; later replies leave an
                    // existing row in place.
                    val add = mAdapter!!.isNullOrEmpty(HomeItemEntity.TYPE_ICON)
                    if (add) {
                        mAdapter?.addData(0, HomeItemEntity(HomeItemEntity.TYPE_ICON, bean))
                    }
                }
                // Recent buys are requested here, after the icon row is placed, even when the
                // navigation data is missing, always with page Config.INIT_PAGE and size "20".
                mPresenter.loadNewBuyGoodsList(Config.INIT_PAGE.toString(), mCommunityId, "20")
            } else if (url.contains("index/load_gps_goodslist")) {
                val bean = GsonUtil.instance.fromJson<LoadGoodsListBean>(json, LoadGoodsListBean::class.java)
                if (bean?.data?.list != null) {
                    // Example: after a category click pageNum equals INIT_PAGE and the reply
                    // replaces the footer list; after one load-more it is INIT_PAGE + 1 and the
                    // reply is appended.
                    if (pageNum == Config.INIT_PAGE) {
                        mGoodsHorizontalVIewHolder?.setNewData(bean.data?.list)
                    } else {
                        mGoodsHorizontalVIewHolder?.getAddData(bean.data?.list)
                    }
                }
                // Load-more is finished even when the list is missing, so the loading footer does
                // not stay open.
                mRefreshLayout.finishLoadMore()

            } else if (url.contains("user/user_index_shareqrcode")) {
                val bean = GsonUtil.instance.fromJson<UserShareBean>(json, UserShareBean::class.java)
                if (bean?.data != null) {
                    mShareImagePath = bean.data.image_path
                }
            } else if (url.contains("index/load_history_community")) {
                val bean = GsonUtil.instance.fromJson<HistoryCommunityBean>(json, HistoryCommunityBean::class.java)
                if (bean?.data != null) {
                    // The new id is saved to preferences and used by the three requests below;
                    // each is posted through a view, so it runs on the UI thread after this
                    // callback returns.
                    mCommunityId = bean.data.communityId
                    // The title is a fixed string; the community's own name goes into address_tv.
                    requireView().findViewById<TextView>(R.id.name_tv).text = "晴川社区团购"
                    PreferencesUtils.putString(PreferUtils.COMMUNITY_ID, bean.data.communityId)
                    requireView().findViewById<TextView>(R.id.address_tv).text = bean.data.communityName
                    //当前社区下的首页数据
                    requireView().findViewById<TextView>(R.id.name_tv).post { mPresenter.indexInfo(mCommunityId) }
                    requireView().findViewById<TextView>(R.id.address_tv).post { mPresenter.getNavigat() }
                    requireView().findViewById<TextView>(R.id.share_tv).post { mPresenter.userIndexShareCode(mCommunityId) }
                } else {
                    // Without a history community the user is sent to choose one with KEY "1",
                    // whereas tapping name_tv opens the same screen with KEY "2".
                    IntentBuilder.Builder(baseActivity, SelectStoreActivity::class.java).putExtra("KEY", "1").startActivity()
                }
            }
        } catch (e: Exception) {
            e.fillInStackTrace()
        }

    }

    /**
     * Handles clicks forwarded by the adapter and holders: code selects the kind of item, and
     * within "click" the value of i chooses between opening a product's details by actId and
     * opening the classify screen.
     */
    override fun onClickListener(i: Int, code: String, obj: Any?) {
        when (code) {
            "0" -> {
                if (obj is NavigatIconBean.Data) {
                    IntentBuilder.Builder(baseActivity, GoodsClassifyActivity::class.java).putExtra("KEY", obj.link).startActivity()
                }
            }
            "DATA" -> {
                if (obj is IndexInfoBean.Category) {
                    // Choosing a category restarts paging at Config.INIT_PAGE, so its reply
                    // replaces the footer list instead of appending to it.
                    mCategoryId = obj.id
                    pageNum = Config.INIT_PAGE
                    mPresenter.loadGpsGoodslist(pageNum.toString(), mCommunityId, mCategoryId, per_page.toString())
                }
            }
            "click" -> {
                if (i == 1002) {
                    if (obj is LoadGoodsListBean.ListBean) {
                        IntentBuilder.Builder(baseActivity, ProductDetailsActivity::class.java).putExtra("KEY", obj.actId).startActivity()
                    }
                } else if (i == 1003) {
                    IntentBuilder.Builder(baseActivity, GoodsClassifyActivity::class.java).startActivity()
                }
            }
        }
    }

    /**
     * Because the subscription is sticky, the last posted HistoryCommunityBean is delivered on
     * registration as well as on later posts, and each delivery restarts the home data chain by
     * re-requesting the history community.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStickyEventBusCome(event: HistoryCommunityBean?) {
        if (event != null) {
            mMyPresenter.loadHistoryCommunity()
        }
    }

    /**
     * Delivered on the main thread; being sticky, a share result posted before registration is
     * also delivered once this fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStickyEventBusCome(event: WeiXinLoginBean?) {
        // Code "122" marks a successful share. The share dialog was closed when the picture was
        // handed to WeChat, so success is reported whenever the dialog exists (it is dismissed
        // again if still open).
        if (event != null && TextUtils.equals("122", event.code)) {
            if (mDialog != null) {
                mDialog?.dismiss()
                ToastUtils.showLong(baseActivity, "分享成功")
            } else {
                ToastUtils.showLong(baseActivity, "分享失败")
            }
        }
    }

    /**
     * pageNum is raised before the request, so the goods-list branch sees a value above INIT_PAGE
     * and appends the reply.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageNum += 1
        mPresenter.loadGpsGoodslist(pageNum.toString(), mCommunityId, mCategoryId, per_page.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    companion object {
        /**
         * Returns a new fragment on every call; no instance is cached.
         */
        fun getInstance(): GoodsHomeFragment {
            return GoodsHomeFragment()
        }
    }
}
