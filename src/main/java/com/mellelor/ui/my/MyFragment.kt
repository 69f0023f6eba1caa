/*
 * The "My" tab screen: onAttach builds three presenters and three MyGroupViewHolder sections, and
 * onViewCreated puts those sections into one RecyclerView adapter as two headers and a footer,
 * then wires the header rows' clicks. Every onResume sends three requests, and each response comes
 * back through onResultSuccess, which picks a branch by a substring of the request URL and fills
 * the store section, order-count badges, points, coupons, balance and the real-name badge. Taps
 * inside the sections arrive in onClickListener as a code string plus an item and are routed to
 * activities or the web order list. Cache clearing shows a progress dialog that a chain of 100 ms
 * posts advances through the shared counter indexs. The EventBus subscription lasts from onAttach
 * to onDestroy, and sticky LoginBean events refresh the avatar and name.
 */
package com.mellelor.ui.my

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.xiao.library.base.BaseInFragment
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.PreferencesUtils
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.login.LoginBean
import com.mellelor.bean.my.HistoryCommunityBean
import com.mellelor.bean.my.MyGroupListBean
import com.mellelor.bean.my.OrderNumStatBean
import com.mellelor.bean.my.UserInfoBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.presenter.goods.MyPresenter
import com.mellelor.presenter.user.LoginPresenter
import com.mellelor.presenter.wanjia.HomeWJPresenter
import com.mellelor.ui.startWebViewActivity
import com.mellelor.ui.door.RoomsActivity
import com.mellelor.ui.goods.ShoppingCartActivity
import com.mellelor.ui.goods.order.AfterSalesActivity
import com.mellelor.ui.goods.order.OrderListActivity
import com.mellelor.ui.goods.order.SalesServiceActivity
import com.mellelor.ui.my.adapter.MyAdapter
import com.mellelor.ui.my.holder.MyGroupViewHolder
import com.mellelor.ui.my.integral.IntegralDetailedActivity
import com.mellelor.ui.my.integral.IntegralOrderListActivity
import com.mellelor.ui.my.message.MessageActivity
import com.mellelor.ui.my.real.RealNameActivity
import com.mellelor.ui.my.real.RealNameSuccessActivity
import com.mellelor.utils.CleanDataUtils
import com.mellelor.utils.Config
import com.mellelor.utils.LocationUtils
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.SpanUtils
import com.mellelor.utils.UserUtils
import com.mellelor.utils.glide.GlideUtils

import java.math.RoundingMode
import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *    desc   : 首页-我的
 */
class MyFragment : BaseInFragment(), ViewClickListener {

    /**
     * Assigned by casting the host context, so attaching to an activity that is not a BaseActivity
     * throws ClassCastException in onAttach.
     */
    private var mBaseActivity: BaseActivity? = null
    /**
     * Holds the three section views: two as headers at positions 0 and 1 and one as the footer,
     * all installed in onViewCreated.
     */
    private lateinit var mAdapter: MyAdapter

    /**
     * Each presenter is given this fragment when it is built in onAttach and must exist before the
     * first onResume fires its request.
     */
    lateinit var mUserPresenter: LoginPresenter
    lateinit var wjPresenter:HomeWJPresenter
    lateinit var mMyPresenter: MyPresenter
    /**
     * The three holders share one type and become different sections only through the setup call
     * each one gets in onViewCreated; mGroupView also takes store data, order counts and the
     * pending-order flags.
     */
    private lateinit var mGroupView: MyGroupViewHolder
    private lateinit var mIntegralView: MyGroupViewHolder
    private lateinit var mOtherView: MyGroupViewHolder

    companion object {
        /**
         * Returns a fresh instance with no argument bundle on every call.
         */
        fun getInstance(): MyFragment {
            return MyFragment()
        }
    }

