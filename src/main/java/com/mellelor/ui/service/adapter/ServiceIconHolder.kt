/*
 * A row holder for the icon section, owning a nested four-column grid RecyclerView with its own
 * adapter. Each bind refills that grid with four fixed service entries. Tapping an entry forwards
 * its position, the tag "0" and the tapped IconServiceBean to the ViewClickListener.
 */
package com.mellelor.ui.service.adapter

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.R
import com.mellelor.bean.service.IconServiceBean
import com.mellelor.connector.ViewClickListener

class ServiceIconHolder(view: View, var mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {
    private val mAdapter: IconViewHoldelAdapter
    /**
     * This id resolves through the imported com.xiao.library.R, not the app's own R.
     */
    private val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)

    init {
        this.recyclerView.layoutManager = GridLayoutManager(view.context, 4)
        mAdapter = IconViewHoldelAdapter()
        this.recyclerView.adapter = mAdapter
        // When the listener is null, taps on grid entries are ignored.
        mAdapter.setOnItemClickListener { adapter, view, position ->
                if (mViewClickListener != null){
                    mViewClickListener!!.onClickListener(position,"0",adapter.getItem(position))
                }
        }
    }

    /**
     * The argument is not read. Each call shows the same four entries in the grid.
     */
    fun bindData(`object`: Any?) {
        // Clearing first stops repeated binds of a recycled holder from adding copies. Four
        // entries in a four-column grid fill exactly one row.
        mAdapter.setNewData(null)
        mAdapter.addData(IconServiceBean("生活服务",com.mellelor.R.mipmap.fw_sh,1))
        mAdapter.addData(IconServiceBean("政务办事",com.mellelor.R.mipmap.fw_zw,2))
        mAdapter.addData(IconServiceBean("教育升学",com.mellelor.R.mipmap.fu_jy,3))
        mAdapter.addData(IconServiceBean("交通出行",com.mellelor.R.mipmap.fw_jt,4))
    }
    inner class IconViewHoldelAdapter : BaseQuickAdapter<IconServiceBean, BaseViewHolder>(com.mellelor.R.layout.adapter_icon_view_holdel) {
        override fun convert(helper: BaseViewHolder, item: IconServiceBean) {
            val iconIv = helper.getView<ImageView>(com.mellelor.R.id.icon_iv)
            // The label comes from item.titel, and item.icon is used directly as a drawable
            // resource id.
            helper.setText(com.jiaAnJu.property.R.id.name_tv,item.titel)
            iconIv.setImageResource(item.icon)
        }
    }
}
