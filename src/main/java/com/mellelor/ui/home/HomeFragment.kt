/*
 * Builds the home screen from three requests that start as soon as the fragment is attached:
 * recommended news, ad and category data, and notices. onResultSuccess tells the responses apart
 * by URL, merges each into one shared HomeDataList and hands the whole object to the adapter
 * again. Banner ads are split by area into a top list and a middle list, and the two banner click
 * listeners index into those lists by position. Every click ends in appCateJumpVal, which opens a
 * web page or, through statActivty, a native screen, a sticky tab-switch event or a presenter
 * request. onResume fills the location label.
 */
package com.mellelor.ui.home

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.StringUtils
import com.xiao.library.base.BaseInFragment
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.ToastUtils
import com.mellelor.MainActivity
import com.mellelor.R
import com.mellelor.bean.home.HomeDataList
import com.mellelor.bean.home.HomeIndex
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.home.ListAdCateBean
import com.mellelor.bean.home.NewsData
import com.mellelor.bean.home.NewsListBean
import com.mellelor.bean.home.NoticeListBean
import com.mellelor.bean.service.IsHaveBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.presenter.user.HomePresenter
import com.mellelor.presenter.user.MyUserPresenter
import com.mellelor.ui.home.adpter.HomeAdapter
import com.mellelor.ui.my.MembershipCenterActivity
import com.mellelor.ui.my.WebActivity
import com.mellelor.ui.service.TestHeightActivity
import com.mellelor.utils.LocationUtils
import com.mellelor.utils.UserUtils
import com.mellelor.utils.image.NewImageLoader
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus

/**
 *
 * 首页
 */
class HomeFragment : BaseInFragment(), ViewClickListener {
    /**
     * Stays null until onViewCreated, so the safe calls in onResultSuccess push nothing to the
     * screen before then.
     */
    private var mAdapter: HomeAdapter? = null

    private lateinit var mPresenter: HomePresenter

    private lateinit var mUserPresenter: MyUserPresenter

    /**
     * One model object shared by all responses: each response replaces its own part and then
     * passes the whole object to the adapter.
     */
    private var dataList: HomeDataList? = null

    /**
     * Ads with ad_area 1, shown in the top banner; stays null until an ad response with a
     * non-empty ad list arrives.
     */
    private var adList:ArrayList<ListAdCateBean.Ad>?=null

    /**
     * Ads with any other ad_area, shown by the adapter's middle banner; the middle banner click
     * listener indexes this list by position.
     */
    private  var adList2:ArrayList<ListAdCateBean.Ad>?=null