    /**
     * Presenters, holders and the adapter are created here, before onCreateView, so that
     * onViewCreated and onResume can use them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mBaseActivity = context as BaseActivity
        mUserPresenter = LoginPresenter(this)
        wjPresenter = HomeWJPresenter(this)
        mMyPresenter = MyPresenter(this)

        mGroupView = MyGroupViewHolder(context, this)
        mIntegralView = MyGroupViewHolder(context, this)
        mOtherView = MyGroupViewHolder(context, this)
        mAdapter = MyAdapter()
        // Registered here and released in onDestroy, so the subscription follows the fragment's
        // lifetime rather than its view's.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        // The requests are reissued on every resume so header data, balance, order counts and
        // the current store refresh after returning from other screens.
        mUserPresenter.user()
        wjPresenter.orderNumStat(0)
        mMyPresenter.loadHistoryCommunity()
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_my_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        // Header index 0 puts the group section above the points section at index 1, and the
        // footer comes after any list items.
        mAdapter.setHeaderView(mGroupView.itemView, 0)

        mAdapter.setHeaderView(mIntegralView.itemView,1)

        mAdapter.setFooterView(mOtherView.itemView)
        mGroupView.setMyGroup()
        mIntegralView.setMyIntegral()
        mOtherView.setMyother()

        setClickListener()

        // Zero placeholders stay until the user/getUser response writes the real coupon count and
        // balance.
        requireView().findViewById<TextView>(R.id.gold_tv).text = SpanUtils.changSize("0.00 元")
        requireView().findViewById<TextView>(R.id.coupon_tv).text = SpanUtils.changSize("0 张")
        // Fills the avatar, name and real-name badge from the cached user before any network reply
        // arrives.
        setUserInfo()
        // Shows the size at view creation only; after a clear, delayed overwrites it with "0.00
        // MB" instead of measuring again.
        val totalCacheSize = CleanDataUtils.getTotalCacheSize(activity)
        requireView().findViewById<TextView>(R.id.tv_cache).text = totalCacheSize
    }

    /**
     * Reads the user held in UserUtils; if data is null, the header keeps its layout defaults, and
     * any exception thrown here is caught without being reported.
     */
    private fun setUserInfo() {
        try {
            val userIn = UserUtils.getInstance().userIn
            if (userIn?.data != null) {
                val headImg = userIn.data?.head_img
                // 用户头像
                GlideUtils.loadCircleUrl(headImg, 480,R.mipmap.icon_test_image,R.mipmap.icon_test_image, requireView().findViewById(R.id.character_iv))
                // The name falls back in order: nickname, then real_name, then an empty string;
                // for example, an empty nickname with real_name "Li" shows "Li".
                requireView().findViewById<TextView>(R.id.user_name_tv).text =  if (TextUtils.isEmpty(userIn.data?.nickname)) if (TextUtils.isEmpty(userIn.data?.real_name)) "" else userIn.data?.real_name else userIn.data?.nickname

                startType(userIn)

            }
        }catch (e:Exception){
            e.fillInStackTrace()
        }

    }

