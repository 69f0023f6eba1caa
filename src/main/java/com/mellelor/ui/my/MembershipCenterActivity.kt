/*
 * Shows a membership center screen whose list has a sign-in header followed by task and goods
 * sections, all loaded through SignPresenter with results delivered to onResultSuccess and
 * onResultFailed and told apart by URL substring. Loading is a chain: listSign leads to listTasks,
 * which leads to listGoods, and each response fills the shared mHomeDataList before it is handed
 * back to the adapter. Clicks from the adapter and header arrive in onClickListener as type codes
 * that trigger sign-in, goods exchange or task navigation. EventBus events and onResume restart
 * the chain from listSign.
 */
package com.mellelor.ui.my

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.home.HomeDataList
import com.mellelor.bean.my.CityParameter
import com.mellelor.bean.my.ListGoodsBean
import com.mellelor.bean.my.ListTasksBean
import com.mellelor.bean.my.SingListSignBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.presenter.user.SignPresenter
import com.mellelor.ui.my.adapter.MembershipCenterAdapter
import com.mellelor.ui.my.holder.MemCenterTopViewHolder
import com.mellelor.ui.my.integral.ExchangeDetailsActivity
import com.mellelor.ui.my.integral.IntegralActivity
import com.mellelor.ui.my.integral.IntegralDetailedActivity
import com.mellelor.ui.my.integral.IntegralOrderListActivity
import com.mellelor.utils.SpanUtils
import com.mellelor.utils.UserUtils
import com.mellelor.utils.glide.GlideUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**01.会员中心*/
class MembershipCenterActivity : BaseActivity(), ViewClickListener {

    private lateinit var mSignPresenter: SignPresenter

    private var mAdapter: MembershipCenterAdapter? = null

    private var mTopViewHolder: MemCenterTopViewHolder? = null

    /**
     * Collects the task list and goods list from two separate responses, and the same object is
     * passed to the adapter after each one.
     */
    private var mHomeDataList: HomeDataList? = null