    companion object {
        /**
         * Each call creates a new fragment, so no state carries over between instances.
         */
        fun getInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    /**
     * Presenters and the data model are created here, before any view exists, so the three
     * requests can start early; their results reach onResultSuccess.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mPresenter = HomePresenter(this)
        mUserPresenter = MyUserPresenter(this)
        dataList = HomeDataList()
        mPresenter.listRecommendNews()
        mPresenter.listAdCate()
        mPresenter.listNote()
    }




    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The top banner loads its images with NewImageLoader and waits 2000 ms between slides.
        requireView().findViewById<Banner>(R.id.banner).setImageLoader(NewImageLoader()) .setDelayTime(2000)

        mAdapter = HomeAdapter()
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter =   mAdapter
        setData()
        mAdapter?.setViewClickListener(this)

        /**
         * 中间图片
         */
        mAdapter?.setBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {
                // The null check covers clicks that come before the ad response has built the
                // list.
                if (adList2 != null) {
                    val item = adList2?.get(position)
                    if (item != null) {
                        this@HomeFragment.appCateJumpVal(item)
                    }
                }
            }
        })

        /**
         * 头部轮换图
         */
        requireView().findViewById<Banner>(R.id.banner).setOnBannerListener(object : OnBannerListener {
            // The position refers to adList because that is the list passed to setImages in the ad
            // response branch.
            override fun OnBannerClick(position: Int) {
                if (adList != null) {
                    val item = adList?.get(position)
                    if (item != null) {
                        this@HomeFragment.appCateJumpVal(item)
                    }
                }
            }

        })
    }

    /**
     * The label is refreshed on every resume, so a location obtained while the fragment was hidden
     * shows up here.
     */
    override fun onResume() {
        super.onResume()
        if (LocationUtils.getInstance()?.tencentLocation != null) {
            // isTrimEmpty treats both a null city and a blank city as missing, and in either case
            // the city is worked out from the address instead.
            if (!StringUtils.isTrimEmpty(LocationUtils.getInstance()?.tencentLocation?.city)) {
                requireView().findViewById<TextView>(R.id.location_tv)?.text = LocationUtils.getInstance()?.tencentLocation?.city
            } else {
                val address = LocationUtils.getInstance()?.tencentLocation?.address
                // Example: for the address "AAA省BBB市CCC" the first step keeps "AAA省BBB市" and the
                // second keeps "BBB市". If there is no "市", city stays empty; if the address is
                // null, the label is set to an empty string.
                var city = ""
                if (address != null) {
                    if (address.contains("市")) {
                        city = address.substring(0, address.indexOf("市") + 1)
                    }
                    if (address.contains("省")) {
                        city = city.substring(city.indexOf("省") + 1)
                    }
                }
                requireView().findViewById<TextView>(R.id.location_tv)?.text = city
            }

        }
    }


    /**
     * Responses are matched by a substring of the request URL, and Gson parses obj into the bean
     * that fits each branch.
     */
    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        if (url.contains("app_index/listRecommendNews")) {
            val entity = GsonUtil.getInstance().fromJson(obj, NewsListBean::class.java)
            if (entity.data != null) {
                // The news list is replaced only when data is present; a response with null data
                // leaves the earlier list on screen.
                dataList?.newsList = entity.data
                mAdapter?.setHomeItemEntity(dataList!!)
            }

        } else if (url.contains("user/listNote")) {
            val entity = GsonUtil.getInstance().fromJson(obj, NoticeListBean::class.java)
            if (entity.data != null) {
                dataList?.noticeList = entity.data!!
                mAdapter?.setHomeItemEntity(dataList!!)
            }

        } else if (url.contains("vaccine/isHave")) {
            // This response comes only from the request that statActivty sends for jump value "8".
            val bean = GsonUtil.getInstance().fromJson(obj, IsHaveBean::class.java)
            if (bean.data != null) {
                // If childs is null, the result is null rather than true, so the code opens
                // VaccinationActivity, just as it does for an empty list.
                var childs = bean.data?.childs?.isNotEmpty()
                if (childs == true) {
                    IntentBuilder.Builder(baseActivity, VaccinationAddDetailsActivity::class.java).startActivity()
                } else {
                    IntentBuilder.Builder(baseActivity, VaccinationActivity::class.java).startActivity()
                }
            }

        } else if (url.contains("app_index/listAdCate")) {
            val bean = GsonUtil.getInstance().fromJson(obj, ListAdCateBean::class.java)
            /**
             * 头部轮换广告
             */
            if (bean?.data != null) {
                // The two ad lists are rebuilt only when the response has ads; an empty or missing
                // list keeps the earlier ones.
                if (!bean.data?.adList.isNullOrEmpty()) {
                    adList = ArrayList<ListAdCateBean.Ad>()
                    adList2 = ArrayList<ListAdCateBean.Ad>()
                    bean.data?.adList?.forEach {
                        // Only ad_area 1 goes to the top banner, and every other value goes to the
                        // middle list.
                        if (it.ad_area==1) {
                            adList?.add(it)
                        } else {
                            adList2?.add(it)
                        }
                    }
                    // start() begins autoplay with the newly set images.
                    requireView().findViewById<Banner>(R.id.banner).setImages(adList).start()
                    dataList?.adList2 = adList2!!
                    mAdapter?.setHomeItemEntity(dataList!!)
                }

                /**
                 * 图标
                 */
                if (bean.data?.appNavCateList != null) {
                    // Navigation icons are replaced only by a non-empty list.
                    if (!bean.data?.appNavCateList.isNullOrEmpty()) {
                        dataList?.appCateList = bean.data?.appNavCateList
                        mAdapter?.setHomeItemEntity(dataList!!)
                    }
                }

                /**
                 * 中间模块
                 */
                dataList?.appActCateList?.clear()
                // Both middle lists are cleared before they are refilled, so a repeated response
                // does not add duplicates. They are also cleared when the new list is empty or
                // missing.
                dataList?.appActCateListOne?.clear()
                if (bean.data?.appActCateList != null) {
                    if (!bean.data?.appActCateList.isNullOrEmpty()) {
                        // The list position decides where each item goes. With 7 items, items 0
                        // and 1 go to appActCateList, items 2 to 4 go to appActCateListOne, and
                        // items 5 and 6 are dropped.
                        var index = 0
                        bean.data?.appActCateList!!.forEach {
                            when (index) {
                                0, 1 -> {
                                    dataList?.appActCateList?.add(it)
                                }
                                2, 3, 4 -> {
                                    dataList?.appActCateListOne?.add(it)
                                }
                                else -> {
                                }
                            }
                            index++
                        }
                        mAdapter?.setHomeItemEntity(dataList!!)
                    }
                }

            }
        }
    }


    /**
     * type is one of the HomeItemEntity constants set by the adapter, and posData is checked for
     * its class before use. An icon or module without an AppCate only shows a toast.
     */
    override fun onClickListener(type: Int, code: String, posData: Any?) {
        if (type == HomeItemEntity.TYPE_ICON) {
            /**
             * 图标点击
             */
            if (posData is ListAdCateBean.AppCate) {
                appCateJumpVal(posData)
            } else {
                ToastUtils.showLong(
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).context,
                    "小哥哥们在努力开发中.."
                )
            }

        } else if (type == HomeItemEntity.TYPE_NOTICE) {
            /**
             * 公告点击 跳转到公告列表页
             */
            IntentBuilder.Builder(baseActivity, NoticeListActivity::class.java).startActivity()
        } else if (type == HomeItemEntity.TYPE_LIST) {
            // The code "Jump" marks the "more" entry; any other code opens a detail page, but only
            // when posData is a NewsData.
            if (code == "Jump") {
                /**
                 * 点击查看更多新闻列表页
                 */
                IntentBuilder.Builder(baseActivity, NewsListActivity::class.java).startActivity()
            } else {
                /**
                 * 点击列表 跳转详情
                 */
                if (posData is NewsData) {
                    IntentBuilder.Builder(activity, NewsDetailActivity::class.java)
                        .putExtra("news_id", posData.news_id).startActivity()
                }
            }

        } else if (type == HomeItemEntity.TYPE_MODULAR_THREE || type == HomeItemEntity.TYPE_MODULAR) {
            if (posData is ListAdCateBean.AppCate) {
                appCateJumpVal(posData)
            } else {
                ToastUtils.showLong(
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).context,
                    "小哥哥们在努力开发中.."
                )
            }
        }
    }


    /**
     * app_cate_jump_type "1" opens a web page, "2" goes through statActivty, and any other value,
     * including null, shows a toast.
     */
    private fun appCateJumpVal(posData: ListAdCateBean.AppCate) {
        when (posData.app_cate_jump_type) {
            "1" -> {
                if (!TextUtils.isEmpty(posData.app_cate_url)) {
                    val builder = StringBuilder()
                    builder.append(posData.app_cate_url)
                    // The separator depends on whether the URL already has a query. "page" becomes
                    // "page?token=T", and "page?a=1" becomes "page?a=1&token=T".
                    if (posData.is_token == 1) {
                        if (posData.app_cate_url.contains("?")) {
                            builder.append("&")
                        } else {
                            builder.append("?")
                        }
                        builder.append("token=")
                        builder.append(UserUtils.getInstance().token)
                    }
                    // WebActivity gets the title under KEY_FOUR and the URL under KEY_DATA, the
                    // same keys the ad overload uses.
                    IntentBuilder.Builder(requireView().findViewById<RecyclerView>(R.id.recyclerView).context, WebActivity::class.java)
                        .putExtra("KEY", "1")
                        .putExtra("KEY_FOUR", posData.app_cate_name)
                        .putExtra("KEY_DATA", builder.toString())
                        .startActivity()
                } else {
                    ToastUtils.showLong(
                        requireView().findViewById<RecyclerView>(R.id.recyclerView).context,
                        "正在维护中.."
                    )
                }

            }
            "2" -> {
                statActivty(posData.app_cate_jump_val)
            }
            else -> {
                ToastUtils.showLong(
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).context,
                    "小哥哥们在努力开发中.."
                )
            }
        }
    }

    /**
     * Overload for banner ads, which follows the same branches as the AppCate version but never
     * adds a token. With TextUtils.equals, a null ad_jump_type falls through to the toast.
     */
    private  fun appCateJumpVal(posData: ListAdCateBean.Ad) {
        if (TextUtils.equals(posData.ad_jump_type, "1")) {
            if (!TextUtils.isEmpty(posData.ad_url)) {
                IntentBuilder.Builder(requireView().findViewById<RecyclerView>(R.id.recyclerView).context, WebActivity::class.java)
                    .putExtra("KEY", "1")
                    .putExtra("KEY_FOUR", posData.ad_name)
                    .putExtra("KEY_DATA", posData.ad_url)
                    .startActivity()
            } else {
                ToastUtils.showLong(requireView().findViewById<RecyclerView>(R.id.recyclerView).context, "正在维护中..")
            }
        } else if (TextUtils.equals(posData.ad_jump_type, "2")) {
            statActivty(posData.ad_jump_val)
        } else {
            ToastUtils.showLong(requireView().findViewById<RecyclerView>(R.id.recyclerView).context, "小哥哥们在努力开发中..")
        }
    }

    /**
     * Maps a jump value to a target. Values "1", "3" and "4" post a HomeIndex with code 0 and
     * index 2, 1 or 3; it is posted as a sticky event, so a subscriber that registers later still
     * receives it. Unknown values do nothing.
     */
    private fun statActivty(appCateJumpVal: String) {
        val mHomeIndex = HomeIndex()
        when (appCateJumpVal) {
            /**
             * 切换标签页
             */
            "1" -> {
                mHomeIndex.code = 0
                mHomeIndex.index = 2
                EventBus.getDefault().postSticky(mHomeIndex)
            }
            /**
             * 会员中心页面
             */
            "2" -> {
                IntentBuilder.Builder(baseActivity, MembershipCenterActivity::class.java).startActivity()
            }
            /**
             * 切换标签页
             */
            "3" -> {
                mHomeIndex.code = 0
                mHomeIndex.index = 1
                EventBus.getDefault().postSticky(mHomeIndex)
            }
            /**
             * 切换标签页
             */
            "4" -> {
                mHomeIndex.code = 0
                mHomeIndex.index = 3
                EventBus.getDefault().postSticky(mHomeIndex)
            }
            /**
             * 测身高
             */
            "5" -> {
                IntentBuilder.Builder(baseActivity, TestHeightActivity::class.java).startActivity()
            }
            /**
             * 安全期
             */
            "6" -> {
                IntentBuilder.Builder(baseActivity, SafetyPeriodActivity::class.java).startActivity()
            }
            /**
             * 预产期
             */
            "7" -> {
                IntentBuilder.Builder(baseActivity, ExpectedChildbirthActivity::class.java).startActivity()
            }
            /**
             * 疫苗查询
             */
            "8" -> {
                // This branch only sends a request; the screen to open is chosen when the
                // vaccine/isHave response arrives in onResultSuccess.
                mUserPresenter.isHave()
            }
            /**
             * 忘拿记录
             */
            "9" -> {
                IntentBuilder.Builder(baseActivity, ForgetRecordActivity::class.java).startActivity()
            }
            /**
             * 开门
             */
            "10" -> {
                // This branch requires the host activity to be MainActivity, since a hard cast is
                // used to reach openDoor.
                val mainActivity = activity as MainActivity
                mainActivity.openDoor()
            }
            else -> {

            }
        }
    }


    private fun setData() {
    }
}
