/*
 * Hosts a goods search screen built from two fragments stacked in one frame layout: a search
 * fragment and a result-list fragment, with one shown at a time. Both fragments report clicks
 * through onClickListener, which sets the title and calls showFragment to swap visibility and pass
 * the search text to the list. Separately, the cart dot dian_tv is refreshed by asking the
 * presenter for a cart count on each resume and on each sticky AddCarBean event, and the reply
 * arrives in onResultSuccess.
 */
package com.mellelor.ui.goods

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.base.BaseActivity
import com.mellelor.base.BaseFragment
import com.mellelor.bean.goods.AddCarBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.presenter.goods.GoodsPresenter
import com.mellelor.ui.goods.fragment.GoodsSearchFragment
import com.mellelor.ui.goods.fragment.GoodsSearchListFragment
import com.mellelor.utils.ActivityStackUtil
import com.mellelor.utils.UserUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodsSearchActivity : BaseActivity(), ViewClickListener {

    /**
     * Fragment tags that onCreate uses to find fragments restored after recreation, and that
     * showFragment matches against each fragment's tag.
     */
    val listTag = "SEARCH_LIST"
    val searchTag = "SEARCH"

    /**
     * Holds both fragments, search first, so showFragment can walk them to show one and hide the
     * rest.
     */
    private var mFragmentList: MutableList<BaseFragment> = Lists.newArrayList()
    private lateinit var mPresenter: GoodsPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_search_layout)
        initImmersionBar(R.id.toolbar)
        setToolbarBackDrawable()
        ActivityStackUtil.add(this)
        title = "搜索"
        mPresenter = GoodsPresenter(this)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // A recreated screen (after a rotation) takes back the fragments the system restored.
        val searchFragment = supportFragmentManager.findFragmentByTag(searchTag) as GoodsSearchFragment? ?: GoodsSearchFragment.getInstance()
        searchFragment.setViewClickListener(this)
        val listFragment = supportFragmentManager.findFragmentByTag(listTag) as GoodsSearchListFragment? ?: GoodsSearchListFragment.getInstance()
        listFragment.setViewClickListener(this)
        mFragmentList.add(searchFragment)
        mFragmentList.add(listFragment)
        // Fragments are added only on a fresh start, because after recreation the restored ones
        // are already attached and adding them again would duplicate them.
        if (savedInstanceState == null) {
            fragmentTransaction.add(com.jiaAnJu.property.R.id.frameLayout, searchFragment, searchTag)
            fragmentTransaction.add(com.jiaAnJu.property.R.id.frameLayout, listFragment, listTag)
        }
        // On every start, fresh or restored, the search fragment is shown and the list is hidden.
        fragmentTransaction.hide(listFragment)
        fragmentTransaction.show(searchFragment)
        fragmentTransaction.commit()
        // 购物车
        findViewById<FrameLayout>(R.id.car_fl).setOnClickListener {
            IntentBuilder.Builder(this, ShoppingCartActivity::class.java).startActivity()
        }
    }

    override fun onResume() {
        super.onResume()
        // The count is requested only when a community id is stored; otherwise the dot keeps its
        // last state.
        if (!TextUtils.isEmpty(UserUtils.getInstance().communityIdData)) {
            mPresenter.carCount(UserUtils.getInstance().communityIdData)
        }
    }

    /**
     * Because the subscription is sticky, an AddCarBean posted before subscribing is still
     * delivered; its content is not read and only triggers a new count request.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStickyEventBusCome(addCar: AddCarBean) {
        if (!TextUtils.isEmpty(UserUtils.getInstance().communityIdData)) {
            mPresenter.carCount(UserUtils.getInstance().communityIdData)
        }
    }

    override fun onResultSuccess(url: String, json: String) {
        super.onResultSuccess(url, json)
        // Only replies whose url contains car/count are handled. The dot shows when total is above
        // zero, e.g. total "3" shows it, while "0" or missing data hides it.
        if (url.contains("car/count")) {
            val bean = GsonUtil.instance.fromJson(json, AddCarBean::class.java)
            if (bean?.data != null && bean.data.total != null && Integer.parseInt(bean.data.total) > 0) {
                findViewById<TextView>(R.id.dian_tv).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.dian_tv).visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 显示对应的Fragment
     *
     * @param tag
     * @param searchText 搜索内容
     */
    private fun showFragment(tag: String, searchText: Any) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Only the fragment whose tag equals the given tag is shown and all others are hidden, in
        // one commit.
        for (fragment in mFragmentList) {
            if (fragment.tag == tag) {
                fragmentTransaction.show(fragment)
                if (fragment is GoodsSearchListFragment) {
                    // Only the list fragment receives the search text.
                    fragment.setSearchText(searchText)
                }
            } else {
                fragmentTransaction.hide(fragment)
            }
        }
        fragmentTransaction.commit()
    }

    override fun onClickListener(type: Int, tag: String, obj: Any?) {
        // Type 1 switches the title to the list and type 2 back to search; any other type keeps
        // the title but still switches fragments.
        if (1 == type) {
            title = "商品列表"
        } else if (2 == type) {
            title = "搜索"
        }
        // Callers must pass a non-null obj, since it is force-unwrapped before reaching
        // showFragment.
        showFragment(tag, obj!!)
    }

}