    var page_size = "20"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_membership_center_layout)
        initImmersionBarsWhite()
        setToolbarBackDrawable()
        setTitle("会员中心")
        setRightTextView("我的奖励")
        mSignPresenter = SignPresenter(this)

        mHomeDataList = HomeDataList()

        mAdapter = MembershipCenterAdapter()


        mTopViewHolder = MemCenterTopViewHolder(this, this)
        mAdapter?.setViewClickListener(this)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter =  mAdapter
        mAdapter?.addHeaderView(mTopViewHolder?.itemView)

        findViewById<TextView>(R.id.right_tv).setOnClickListener {
            //我的积分
            IntentBuilder.Builder(this@MembershipCenterActivity,
                IntegralActivity::class.java).startActivity()
        }

        findViewById<TextView>(R.id.textView12).setOnClickListener {
            //我的积分
            IntentBuilder.Builder(this@MembershipCenterActivity,
                IntegralDetailedActivity::class.java).startActivity()
        }

        setUserInfo()
    }


    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so coming back from an exchange or task page reloads
        // all three sections.
        mSignPresenter.listSign(false)
    }

    override fun onRestart() {
        super.onRestart()
    }

    private fun setUserInfo(){
        try {
            // A missing user or missing data skips the avatar load, leaving the placeholder layout
            // image in place.
            UserUtils.getInstance().userIn?.data?.let {
                GlideUtils.loadCircleUrl(
                    it.head_img, 480,
                    R.mipmap.icon_test_image, R.mipmap.icon_test_image,
                    findViewById<ImageView>(R.id.character_iv)
                )
            }

        }catch (e:Exception){
            e.fillInStackTrace()
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if(url.contains("sign/listSign")){
            var bean = GsonUtil.getInstance()
                .fromJson(json, SingListSignBean::class.java)
            // Points text and header update only when data is present, but the task request below
            // is sent either way so the chain continues.
            if(bean?.data!=null){
                findViewById<TextView>(R.id.textView12).text =
                    SpanUtils.setSpan("${bean?.data?.user_integral} 积分")
                mTopViewHolder?.bindData(bean?.data)
            }
            mSignPresenter.listTasks("1000","0")
        }else if(url.contains("task/listTasks")){
            // The goods request is sent before the task response is parsed, and null task data
            // becomes an empty list, so stale tasks are cleared.
            mSignPresenter.listGoods()
            var bean = GsonUtil.getInstance()
                .fromJson(json, ListTasksBean::class.java)
            mHomeDataList?.taskList = bean?.data.orEmpty()
            // Non-null here because mHomeDataList is assigned in onCreate before any request is
            // made.
            mAdapter?.setHomeItemEntity(mHomeDataList!!)
        }else if(url.contains("goods/listGoods")){
            var bean = GsonUtil.getInstance().
            fromJson(json, ListGoodsBean::class.java)

            // Unlike tasks, null goods data keeps the previously shown goods list.
            if(bean?.data != null){
                mHomeDataList?.goodsList = bean?.data!!
                mAdapter?.setHomeItemEntity(mHomeDataList!!)
            }

        }else if(url.contains("sign/addSign")){
            //签到
            val bean =  GsonUtil.getInstance().fromJson(json,BaseBean::class.java)
            showSuccessTips(bean?.msg)
            // A successful sign-in reloads the sign list, which in turn refreshes tasks and goods
            // through the chain.
            mSignPresenter.listSign(false)
        }
    }

    /* 接口调用失败
    * url 接口请求地址
    * obj 后台错误提示
    * json 接收失败返回信息*/
    override fun onResultFailed(url: String, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        // Failures still advance the chain, so a failed sign or task request does not leave later
        // sections unloaded; failures of listGoods or addSign end here.
        if(url.contains("sign/listSign")){
            mSignPresenter.listTasks("1000","0")
        }else if(url.contains("task/listTasks")){
            mSignPresenter.listGoods()
        }
    }

    /**
     * Type 1 signs in, type 2 opens an exchange for a goods item, and type 4 follows a task's jump
     * type; any other type, or an obj of the wrong class, does nothing.
     */
    override fun onClickListener(type: Int, code: String, obj: Any?) {
        if(type==1){
            //签到
            mSignPresenter.addSign(false)
            return
        }else if(type==2){
            if(obj is ListGoodsBean.Data){
                //商品兑换
                IntentBuilder.Builder(
                    this@MembershipCenterActivity,
                    ExchangeDetailsActivity::class.java
                ).putExtra("KEY",obj.goods_id).startActivity()
            }
        }else if(type==4){
            if(obj is ListTasksBean.Data){
                setStartActivity(obj.task_cate_jump_type)
            }
        }
    }



    private fun setStartActivity(task_cate_jump_type:String?){
        // Jump type "1" opens the address list, "2" and "3" open user info, and "4" opens the
        // integral order list with KEY 3; null or any other value does nothing.
        when (task_cate_jump_type) {
            "1" -> { //地址管理
                IntentBuilder.Builder(this@MembershipCenterActivity, AddressListActivity::class.java)
                    .startActivity()
            }
            "2","3" -> { //个人信息
                IntentBuilder.Builder(this@MembershipCenterActivity, UserInfoActivity::class.java)
                    .startActivity()
            }
            "4"  -> {
                //服务记录
                IntentBuilder.Builder(
                    this@MembershipCenterActivity,
                    IntegralOrderListActivity::class.java)
                    .putExtra("KEY",3)
                    .startActivity()
            }
        }
    }

    /**
     * Being sticky, this also receives the most recent BaseBean posted before subscription, which
     * reloads the sign list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun onStickyEventBusCome(baseBean: BaseBean) {
        mSignPresenter.listSign(false)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusCome(cityParameter: CityParameter) {
        mSignPresenter.listSign(false)
    }
}
