/*
 * Shows the shopping cart for the community taken from the history reply, splits it into a pickup
 * list and a delivery list chosen by a two-tab bar, and keeps a running total of the selected
 * items. setIntiView first requests the history community, and its reply stores mCommunityId and
 * requests the cart. The cart reply caches mData, fills the adapter through setResultData or
 * setResultMailData, and both of those end in setBinData for the totals. Item actions come back
 * from the adapter through onClickListener as quantity changes or deletions, and each of their
 * replies reloads the cart. Checkout sends the selected keys with per-item counts, and its reply
 * either opens SubmitOrderActivity or reloads, depending on mCkeType.
 */
package com.mellelor.ui.goods

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.ToastUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.BackPressed
import com.mellelor.bean.goods.GoodsCarShowBean
import com.mellelor.bean.home.HomeIndex
import com.mellelor.bean.my.HistoryCommunityBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.dailog.PopoverDialog
import com.mellelor.presenter.goods.GoodsPresenter
import com.mellelor.presenter.goods.MyPresenter
import com.mellelor.ui.goods.adpater.ShoppingCartAdapter
import com.mellelor.utils.ActivityStackUtil
import com.mellelor.utils.BigDecimalUtils
import com.mellelor.utils.EmptyViewUtils

import kotlinx.android.synthetic.main.activity_shopping_cart.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ShoppingCartActivity : BaseActivity(), ViewClickListener {

    /**
     * Drives the select-all icon and decides which way the select-all toggle goes; it starts true
     * and is cleared by setBinData.
     */
    private var isChecked: Boolean = true
    /**
     * Stays empty until the history reply arrives, and every cart request passes it along.
     */
    private var mCommunityId: String = ""
    /**
     * "0" means pickup and "1" means delivery, the same values as the tab tags. It is also passed
     * as the "KEY" extra to SubmitOrderActivity and decides which invalid list type 4 clears.
     */
    private var mType: String = "0"
    /**
     * The buy button sets "1" so that the checkout reply opens the order screen. Quantity and
     * delete clicks set "10", and while it holds any value other than "1" a checkout reply just
     * reloads the cart.
     */
    private var mCkeType: String = "0"

    private lateinit var mPresenter: GoodsPresenter
    private lateinit var mMyPresenter: MyPresenter
    private lateinit var mAdapter: ShoppingCartAdapter
    /**
     * Assigned only when a cart reply carries non-null data, so code that runs before then must
     * check isInitialized.
     */
    private lateinit var mData: GoodsCarShowBean.Data

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_cart)
        initImmersionBar(R.id.toolbar)
        ActivityStackUtil.add(this)
        setToolbarBackDrawable()
        setTitle("购物车")
        setIntiView()
        bindTabLayout()
    }

    private fun setIntiView() {
        mPresenter = GoodsPresenter(this)
        mMyPresenter = MyPresenter(this)
        mAdapter = ShoppingCartAdapter()

        // This must run before any cart load, because its reply supplies the community id and
        // starts the first cart request.
        mMyPresenter.loadHistoryCommunity()

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter

        // The adapter reports item actions back through onClickListener with type codes 1 to 4.
        mAdapter.setViewClickListener(this)

        // Toggles all items between selected and unselected, then recomputes the total and redraws
        // the list. Before the cart has arrived there is nothing to toggle.
        add_rb.setOnClickListener {
            if (!::mData.isInitialized) return@setOnClickListener
            if (isChecked) {
                isChecked = false
                setAllData(mData, false)
            } else {
                isChecked = true
                setAllData(mData, true)
            }
        }

        buy_bt.setOnClickListener {
            mCkeType = "1"
            // Passing a null bean means every item keeps its own quantity in the per-item count
            // string.
            carCheckoutFlu(null, 1)
        }
    }

    private fun bindTabLayout() {

        val tabZt: TabLayout.Tab = tab_layout.newTab()
        tabZt.text = "到店自提"
        tabZt.tag = "0"
        // The listener is attached only after both tabs exist, so adding them does not run
        // onTabSelected.
        tab_layout.addTab(tabZt, 0)

        val tabMail: TabLayout.Tab = tab_layout.newTab()
        tabMail.text = "包邮到家"
        tabMail.tag = "1"
        tab_layout.addTab(tabMail, 1)

        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Switching tabs only updates mType and rebuilds the list from the cached mData, with
            // no network request.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tag = tab!!.tag
                if (tag is String) {
                    when (tag) {
                        "0" -> {
                            mType = "0"
                            if (mData!!.let { true }) {
                                setResultData(mData)
                            }
                        }
                        "1" -> {
                            mType = "1"
                            if (mData!!.let { true }) {
                                setResultMailData(mData)
                            }
                        }
                    }
                }
            }
        })

    }

    /**
     * Replaces the adapter content with the pickup groups and appends any invalid items as one
     * extra group, then recomputes the totals. When ziti is null the list and totals stay as they
     * were.
     */
    fun setResultData(data: GoodsCarShowBean.Data) {
        val ziti = data.ziti
        if (ziti != null) {
            mAdapter.setNewDataIn(ziti)
            val invalidgoods = data.invalidgoods
            if (invalidgoods != null && invalidgoods.isNotEmpty()) {
                // 失效商品归入 store_id 为 -1 的分组
                val shop = GoodsCarShowBean.Ziti().apply {
                    store_id = "-1"
                    shopcarts = data.invalidgoods
                }
                mAdapter.addDataIn(shop)
            }
            setBinData()
        }
    }

    /**
     * The delivery counterpart of setResultData, which reads is_only_express and
     * expressinvalidgoods instead.
     */
    fun setResultMailData(data: GoodsCarShowBean.Data) {
        val isToExpress = data.is_only_express
        if (isToExpress != null) {
            mAdapter.setNewDataIn(isToExpress)
            val expressinvalidgoods = data.expressinvalidgoods
            if (expressinvalidgoods != null && expressinvalidgoods.isNotEmpty()) {
                val shop = GoodsCarShowBean.Ziti().apply {
                    store_id = "-1"
                    shopcarts = data.expressinvalidgoods
                }
                mAdapter.addDataIn(shop)
            }
            setBinData()
        }
    }

    override fun onResultSuccess(url: String?, json: String?) {
        super.onResultSuccess(url, json)
        // Replies are routed by a substring of the request url.
        if (url!!.contains("car/show_cart_goods")) {
            val bean = GsonUtil.instance.fromJson(json, GoodsCarShowBean::class.java)

            val data = bean.data
            if (data != null) {
                mData = data
                val ziti = mData.ziti

                // The pickup list is shown only when it is non-empty and the pickup tab is
                // current. In every other case the delivery list is shown, even if it is null, in
                // which case nothing is rebuilt, and the checkout is the delivery one.
                if (ziti != null && !mData.ziti.isNullOrEmpty() && mType == "0") {
                    setResultData(mData)
                } else {
                    mType = "1"
                    setResultMailData(mData)
                }

                // The tab bar is shown only when both lists have items, and nothing here hides it
                // again.
                if (!mData.ziti.isNullOrEmpty() && !mData.is_only_express.isNullOrEmpty()) {
                    tab_rl.visibility = View.VISIBLE
                }
            }

            // Set on every cart reply. Clicking it posts a sticky HomeIndex event with code 100012
            // and index 2 for later subscribers, then calls ActivityStackUtil.finish().
            mAdapter.setEmptyView(EmptyViewUtils.setEmptyViewShop(this@ShoppingCartActivity
                    , "购物车空空如也，赶紧去逛逛吧~", View.OnClickListener {
                val entity = HomeIndex()
                entity.code = 100012
                entity.index = 2
                EventBus.getDefault().postSticky(entity)
                ActivityStackUtil.finish()
            }))

        } else if (url.contains("car/del_car_goods")) {
            // Deletion and quantity replies both reload the whole cart, so the totals always come
            // from fresh server data.
            mPresenter.carShowCartGoods(mCommunityId)
        } else if (url.contains("car/change_quantity")) {
            mPresenter.carShowCartGoods(mCommunityId)
        } else if (url.contains("car/checkout_flushall")) {
            if (("1") == mCkeType) {
                IntentBuilder.Builder(this, SubmitOrderActivity::class.java)
                        .putExtra("KEY", mType).startActivity()
            } else {
                mPresenter.carShowCartGoods(mCommunityId)
            }
        } else if (url.contains("index/load_history_community")) {
            val bean = GsonUtil.instance.fromJson(json, HistoryCommunityBean::class.java)
            val data = bean.data
            if (data != null) {
                // Only a non-null history reply triggers the first cart load.
                mCommunityId = data.communityId!!
                mPresenter.carShowCartGoods(mCommunityId)
            }
        }
    }

    /**
     * The data argument is only null-checked, and the flags are written to the items held by the
     * adapter. Afterwards it recomputes the totals and redraws every row.
     */
    private fun setAllData(data: GoodsCarShowBean.Data?, isSelect: Boolean) {
        if (data != null) {
            // The invalid group (store_id "-1") can't be bought, so it is never selected.
            mAdapter.data.forEach { bean ->
                bean?.shopcarts!!.forEach { goodsBean -> goodsBean.isselect = isSelect && bean.store_id != "-1" }
            }
        }
        setBinData()
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Walks every group in the adapter to build the total and the selected count. For example, a
     * selected line at 12.50 × 2 and another at 3.00 × 1 give sum 28.00 and goodsNum 2.
     */
    private fun setBinData() {
        val data = mAdapter.data
        if (data!!.let { true }) {
            if (mData!!.let { true }) {
                var sum = "0.00"
                var goodsNum = 0
                data.forEach { bean ->
                    bean?.shopcarts!!.forEach { goodsBean: GoodsCarShowBean.Shopcart ->
                        if (!goodsBean.isselect && bean.store_id != "-1") {
                            // Any unselected item that can be bought clears isChecked, and this
                            // loop never sets it back to true. The select-all icon below follows
                            // that flag.
                            isChecked = false
                        }
                        if (goodsBean.isselect) {
                            sum = BigDecimalUtils.add(sum, BigDecimalUtils.multiply(goodsBean.currntprice, goodsBean.goodsnum.toString())).toString()
                            // This counts lines, not units, so one selected line with quantity 3
                            // adds 1 to goodsNum.
                            goodsNum++
                        }
                    }
                }

                // Font tags colour the label and the amount differently, and Html.fromHtml renders
                // them into the TextView.
                val priceText = "<font color='#333333' size='13px'>合计: </font>" +
                        "<font color='#FF0800' size='16px'>￥$sum</font>"
                summation_tv.text = Html.fromHtml(priceText)
                // 是否开启会员折扣 并且是会员才有
                if (mData.is_member_level_buy == "1") {
                    // 是否为一卡通会员
                    if (mData.is_vip_card_member == "1") {
                        val levelSaveMoneyDouble = mData.level_save_money.toFloat()
                        discounts_tv.text = mData.level_save_money
                        discounts_tv.visibility = if (levelSaveMoneyDouble > 0) View.VISIBLE else View.GONE
                    }
                }

                add_rb.setCompoundDrawablesWithIntrinsicBounds(if (isChecked) R.mipmap.icon_gouxuan_ok else R.mipmap.icon_weixuan_on, 0, 0, 0)
                buy_bt.text = "去结算($goodsNum)"
            }
        }
    }

    /**
     * Joins the keys of selected items across all groups with commas. For example, selected keys a
     * and b give "a,b", and no selection gives an empty string.
     */
    private fun selectedKeys(data: MutableList<GoodsCarShowBean.Ziti?>?): String {
        var goodsId: String? = ""
        data?.forEach { ziti ->
            ziti?.shopcarts!!.forEach { goodsBean ->
                if (goodsBean.isselect) {
                    goodsId = ("$goodsId" + if (TextUtils.isEmpty(goodsId)) goodsBean.key else "," + goodsBean.key)
                }
            }
        }
        return "$goodsId"
    }

    /**
     * Lists every item, selected or not, as key_count joined by commas, and the item whose id
     * matches goodsBean uses goodsnum instead. For example, items a(2) and b(1) with goodsBean b
     * and goodsnum 5 give "a_2,b_5".
     */
    private fun keysWithCounts(data: MutableList<GoodsCarShowBean.Ziti>?, goodsBean: GoodsCarShowBean.Shopcart?, goodsnum: String): String {
        var goodsId: String? = ""
        data?.forEach { ziti ->
            ziti.shopcarts!!.forEach { goodsBeans ->
                goodsId = (goodsId + if (goodsBean != null && goodsBeans.id == goodsBean.id)
                    (if (TextUtils.isEmpty(goodsId)) goodsBeans.key + "_" + goodsnum else "," + goodsBeans.key + "_" + goodsnum)
                else (if (TextUtils.isEmpty(goodsId)) goodsBeans.key + "_" + goodsBeans.goodsnum else "," + goodsBeans.key + "_" + goodsBeans.goodsnum))
            }
        }
        return "$goodsId"
    }

    private fun carCheckoutFlu(goodsBean: GoodsCarShowBean.Shopcart?, goodsnum: Int) {
        var goodsId = ""
        var goodsIdInfo = ""
        if (mAdapter != null) {
            if (mAdapter.data != null) {
                goodsId = selectedKeys(mAdapter.data)
                goodsIdInfo = keysWithCounts(mAdapter.data, goodsBean, goodsnum.toString())
            }
        }

        // No request is sent when nothing is selected; a toast is shown instead.
        if (!TextUtils.isEmpty(goodsId)) {
            mPresenter.carCheckoutFlu(goodsId, mCommunityId, goodsIdInfo)
        } else {
            ToastUtils.showLong(this, "请选中商品")
        }
    }

    /**
     * Type 1 adds one unit, type 2 removes one, type 3 recomputes after a local selection change,
     * and type 4 clears the invalid items of the current tab.
     */
    override fun onClickListener(type: Int, code: String, obj: Any?) {
        if (type == 1) {
            mCkeType = "10"
            if (obj is GoodsCarShowBean.Shopcart) {

                val bean = obj
                val goodsNum = bean.goodsnum + 1
                mPresenter.changeQuantity(bean.key, mCommunityId, goodsNum.toString())
            }
        } else if (type == 2) {
            mCkeType = "10"
            if (obj is GoodsCarShowBean.Shopcart) {
                val bean = obj
                val goodsNum = bean.goodsnum - 1
                // A quantity of 3 sends 2, but a quantity of 1 would reach 0, so a confirmation
                // dialog deletes that single key instead.
                if (goodsNum > 0) {
                    mPresenter.changeQuantity(bean.key, mCommunityId, goodsNum.toString())
                } else {
                    val dialog = PopoverDialog(this)
                    dialog.setMassage("确定删除这件商品吗？")
                    dialog.setOnClickListener(View.OnClickListener {
                        dialog.dismiss()
                        mPresenter.delCarGoods(mCommunityId, obj.key)
                    })
                    dialog.show()
                }
            }
        } else if (type == 3) {
            // No request is sent here: the totals and the select-all icon are recomputed from the
            // adapter's current isselect flags.
            if (mData!!.let { true }) {
                setBinData()
            }
        } else if (type == 4) {
            // 清空失效商品
            var delGoodKey = ""
            // Picks the invalid list that matches the tab on screen, so only the group the user
            // sees is cleared.
            when (mType) {
                "0" -> {
                    if (!mData.invalidgoods.isNullOrEmpty()) {
                        mData.invalidgoods!!.forEach { goodsBean ->
                            delGoodKey = delGoodKey + (if (TextUtils.isEmpty(delGoodKey)) goodsBean.key else "," + goodsBean.key)
                        }
                    }
                }
                "1" -> {
                    if (!mData.expressinvalidgoods.isNullOrEmpty()) {
                        mData.expressinvalidgoods!!.forEach { goodsBean ->
                            delGoodKey = delGoodKey + (if (TextUtils.isEmpty(delGoodKey)) goodsBean.key else "," + goodsBean.key)
                        }
                    }
                }
            }
            // An empty key list sends nothing, and a successful delete reloads the cart.
            if (!TextUtils.isEmpty(delGoodKey)) {
                mPresenter.delCarGoods(mCommunityId, delGoodKey)
            }
        }
    }

    /**
     * Delivered on the main thread, so onBackPressed can touch the UI; each BackPressed event acts
     * like the back key here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(event: BackPressed) {
        onBackPressed()
    }

}
