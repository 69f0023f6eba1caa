/*
 * Shows one exchangeable goods item and leads the user to ordering it. onCreate reads the goods id
 * from the KEY extra and asks SignPresenter for the detail. The reply reaches onResultSuccess,
 * which hands it to setData to fill the banner, texts and web description and to copy ids and
 * location into mParameter. The exchange button then checks stock and limits on the stored data
 * and either shows IntegralGoodsDialog, whose pick comes back through onClickListener, or opens
 * IntegralOrderActivity directly with mParameter.
 */
package com.mellelor.ui.my.integral

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import com.xiao.library.bean.BaseBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.bean.my.ExchangeParameter
import com.mellelor.bean.my.GoodsDetailBean
import com.mellelor.bean.my.HistoryCommunityBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.dailog.IntegralGoodsDialog
import com.mellelor.presenter.user.SignPresenter
import com.mellelor.utils.LocationUtils
import com.mellelor.utils.SpanUtils
import com.mellelor.utils.image.NewImageLoader
import com.youth.banner.Banner

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExchangeDetailsActivity : BaseActivity(), ViewClickListener {
    private var mDialog: IntegralGoodsDialog? = null
    private lateinit var mSignPresenter: SignPresenter
    /**
     * Stays empty when the screen is started without a KEY extra, and then no detail request is
     * sent.
     */
    private var mId: String = ""
    /**
     * Null until a detail reply is applied; a tap on the exchange button before that ends in the
     * sold-out toast.
     */
    private var data:GoodsDetailBean.Data?=null
    /**
     * Filled in by setData and onClickListener and passed whole to IntegralOrderActivity under the
     * KEY extra.
     */
    private lateinit var mParameter:ExchangeParameter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_details_layout)
        initImmersionBarShop(R.color.color_F75451, R.id.toolbar)
        setToolbarBackDrawable()
        setTitle("商品详情")
        mSignPresenter= SignPresenter(this)
        mParameter = ExchangeParameter()
        if (intent.getStringExtra("KEY")!=null) {
            mId = intent.getStringExtra("KEY")
            mSignPresenter.goodsDetail(mId)
        }
        intiView(findViewById(R.id.webView))
    }

    private fun intiView(webView : WebView) {
        val  banner = findViewById<Banner>(R.id.banner)
        banner.setImageLoader(NewImageLoader())
                .setDelayTime(2000)
        val settings = webView.settings
        webView.isHorizontalScrollBarEnabled=false
        webView.isVerticalScrollBarEnabled=false
        settings.loadWithOverviewMode=true
        settings.javaScriptEnabled = true
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        findViewById<Button>(R.id.exchange_bt).setOnClickListener {
            setClickData(data)
        }
        // Created once and reused for every tap; the quantity picked in it comes back to this
        // activity's onClickListener.
        mDialog= IntegralGoodsDialog(this)
        if (mDialog!=null){
            mDialog?.setOnClickListener(this)
        }
    }

    /**
     * Decides by stock first, then by limits held as strings that Integer.parseInt must be able to
     * read. With stock above zero, goods_max_buy_count "0" opens the dialog with no cap set;
     * otherwise user_can_buy_count "3" opens it capped at 3, "1" skips the dialog and goes
     * straight to the order screen, and "0" shows the limit toast. Zero stock or no data shows the
     * sold-out toast.
     */
    private fun setClickData(data: GoodsDetailBean.Data?) {
        if (mDialog!=null){
            mDialog?.setData(data)
        }
        if (data!=null&&data.goods_stock>0){
            if (TextUtils.equals("0",data.goods_max_buy_count)){
                if (mDialog != null) {
                    // A tap while the dialog is already open changes nothing.
                    if (!mDialog!!.isShowing){
                        if (mDialog != null) {
                            mDialog?.show()
                        }
                    }
                }
            }else {
                if(Integer.parseInt(data.user_can_buy_count)>1){
                    if (mDialog != null) {
                        if (!mDialog!!.isShowing){
                            if (mDialog != null) {
                              mDialog?.setMaxBuyCount(Integer.parseInt(data.user_can_buy_count))
                            }
                            if (mDialog != null) {
                                mDialog?.show()
                            }
                        }
                    }
                }else if (Integer.parseInt(data.user_can_buy_count)==1){
                    IntentBuilder.Builder(this,IntegralOrderActivity::class.java).putExtra("KEY",mParameter).startActivity()
                }else{
                    showToast("已限购")
                }
            }
        }else{
            showToast("已抢光")
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        if (url.contains("goods/exchange")){
            var bean = GsonUtil.getInstance().fromJson<BaseBean>(json, BaseBean::class.java)
        } else if (url.contains("goods/goodsDetail")) {
            var bean = GsonUtil.getInstance().fromJson<GoodsDetailBean>(json, GoodsDetailBean::class.java)
            // A reply without data leaves the screen and the stored data as they were.
            if (bean?.data!=null){
                setData(bean.data)
            }
        }
    }

    private fun setData(data: GoodsDetailBean.Data) {
        this.data=data
        mParameter.goods_id=data.goods_id
        mParameter.goods_type=data.goods_type
        mParameter.delivery=data.delivery
        // Without a current location fix, latitude and longitude keep whatever mParameter already
        // held.
        if (LocationUtils.getInstance().tencentLocation!=null){
            mParameter.latitude=LocationUtils.getInstance().tencentLocation?.latitude.toString()
            mParameter.longitude=LocationUtils.getInstance().tencentLocation?.longitude.toString()
        }
        findViewById<Banner>(R.id.banner).setImages(data.images).start()
        findViewById<TextView>(R.id.textView25).text=data.goods_price
        findViewById<TextView>(R.id.textView26).text=data.goods_name
        if (!TextUtils.isEmpty(data.goods_desc)){
            // The description is prefixed with a line break and rendered as HTML in the web view.
            loadDataWithBaseURL("<br>"+data.goods_desc)
        }
        findViewById<TextView>(R.id.textView20).text= SpanUtils.setSpanSize(data.orig_price)
        findViewById<TextView>(R.id.textView29).paint.flags= Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.textView20).paint.flags= Paint.STRIKE_THRU_TEXT_FLAG
        // Sales text stays hidden when sale is empty or zero; a non-numeric sale makes parseInt
        // throw.
        if (!TextUtils.isEmpty(data.sale)&&Integer.parseInt(data.sale)>0) {
            findViewById<TextView>(R.id.textView28).visibility=View.VISIBLE
            findViewById<TextView>(R.id.textView28).text="近30天已兑换${danWeiQiaWan(data.sale)}"
        }
    }

    /**
     * Shortens a count with integer division: "25300" gives "2W+", "1500" gives "1K+", "10000" is
     * not above 10000 and gives "10K+", and "800" is returned unchanged.
     */
    private fun danWeiQiaWan(sale: String):String {
        var mDanWei=sale
        if (Integer.parseInt(sale)>10000){
            mDanWei="${Integer.parseInt(sale)/10000}W+"
        }else if (Integer.parseInt(sale)>1000){
            mDanWei="${Integer.parseInt(sale)/1000}K+"
        }
        return mDanWei
    }

    /**
     * The dialog reports the chosen quantity as id, so id 2 becomes buy_count "2"; code and obj
     * are ignored.
     */
    override fun onClickListener(id: Int, code: String, obj: Any?) {
        mParameter.buy_count="$id"
        IntentBuilder.Builder(this,IntegralOrderActivity::class.java).putExtra("KEY",mParameter).startActivity()
    }
    private fun loadDataWithBaseURL(content: String?) {
        // With no base URL, the inline style stretches images to the view's width and removes all
        // margins.
        findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null,"<style>img{max-width: 100%; width:100%; height:auto;}*{margin:0px;}</style>${content}","text/html","utf-8",null)
    }
    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStickyEventBusCome(event: HistoryCommunityBean?) {}
}
