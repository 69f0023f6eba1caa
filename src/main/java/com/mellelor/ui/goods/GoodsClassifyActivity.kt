/*
 * Shows a column of goods categories beside a paged goods list, with search, shopping-cart and
 * add-to-cart actions. onCreate sends two requests: one for the category list and one for the
 * history community. Every reply comes back through onResultSuccess, which tells them apart by a
 * substring of the URL. When the category list arrives, the chosen entry is marked and onRefresh
 * asks for page one of mCategoryId. Pull-to-refresh, load-more and category taps all reuse this
 * path, and pageNum decides whether a page replaces the list or is added to it.
 */
package com.mellelor.ui.goods

import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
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
import com.mellelor.bean.goods.AddCarBean
import com.mellelor.bean.goods.GoodsCategoryListBean
import com.mellelor.bean.goods.LoadGoodsListBean
import com.mellelor.bean.my.HistoryCommunityBean
import com.mellelor.presenter.goods.GoodsPresenter
import com.mellelor.presenter.goods.MyPresenter
import com.mellelor.ui.goods.adpater.GoodsClassifyAdapter
import com.mellelor.ui.goods.adpater.GoodsClassifyListAdapter
import com.mellelor.ui.goods.parameter.ParameterData
import com.mellelor.utils.ActivityStackUtil
import com.mellelor.utils.Config
import com.mellelor.utils.EmptyViewUtils

/**
 * @Description 分类
 */