    /**
     * The settings, mail, head, points, card-bag, real-name and membership taps pass through
     * isCheckDoubleClick, while the house, order, address, feedback, cache and about rows open on
     * every tap.
     */
    private fun setClickListener() {
        requireView().findViewById<ImageView>(R.id.setting_iv).setOnClickListener {
            if (isCheckDoubleClick()) {
                IntentBuilder.Builder(baseActivity, SettingActivity::class.java).startActivity()
            }
        }
        requireView().findViewById<ImageView>(R.id.mail_iv).setOnClickListener {
            if (isCheckDoubleClick()) {
                IntentBuilder.Builder(baseActivity, MessageActivity::class.java).startActivity()
            }
        }
        requireView().findViewById<FrameLayout>(R.id.head_fl).setOnClickListener {
            if (isCheckDoubleClick()) {
                IntentBuilder.Builder(baseActivity, UserInfoActivity::class.java).startActivity()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.coupon_ll).setOnClickListener {
            // The coupon and balance rows only show a tip and open nothing.
            showErrorTips("小哥哥们在努力开发中..")
        }
        requireView().findViewById<LinearLayout>(R.id.balance_ll).setOnClickListener {
            showErrorTips("小哥哥们在努力开发中..")
        }
        requireView().findViewById<LinearLayout>(R.id.integral_ll).setOnClickListener {
            if (isCheckDoubleClick()) {
                IntentBuilder.Builder(baseActivity, IntegralDetailedActivity::class.java).startActivity()
            }
        }
        requireView().findViewById<LinearLayout>(R.id.card_bag_ll).setOnClickListener {
            if (isCheckDoubleClick()) {
                IntentBuilder.Builder(baseActivity, CardBagListActivity::class.java).startActivity()
            }
        }
        requireView().findViewById<TextView>(R.id.sign_in_tv).setOnClickListener {
            if (isCheckDoubleClick()) {
                startActivityType()
            }
        }//实名认证

        requireView().findViewById<TextView>(R.id.infor_tv).setOnClickListener {
            if (isCheckDoubleClick()) {
                IntentBuilder.Builder(baseActivity, MembershipCenterActivity::class.java).startActivity()
            }
        }//会员专享

        //我的房屋
        requireView().findViewById<LinearLayout>(R.id.lay_house).setOnClickListener {
            IntentBuilder.Builder(baseActivity, RoomsActivity::class.java).startActivity()
        }
        //我的订单
        requireView().findViewById<LinearLayout>(R.id.lay_order).setOnClickListener {
            // Status 0 opens the web order list with no status filter chosen here.
            jumpOrderList(0)
        }
        //收货地址
        requireView().findViewById<LinearLayout>(R.id.lay_address).setOnClickListener {
            IntentBuilder.Builder(activity, AddressListActivity::class.java).startActivity()
        }
        //意见反馈
        requireView().findViewById<LinearLayout>(R.id.lay_opinion).setOnClickListener {
            IntentBuilder.Builder(baseActivity, FeedbackActivity::class.java).startActivity()
        }
        //清理缓存
        requireView().findViewById<LinearLayout>(R.id.lay_cache).setOnClickListener {
            clearAllCache()
        }
        //关于
        requireView().findViewById<LinearLayout>(R.id.lay_me).setOnClickListener {
            IntentBuilder.Builder(activity, AboutActivity::class.java).startActivity()
        }
    }


    /**
     * indexs reaches 100 after one full run and is never set back, so later taps on the same
     * instance only show the tip.
     */
    private fun clearAllCache() {
        if (100 == indexs) {
            showErrorTips("缓存数据比小悦悦还干净")
        } else {
            //清除缓存
            val dialogUpdate = MaterialDialog.Builder(baseActivity)
                .title("正在清除缓存")
                .content("请稍等...")
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .progress(false, 100, false)
                .show()

            // Posting the clear 100 ms later lets the modal dialog appear first; the clear itself
            // then runs on the main thread.
            requireView().findViewById<RecyclerView>(R.id.recyclerView).postDelayed({
                CleanDataUtils.clearAllCache(baseActivity)
                // Starts the progress loop only after the cache is already cleared, so the bar is
                // timed and does not track the clearing work.
                delayed(dialogUpdate, 0)
            }, 100)
        }
    }

    /**
     * Progress counter from 0 to 100 shared by clearAllCache and delayed; it also gates repeat
     * clears.
     */
    var indexs = 0//进度显示

    /**
     * Each post shows the current indexs and then raises it by one, so the bar moves 0, 1, … 100
     * over about 10 seconds (101 posts of 100 ms each); at 100 the dialog is dismissed and the
     * cache label is reset.
     */
    private fun delayed(dialogUpdate: MaterialDialog, index: Int) {

        // Once the view is gone (the dialog going with its activity) the loop stops.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.postDelayed({
            dialogUpdate.setProgress(indexs)
            if (indexs < 100) {
                indexs += 1
                delayed(dialogUpdate, indexs)
            } else if (100 == indexs) {//完成
                dialogUpdate.dismiss()
                view?.findViewById<TextView>(R.id.tv_cache)?.text = "0.00 MB"
            }
        }, 100)
    }

    /**
     * Routes the real-name tap by the cached authen_status: "0" and "3" open RealNameActivity with
     * that status under "KEY", "1" shows a tip, "2" opens the success screen, other values do
     * nothing, and null or empty opens RealNameActivity with "0".
     */
    private fun startActivityType() {
        val userIn = UserUtils.getInstance().userIn
        val authenStatus = userIn?.data?.authen_status
        if (!TextUtils.isEmpty(authenStatus)) {
            when (authenStatus) {
                "0" -> {//未认证
                    IntentBuilder.Builder(baseActivity, RealNameActivity::class.java).putExtra("KEY", authenStatus).startActivity()
                }
                "1" -> {//认证中
                    showSuccessTips("信息正在认证中")
                }
                "2" -> {//认证成功
                    IntentBuilder.Builder(baseActivity, RealNameSuccessActivity::class.java).startActivity()

                }
                "3" -> {//认证失败
                    IntentBuilder.Builder(baseActivity, RealNameActivity::class.java).putExtra("KEY", authenStatus).startActivity()
                }
                else -> {

                }
            }
        } else {
            IntentBuilder.Builder(baseActivity, RealNameActivity::class.java).putExtra("KEY", "0").startActivity()
        }
    }

    /**
     * The first URL substring that matches wins, so a response whose URL matches several checks is
     * handled only by the earliest branch.
     */
    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        //查询历史小区
        if ((url.contains("index/load_history_community"))) {
            val historyBean = GsonUtil.instance.fromJson(obj, HistoryCommunityBean::class.java)
            if (historyBean != null && historyBean.data != null && LocationUtils.getInstance()?.tencentLocation != null) {
                // The null check just above means the elvis throw can only fire if the location
                // becomes null between the two reads.
                mGroupView.setGroupViewData(historyBean.data, LocationUtils.getInstance()?.tencentLocation ?: throw NullPointerException())
            }
        }else if ((url.contains("user/get_user_info"))) {
            val userInfoBean = GsonUtil.instance.fromJson(obj, UserInfoBean::class.java)
            if (userInfoBean != null && userInfoBean.data != null) {
                setDataUser(userInfoBean.data)
            }
        } else if (url.contains("user/getUser")) {
            //会员中心
            val loginBean = GsonUtil.instance.fromJson(obj, LoginBean::class.java)
            if (loginBean.data != null) {
                // Stores both the raw JSON and the parsed bean so that other code reading user
                // data sees this latest response.
                PreferencesUtils.putString(PreferUtils.USER_INFOR, obj)
                UserUtils.getInstance().userBean = loginBean
                requireView().findViewById<TextView>(R.id.integral_tv)?.text = loginBean.data.integral
                requireView().findViewById<TextView>(R.id.coupon_tv)?.text = loginBean.data.user_coupon.toString()
                val balance = loginBean.data.user_balance?.toDouble()?:0.0
                //如果超过10000就是X.XX万这种格式

                if(balance >= 10000){
                    // For example, a balance of 12345.6 gives 1.23456, which is shown as "1.24万";
                    // balances below 10000 are shown as the raw server string without formatting.
                    val tenThousands = balance / 10000
                    val format = DecimalFormat("0.00")
                    // CEILING always rounds up, so 1.23001 also becomes "1.24".
                    format.roundingMode = RoundingMode.CEILING
                    requireView().findViewById<TextView>(R.id.gold_tv)?.text = format.format(tenThousands) +"万"
                }else{
                    requireView().findViewById<TextView>(R.id.gold_tv)?.text = loginBean.data.user_balance
                }
                // Refreshes the real-name badge from this newer user data.
                startType(loginBean)
            }

        }else if(url.contains("/web/?_mall_id=1&r=apply/order/list-tongji")){
            // Only a non-null data.list reaches the group section, copied into a mutable list.
            val bean = GsonUtil.instance.fromJson(obj, OrderNumStatBean::class.java)
            bean?.data?.let {
                it.list?.let { it1 -> mGroupView.setMyGroupNum(it1.toMutableList()) }
            }
        }
    }

    /**
     * Status "2" gives the certified icon, the black background and "已认证"; "0", "1", "3" and a
     * null or empty status all give the same gray "实名认证" look, and any other value leaves the
     * badge as it was.
     */
    private fun startType(bean: LoginBean?) {
        val authenStatus = bean?.data?.authen_status
        if (!TextUtils.isEmpty(authenStatus)) {
            when (authenStatus) {
                "0" -> { //未认证
                    requireView().findViewById<TextView>(R.id.sign_in_tv).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_not_certified_on, 0, 0, 0)
                    requireView().findViewById<TextView>(R.id.sign_in_tv).setBackgroundResource(R.drawable.shape_bg_gray_left_20)
                    requireView().findViewById<TextView>(R.id.sign_in_tv).text = "实名认证"

                }
                "1" -> { //认证中
                    requireView().findViewById<TextView>(R.id.sign_in_tv).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_not_certified_on, 0, 0, 0)
                    requireView().findViewById<TextView>(R.id.sign_in_tv).setBackgroundResource(R.drawable.shape_bg_gray_left_20)
                    requireView().findViewById<TextView>(R.id.sign_in_tv).text = "实名认证"
                }
                "2" -> {//认证成功
                    requireView().findViewById<TextView>(R.id.sign_in_tv).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_image_certified_two, 0, 0, 0)
                    requireView().findViewById<TextView>(R.id.sign_in_tv).setBackgroundResource(R.drawable.shape_bg_black_left_20)
                    requireView().findViewById<TextView>(R.id.sign_in_tv).text = "已认证"
                }
                "3" -> {//认证失败
                    requireView().findViewById<TextView>(R.id.sign_in_tv).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_not_certified_on, 0, 0, 0)
                    requireView().findViewById<TextView>(R.id.sign_in_tv).setBackgroundResource(R.drawable.shape_bg_gray_left_20)
                    requireView().findViewById<TextView>(R.id.sign_in_tv).text = "实名认证"
                }
                else -> {
                }
            }
        } else {
            requireView().findViewById<TextView>(R.id.sign_in_tv).setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_not_certified_on, 0, 0, 0)
            requireView().findViewById<TextView>(R.id.sign_in_tv).setBackgroundResource(R.drawable.shape_bg_gray_left_20)
            requireView().findViewById<TextView>(R.id.sign_in_tv).text = "实名认证"
        }
    }

    /**
     * Sets isType on the items with id 1 and 2 when their count is above zero: for example,
     * wait_pay_count "3" gives true, while "0", null or empty give false. A non-numeric count
     * makes parseInt throw NumberFormatException, and nothing here catches it.
     */
    private fun setDataUser(data: UserInfoBean.Data?) {
        val items = mGroupView.getAdapter().getData()
        for (bean in items) {
            if (TextUtils.equals("1", bean.id.toString())) {//待付款
                bean.isType = if (!TextUtils.isEmpty(data?.wait_pay_count)) {
                    Integer.parseInt(data?.wait_pay_count?:"") > 0
                } else {
                    false
                }
            } else if (TextUtils.equals("2", bean.id.toString())) {//待配送
                bean.isType = if (!TextUtils.isEmpty(data?.wait_send_count)) {
                    Integer.parseInt(data?.wait_send_count?:"") > 0
                } else {
                    false
                }
            }
        }
        // A full refresh is needed because the flags were changed in place on the adapter's own
        // data.
        mGroupView.getAdapter().notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every tap from the sections first passes the double-click check, then is routed by its code.
     * "Group" with id 5 opens after-sales, while other ids open the web order list with that id as
     * status. "5" opens addresses, and codes with no branch fall through to setStartActivity.
     */
    override fun onClickListener(i: Int, code: String, obj: Any?) {
        if (isCheckDoubleClick()) {
            if (TextUtils.equals("Group", code)) {//商城订单
                if (obj is MyGroupListBean) {
                    if (obj.id == 5) {//退货/售后
                        IntentBuilder.Builder(baseActivity, AfterSalesActivity::class.java).startActivity()
                    } else {
                        jumpOrderList(obj.id)
                    }
                }
            } else if (TextUtils.equals("ORDERS", code)) {
                jumpOrderList(0)
            } else if (TextUtils.equals("INTEGRAL", code)) {//积分订单
                IntentBuilder.Builder(baseActivity, IntegralOrderListActivity::class.java).putExtra("KEY","0").startActivity()
            } else if (TextUtils.equals("INTEGRAL_ORDER", code)) {//积分订单
                if (obj is MyGroupListBean) {
                    IntentBuilder.Builder(baseActivity, IntegralOrderListActivity::class.java).putExtra("KEY",obj.id).startActivity()
                }
            }else if (TextUtils.equals("Order", code)) {//订单
                setStartActivityOne(i, code, obj)
            }else if(TextUtils.equals("5",code)){//收货地址
                IntentBuilder.Builder(baseActivity, AddressListActivity::class.java).startActivity()
            } else {
                setStartActivity(i, code, obj)
            }
        }
    }

    private fun jumpOrderList(number: Int) {
        // The id becomes the status query; for example, number 2 gives
        // …/index.html#/pages/order/index/index?status=2.
        val url = "${Config.ENDPOINT_HTML}/index.html#/pages/order/index/index?status=${number}"
        // When the fragment is detached, context is null and the tap does nothing.
        context?.let {
            startWebViewActivity(it,url = url)
        }
    }

    /**
     * Ids 5 and 11 to 14 each open their own screen; every other id opens OrderListActivity with
     * the id under "KEY". Objects that are not a MyGroupListBean are ignored.
     */
    private fun setStartActivityOne(i: Int, code: String, obj: Any?) {
        if (obj is MyGroupListBean) {
            when (obj.id) {
                5 -> {//退货/售后
                    IntentBuilder.Builder(baseActivity, SalesServiceActivity::class.java).putExtra("KEY", obj.id).startActivity()
                }
                11 ->{
                    IntentBuilder.Builder(baseActivity, UserInfoActivity::class.java).startActivity()
                }
                12 ->{
                    IntentBuilder.Builder(baseActivity, MyMoodActivity::class.java).startActivity()
                }
                13 ->{
                    IntentBuilder.Builder(baseActivity, AddressListActivity::class.java).startActivity()
                }
                14 ->{
                    IntentBuilder.Builder(baseActivity, FeedbackActivity::class.java).startActivity()
                }
                else -> IntentBuilder.Builder(baseActivity, OrderListActivity::class.java).putExtra("KEY",obj.id).startActivity()
            }
        }
    }

    /**
     * Routes by position: position 0 with code "1" opens store selection, position 1 opens the
     * cart, and any other combination does nothing.
     */
    private fun setStartActivity(i: Int, code: String, obj: Any?) {
        when (i) {
            0 -> when (code) {
                "1" -> IntentBuilder.Builder(context, SelectStoreActivity::class.java).startActivity()//选择门店
            }
            1 -> {//商城
                IntentBuilder.Builder(baseActivity, ShoppingCartActivity::class.java).startActivity()

            }
        }
    }

    /**
     * Because the subscription is sticky, the last LoginBean posted is also delivered when the
     * fragment registers; delivery is on the main thread. It updates the avatar and name with the
     * same fallback as setUserInfo, but it does not update the real-name badge.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStickyEventBusCome(event: LoginBean?) {
        if (event?.data != null) {
            val headImg = event.data?.head_img
            // 用户头像
            GlideUtils.loadCircleUrl(headImg, 480,R.mipmap.icon_test_image,R.mipmap.icon_test_image, requireView().findViewById(R.id.character_iv))
            // 用户昵称
            requireView().findViewById<TextView>(R.id.user_name_tv).text = if (TextUtils.isEmpty(event.data?.nickname)) if (TextUtils.isEmpty(event.data?.real_name)) "" else event.data?.real_name else event.data?.nickname
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStickyEventBusCome(event: HistoryCommunityBean) {

    }
}
