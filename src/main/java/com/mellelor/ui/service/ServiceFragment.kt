/*
 * Shows the service screen as one RecyclerView backed by a ServiceAdapter. The adapter is made in
 * onAttach and filled in onViewCreated with three section entries, whose types choose each row's
 * layout and holder. The fragment registers itself as the adapter's click listener, so taps that
 * the holders pass up arrive in onClickListener.
 */
package com.mellelor.ui.service

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.xiao.library.base.BaseInFragment
import com.mellelor.R
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.connector.ViewClickListener
import com.mellelor.ui.service.adapter.ServiceAdapter

open class ServiceFragment: BaseInFragment(), ViewClickListener {
    private var mAdapter: ServiceAdapter ?= null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The adapter is created here, before any view exists, so onViewCreated can dereference it
        // with !!.
        mAdapter = ServiceAdapter()
        mAdapter!!.setViewClickListener(this)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_service_layout,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView.adapter = mAdapter
        // These entries carry no data object. List order follows the order of these calls: icon
        // section, then modules, then list.
        mAdapter!!.addData(HomeItemEntity(HomeItemEntity.TYPE_ICON,null))
        mAdapter!!.addData(HomeItemEntity(HomeItemEntity.TYPE_MODULAR,null))
        mAdapter!!.addData(HomeItemEntity(HomeItemEntity.TYPE_LIST,null))
    }

    /**
     * Clicks forwarded by the holders reach this method, which does nothing with them.
     */
    override fun onClickListener(position: Int, tag: String, obj: Any?) {
    }
}