class GoodsClassifyActivity : BaseActivity(), OnRefreshListener, OnLoadMoreListener {
    private lateinit var mPresenter: GoodsPresenter
    private lateinit var mMyPresenter: MyPresenter
    private lateinit var mClassifyAdapter: GoodsClassifyAdapter
    private lateinit var mClassifyListAdapter: GoodsClassifyListAdapter
    /**
     * Filled from the IntentBuilder.KEY extra, so a caller can preselect a category. If no id is
     * passed, setClassifyData fills it with the first category.
     */
    private var mCategoryId = ""       //商品分类ID
    /**
     * The page to request next. onRefresh resets it to Config.INIT_PAGE and onLoadMore adds one.
     * onResultSuccess compares it with INIT_PAGE to choose between replacing the list and adding
     * to it.
     */
    private var pageNum = Config.INIT_PAGE
    private var per_page = 20
    /**
     * One instance serves every add-to-cart tap. community_id is set when the history reply
     * arrives, while goods_id and quantity are overwritten on each tap.
     */
    private var mParameterData: ParameterData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_classify_layout)
        initImmersionBar(R.color.color_F75451,R.id.toolbar)
        setToolbarBackDrawable()
        setTitle("分类")
        ActivityStackUtil.add(this)
        mPresenter = GoodsPresenter(this)
        mMyPresenter = MyPresenter(this)
        mClassifyAdapter = GoodsClassifyAdapter()
        mParameterData = ParameterData()
        mClassifyListAdapter = GoodsClassifyListAdapter()
        findViewById<RecyclerView>(R.id.classify_rv).adapter = mClassifyAdapter
        findViewById<RecyclerView>(R.id.list_rv).adapter = mClassifyListAdapter

        // The reply to this request fills mParameterData.community_id, which carAdd later sends.
        mMyPresenter.loadHistoryCommunity()
        if (intent.getStringExtra(IntentBuilder.KEY) != null) {
            mCategoryId = intent.getStringExtra(IntentBuilder.KEY)!!
        }
        // Goods are not requested here. They are requested only after this reply reaches
        // setClassifyData, because that is when mCategoryId is settled.
        mPresenter.goodsCategoryList("1", "0")
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        listener()
        mClassifyListAdapter.setEmptyView(EmptyViewUtils.setEmptyViewShop(this,"暂时没有团购"))
    }

    private fun listener() {
        findViewById<TextView>(R.id.search_tv).setOnClickListener {
            IntentBuilder.Builder(this, GoodsSearchActivity::class.java).startActivity()
        }
        mClassifyAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is GoodsCategoryListBean.Data) {
                mCategoryId = item.id
                mClassifyAdapter.setSelect(item)
                // autoRefresh reaches onRefresh through the listener set in onCreate, so the new
                // category starts again from page one.
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
        }
        mClassifyListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is  LoadGoodsListBean.ListBean) {
                mParameterData?.goods_id = item.actId
                mParameterData?.quantity = "1"
                // Each tap adds one unit of the row's actId. The same mParameterData is reused, so
                // its community_id carries over between taps.
                mPresenter.carAdd(mParameterData!!)
            }
        }
        mClassifyListAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position)
            if (item is LoadGoodsListBean.ListBean) {
                IntentBuilder.Builder(this, ProductDetailsActivity::class.java).putExtra(IntentBuilder.KEY, item.actId).startActivity()
            }
        }
        findViewById<FrameLayout>(R.id.car_fl).setOnClickListener {
            IntentBuilder.Builder(this, ShoppingCartActivity::class.java).startActivity()
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        try {
            // Both spinners are stopped on every successful reply, whichever request it was, so
            // neither a refresh nor a load-more stays spinning.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            if (url.contains("goods/get_category_list")) {
                //获取分类列表
                val bean = GsonUtil.instance.fromJson(json, GoodsCategoryListBean::class.java)
                if (bean.data != null && bean.data.isNotEmpty()) {
                    setClassifyData(bean.data)
                }
            } else if (url.contains("index/load_gps_goodslist")) {
                //获取商品列表
                val bean = GsonUtil.instance.fromJson(json, LoadGoodsListBean::class.java)
                if (bean.data != null && (bean.data.list.isNotEmpty() || pageNum == Config.INIT_PAGE)) {
                    // Page one replaces the list, so a category switch drops the old goods (and
                    // one with no goods shows the empty view). Later pages append.
                    if (pageNum == Config.INIT_PAGE) {
                        mClassifyListAdapter.replaceData(bean.data?.list)
                    } else {
                        mClassifyListAdapter.addData(bean.data?.list)
                    }
                } else {
                    // An empty later page appends nothing, so the earlier pages stay as they are.
                    mClassifyListAdapter.addData(bean.data?.list)
                }
            } else if (url.contains("index/load_history_community")) {
                val bean = GsonUtil.instance.fromJson(json, HistoryCommunityBean::class.java)
                if (bean.data != null) {
                    mParameterData?.community_id = bean.data.communityId
                }
            }else if (url.contains("car/add")) {
                //购物车加入
                val bean = GsonUtil.instance.fromJson(json, AddCarBean::class.java)
                if (bean.data != null) {
                    showToast(bean.msg)
                }
            }
        } catch (e: Exception) {
            // Any parse or view error is swallowed here and that reply is dropped.
            // fillInStackTrace only records the trace and does not log it.
            e.fillInStackTrace()
        }
    }

    //设置分类数据
    private fun setClassifyData(data: List<GoodsCategoryListBean.Data>) {
        // When an id was passed in, each category whose id matches is marked. If none matches, no
        // item is highlighted, but goods are still requested for that id. For example, if "7" is
        // passed and there is no category with id "7", the left column shows no selection while
        // the list asks for category 7.
        if (!TextUtils.isEmpty(mCategoryId)) {
            data.forEach {
                if (TextUtils.equals(mCategoryId, it.id)) {
                    it.select = true
                }
            }
        } else {
            // The only caller passes a non-empty list, so data[0] exists. The first category
            // becomes both the highlighted item and the goods filter.
            data[0].select = true
            mCategoryId = data[0].id
        }
        mClassifyAdapter.setNewData(data)
        // Calling onRefresh directly asks for page one of the now-settled mCategoryId.
        onRefresh(findViewById<SmartRefreshLayout>(R.id.refreshLayout))
    }

    /**
     * A failed request also stops both spinners. pageNum keeps whatever value the request was sent
     * with.
     */
    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Going back to the first page makes the next successful reply replace the list instead of
        // adding to it.
        pageNum = Config.INIT_PAGE
        mPresenter.loadGpsGoodslist(pageNum.toString(), "", mCategoryId, per_page.toString())

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The number is raised before the request is sent, so from INIT_PAGE the next load asks
        // for INIT_PAGE + 1, and that reply is added to the list.
        pageNum++
        mPresenter.loadGpsGoodslist(pageNum.toString(), "", mCategoryId, per_page.toString())
    }
}
