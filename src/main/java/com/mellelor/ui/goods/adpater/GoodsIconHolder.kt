/*
 * Shows navigation icons in a five-column grid, each cell with a circular image and a name.
 * bindData replaces the icons only when given a NavigatIconBean. Null or any other object leaves
 * the grid as it was.
 */
package com.mellelor.ui.goods.adpater

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.R
import com.xiao.library.base.BaseApplication
import com.mellelor.bean.goods.NavigatIconBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.utils.glide.GlideUtils

class GoodsIconHolder(view: View, var mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {

    private val recyclerView: RecyclerView
    private val mAdapter: IconViewHoldelAdapter

    inner class IconViewHoldelAdapter : BaseQuickAdapter<NavigatIconBean.Data, BaseViewHolder>(com.mellelor.R.layout.adapter_icon_view_holdel) {

        override fun convert(helper: BaseViewHolder, item: NavigatIconBean.Data) {
            var view: ImageView = helper.getView(com.mellelor.R.id.icon_iv)
            helper.setText(com.mellelor.R.id.name_tv, item?.navname)
            GlideUtils.loadCircleUrl(item?.thumb, 480, view)
        }

    }

    init {

        // The list id comes from the library's R, while the cell layout and its views use
        // com.mellelor.R.
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = GridLayoutManager(BaseApplication.getAppContext(), 5)
        mAdapter = IconViewHoldelAdapter()
        recyclerView.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, _, position ->
            if (null != mViewClickListener)
                // The position serves as the listener code, so the first icon reports 0, the
                // second 1, and so on, with the tapped Data as payload.
                mViewClickListener!!.onClickListener(position,"0",adapter.getItem(position))
        }
    }


    fun bindData(obj: Any?) {
        if (obj is NavigatIconBean) {
            obj.let {
                // replaceData swaps the whole list for the bean's data.
                mAdapter.replaceData(it.data)
            }
        }
    }

}
