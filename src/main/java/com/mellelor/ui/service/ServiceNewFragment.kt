package com.mellelor.ui.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.recyclerview.widget.RecyclerView

import com.xiao.library.base.BaseInFragment
import com.mellelor.R
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.connector.ViewClickListener
import com.mellelor.ui.service.adapter.ServiceAdapter

/**
 * 服务页：图标、便民服务和资讯列表；页内网页能后退时，返回键先让网页后退
 */
class ServiceNewFragment : BaseInFragment(), ViewClickListener {
    private val mAdapter = ServiceAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_service_new_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mAdapter.setViewClickListener(this)
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter.addData(HomeItemEntity(HomeItemEntity.TYPE_ICON, null))
        mAdapter.addData(HomeItemEntity(HomeItemEntity.TYPE_MODULAR, null))
        mAdapter.addData(HomeItemEntity(HomeItemEntity.TYPE_LIST, null))
    }

    override fun onClickListener(id: Int, code: String, obj: Any?) {
    }

    fun booleanBack(): Boolean = view?.findViewById<WebView>(R.id.webView)?.canGoBack() == true

    fun goBack() {
        view?.findViewById<WebView>(R.id.webView)?.goBack()
    }
}
