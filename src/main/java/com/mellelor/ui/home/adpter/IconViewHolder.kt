/*
 * Shows a five-column grid of app categories inside one home row. A tap on a category goes to the
 * ViewClickListener with TYPE_ICON, the tag "ICON" and the tapped AppCate. The grid and its
 * adapter are set up once in init, and bindData only swaps the adapter's data.
 */
package com.mellelor.ui.home.adpter

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.R
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.home.ListAdCateBean
import com.mellelor.connector.ViewClickListener

class IconViewHolder(view: View, mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {
    private val recyclerView: RecyclerView
    private val mAdapter: IconViewHolderAdapter
    var mViewClickListener: ViewClickListener? = mViewClickListener

    inner class IconViewHolderAdapter : BaseQuickAdapter<ListAdCateBean.AppCate, BaseViewHolder>(com.mellelor.R.layout.adapter_icon_view_holdel) {

        override fun convert(helper: BaseViewHolder, item: ListAdCateBean.AppCate) {
            var icon = helper.getView<SimpleDraweeView>(com.mellelor.R.id.icon_iv)
            helper.setText(com.jiaAnJu.property.R.id.name_tv, item?.app_cate_name)
            // The image URL string is parsed into a Uri and loaded by the Fresco view; the second
            // argument passes no caller context.
            icon.setImageURI(Uri.parse(item?.app_cate_img), null)

        }
    }

    init {
        recyclerView = view.findViewById(R.id.recyclerView)
        mAdapter = IconViewHolderAdapter()
        val layoutManager = GridLayoutManager(view.context, 5)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter
        // The listener field is read when the tap happens, so a listener assigned to
        // mViewClickListener after construction is still used.
        mAdapter.setOnItemClickListener { adapter, view1, position ->
            val item = adapter.getItem(position)
            if (this.mViewClickListener != null) {
                this.mViewClickListener?.onClickListener(HomeItemEntity.TYPE_ICON, "ICON", item)
            }
        }
    }

    fun bindData(obj: Any?) {
        // Non-list input is ignored, and the elements are cast to AppCate without checking.
        if (obj !is List<*>) {
            return
        }
        mAdapter.replaceData(obj as List<ListAdCateBean.AppCate>)
    }
}
