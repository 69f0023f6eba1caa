/*
 * A list header holder that switches one inflated layout between four modes: group-buy orders,
 * points orders, community, and other. Each mode setter stores a mode code in mType, toggles and
 * relabels sections, and loads a five-column icon grid. The click handlers later read that code to
 * choose the tag they send to the injected ViewClickListener. The init block runs intView, which
 * binds every view and the adapter, so the setters can dereference them. setMyGroupNum rebuilds
 * the grid from order counts, and setData or setGroupViewData fill the community card.
 */
package com.mellelor.ui.my.holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.map.geolocation.TencentLocation
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.bean.my.HistoryCommunityBean
import com.mellelor.bean.my.MyGroupListBean
import com.mellelor.bean.my.OrderNumStatBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.ui.my.adapter.MyGroupAdapter
import com.mellelor.utils.DataUtli
import com.mellelor.utils.LocationUtils

class MyGroupViewHolder(context: Context, private var mClickListener: ViewClickListener) : BaseViewHolder(View.inflate(context, R.layout.item_group_view_holder, null)), View.OnClickListener {
    /**
     * Created in intView during construction, which is why the `!!` uses in the setters succeed.
     */
    var mAdapter: MyGroupAdapter? = null

    private lateinit var titleTv: TextView
    private lateinit var ordersTv: TextView
    private lateinit var carTv: TextView
    private lateinit var communityTv: TextView
    private lateinit var switchTv: TextView
    private lateinit var dianTv: TextView
    private lateinit var communityNameTv: TextView
    private lateinit var addressTv: TextView
    private lateinit var fullAddressTv: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var title_ll: LinearLayout
    private lateinit var community_ll: LinearLayout
    private lateinit var dainRl: RelativeLayout

    //判断当前显示判断
    private var mType: String = "1"
    fun getAdapter(): MyGroupAdapter {
        return mAdapter!!
    }

    /**
     * The switch and property-contact views both report the current mode and the switch view's
     * tag. That tag is the community bean set by setData or setGroupViewData, and it stays null
     * until one of them runs. Position 0 or 1 tells the two views apart.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.community_switch_tv -> {
                mClickListener.onClickListener(0, mType, switchTv.tag)
            }
            R.id.dain_rl -> {//联系物业
                mClickListener.onClickListener(1, mType, switchTv.tag)
            }
            R.id.orders_tv -> {
                // Only modes "1" and "2" leave ordersTv visible, so in practice "INTEGRAL" means
                // points mode.
                if (TextUtils.equals(mType, "1")) {
                    mClickListener.onClickListener(0, "ORDERS", null)
                } else {
                    mClickListener.onClickListener(0, "INTEGRAL", null)
                }
            }
        }
    }

    /**
     * Runs after the property initializers, so mType starts as "1" before any setter is called.
     */
    init {
        intView()
    }

    /**
     * Views hidden by other modes, such as titleTv and ordersTv, are not made visible again here;
     * only the two containers are.
     */
    fun setMyGroup() {
        mType = "1"
        title_ll.setVisibility(View.VISIBLE)
        community_ll.setVisibility(View.VISIBLE)
        titleTv.setText("我的团购")
        ordersTv.setText("查看全部订单")
        addressTv.setTextColor(ContextCompat.getColor(addressTv.context, R.color.color_ff4545))
        mAdapter!!.setNewData(DataUtli.setMyGroup())
    }

    /**
     * Each recognised status key adds one entry with its label, icon, a fixed id from 1 to 5, and
     * a flag that is true when num > 0. Unknown keys are skipped, and entries keep the input
     * order. For example, [nopay_num = 2, refund_num = 0] yields two entries: "待付款" with id 1 and
     * flag true, then "售后服务" with id 5 and flag false. An empty list clears the grid, and mType is
     * left unchanged.
     */
    fun setMyGroupNum(typeNums: MutableList<OrderNumStatBean.TypeNum>) {
        val model = Lists.newArrayList<MyGroupListBean>()
        var states = false
        var type = ""
        var res = 0
        for (dataBean: OrderNumStatBean.TypeNum in typeNums) {
            states = false
            type = ""
            res = 0
            when (dataBean.status) {
                "nopay_num" -> {
                    type = "待付款"
                    res = R.mipmap.daifukuan
                    states = dataBean.num > 0
                    model.add(MyGroupListBean(type, res, 1, states))
                }
                "nosend_num" -> {
                    type = "待发货"
                    res = R.mipmap.daipeisong
                    states = dataBean.num > 0
                    model.add(MyGroupListBean(type, res, 2, states))
                }
                "noreceive_num" -> {
                    type = "待收货"
                    res = R.mipmap.daitihuo
                    states = dataBean.num > 0
                    model.add(MyGroupListBean(type, res, 3, states))
                }
                "success_num" -> {
                    type = "已完成"
                    res = R.mipmap.yitihuo
                    states = dataBean.num > 0
                    model.add(MyGroupListBean(type, res, 4, states))
                }
                "refund_num" -> {//退款售后
                    type = "售后服务"
                    res = R.mipmap.shouhoufuwu
                    states = dataBean.num > 0
                    model.add(MyGroupListBean(type, res, 5, states))
                }
            }
        }
        mAdapter!!.setNewData(model)
    }


