package com.mellelor.ui.find

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.xiao.library.adapter.FragmentTitleAdapter
import com.xiao.library.base.BaseInFragment
import com.xiao.library.bean.ViewPagerBean
import com.xiao.library.utli.GsonUtil
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.bean.my.NewsListNoticeBean
import com.mellelor.presenter.find.FindPresenter
import com.mellelor.ui.my.MyMoodActivity
import com.mellelor.ui.my.message.MessageActivity
import com.mellelor.utils.WebViewUtils

import kotlinx.android.synthetic.main.fragment_find_layout.*

class FindFragment : BaseInFragment() {
    companion object {
        fun getInstance() = FindFragment()
    }

    private var mFindPresenter: FindPresenter? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_find_layout, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mFindPresenter = FindPresenter(this)
    }

    override fun onResume() {
        super.onResume()
        mFindPresenter?.getTotal()
    }

    override fun onPhotoActivityResult(uri: Uri?) {
        super.onPhotoActivityResult(uri)
        IntentBuilder.Builder(baseActivity, FindAddActivity::class.java)
                .putExtra("KEY", uri?.path).startActivity()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lists = Lists.newArrayList(ViewPagerBean("最新", FindListFragment.getInstance("1")),
                ViewPagerBean("推荐", FindListFragment.getInstance("2")))
        viewPager.adapter = FragmentTitleAdapter(fragmentManager!!, lists)
        tab_layout.setupWithViewPager(viewPager)
        camera_iv.setOnClickListener {
            camera()
        }

        xiao_xi_iv.setOnClickListener {
            IntentBuilder.Builder(baseActivity, MessageActivity::class.java)
                    .startActivity()
        }

        my_find_tv.setOnClickListener {
            IntentBuilder.Builder(baseActivity, MyMoodActivity::class.java)
                    .startActivity()
        }
    }

    override fun onResultSuccess(url: String, obj: String) {
        super.onResultSuccess(url, obj)
        try {
            if (url.contains("news/getTotal")) {
                val newsListNoticeBean = GsonUtil.getInstance().fromJson(obj, NewsListNoticeBean::class.java)
                newsListNoticeBean?.data?.forEach {
                    if (it.name == "total_unread_num") {
                        tabRed.visibility = if (it.value > 0) View.VISIBLE else View.GONE
                        return
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e.message)
        }
    }

    override fun onResultFailed(url: String?, obj: Any?, json: String?) {
        super.onResultFailed(url, obj, json)
        tabRed.visibility = View.GONE
    }

    override fun onExceptions(e: Throwable?) {
        super.onExceptions(e)
        tabRed.visibility = View.GONE
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 111) {//保存图片截图
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//已授权
                    Thread{
                        WebViewUtils.urlToBitMap(activity!!)
                    }.start()
                } else {//用户拒绝申请权限
                    ToastUtils.showShort("用户拒绝！")
                }
            }
        } else {
            ToastUtils.showShort("保存失败！")
        }
    }
}