    /**
     * Mode "2": the community card is hidden, and grid taps fall to the final listener branch,
     * "INTEGRAL_ORDER".
     */
    fun setMyIntegral() {
        mType = "2"
        title_ll.setVisibility(View.VISIBLE)
        community_ll.setVisibility(View.GONE)
        titleTv.setText("我的积分订单")
        ordersTv.setText("查看全部订单")
        mAdapter!!.setNewData(DataUtli.setMyIntegral())

    }

    /**
     * Mode "4" leaves community_ll as it was, and restyles car_tv as a contact-property button
     * with a left phone icon and blue text. Grid taps in this mode also reach the final listener
     * branch.
     */
    fun setMyCommunity() {
        mType = "4"
        title_ll.setVisibility(View.VISIBLE)
        titleTv.setText("我的社区")
        ordersTv.setVisibility(View.GONE)
        dianTv.setVisibility(View.GONE)
        communityTv.setText("当前社区")
        switchTv.setText("切换社区")
        carTv.setText(" 联系物业")
        dainRl.setBackgroundResource(R.drawable.shape_bg__kong_white_20)
        carTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dianhua, 0, 0, 0)
        carTv.setTextColor(ContextCompat.getColor(addressTv.context, R.color.color_239AED))
        mAdapter!!.setNewData(DataUtli.setMyCommunity())
    }

    /**
     * Mode "3": the community card and title text are hidden, but title_ll keeps its current
     * visibility. Grid taps report "Order".
     */
    fun setMyother() {
        mType = "3"
        community_ll.setVisibility(View.GONE)
        titleTv.setVisibility(View.GONE)
        ordersTv.setVisibility(View.GONE)
        mAdapter!!.setNewData(DataUtli.setMyother())
    }

    /**
     * The tag is set first so that later clicks forward this bean; data must be non-null. Both
     * address lines show communityAddress under different labels.
     */
    fun setData(data: HistoryCommunityBean.DataBean?) {
        switchTv.setTag(data)
        communityNameTv.setText(data!!.communityName)
        addressTv.setText("物业公司：" + data.communityAddress)
        fullAddressTv.setText("默认房屋：" + data.communityAddress)
    }

    fun setGroupViewData(data: HistoryCommunityBean.DataBean?, location: TencentLocation) {
        switchTv.setTag(data)
        communityNameTv.setText(data!!.communityName)
        // If getInstance() returns null, the safe call yields null and the concatenation shows the
        // text "null".
        addressTv.setText("距您：" + LocationUtils.getInstance()?.getTwoDistance(LatLng(data.lat, data.lon), location))
        fullAddressTv.setText("门店地址：" + data.fullAddress)
    }

    /**
     * Binds views through BaseViewHolder.getView and sets up the grid. This holder is registered
     * as the click listener of only three views: orders, switch, and the property row.
     */
    private fun intView() {
        mAdapter = MyGroupAdapter()
        recyclerView = getView(R.id.recyclerView)
        dainRl = getView(R.id.dain_rl)
        titleTv = getView(R.id.title_tv)
        communityTv = getView(R.id.community_tv)
        switchTv = getView(R.id.community_switch_tv)
        community_ll = getView(R.id.community_ll)
        ordersTv = getView(R.id.orders_tv)
        carTv = getView(R.id.car_tv)
        dianTv = getView(R.id.dian_tv)
        communityNameTv = getView(R.id.community_name_tv)
        addressTv = getView(R.id.address_tv)
        title_ll = getView(R.id.title_ll)
        fullAddressTv = getView(R.id.full_address_tv)

        // Five columns fit the five possible status entries from setMyGroupNum on one row.
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 5)
        recyclerView.adapter = mAdapter
        ordersTv.setOnClickListener(this)
        switchTv.setOnClickListener(this)
        dainRl.setOnClickListener(this)

        // Forwards the position, a mode-based tag, and the tapped item: mode "1" gives "Group",
        // "3" gives "Order", and every other mode gives "INTEGRAL_ORDER". The cast requires that
        // the adapter items are MyGroupListBean.
        mAdapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View?, i: Int) {
                var data = adapter.getItem(i) as MyGroupListBean
                if (TextUtils.equals(mType, "1")) {
                    mClickListener.onClickListener(i, "Group", data)
                } else if (TextUtils.equals(mType, "3")) {
                    mClickListener.onClickListener(i, "Order", data)
                } else {
                    mClickListener.onClickListener(i, "INTEGRAL_ORDER", data)
                }
            }
        })
    }

}
