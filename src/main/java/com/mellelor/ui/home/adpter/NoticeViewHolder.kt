/*
 * Shows notice titles as a rotating headline strip in the home list. bindData inflates one
 * headline view per notice into the ViewFlipper and starts rotation. A tap anywhere on the strip
 * reports TYPE_NOTICE with tag "NOTICE" and no item.
 */
package com.mellelor.ui.home.adpter

import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.home.NoticeDataBean
import com.mellelor.connector.ViewClickListener

/**
 * 公告
 */
class NoticeViewHolder(view: View, var mViewClickListener: ViewClickListener?) :
    BaseViewHolder(view) {

    private val homeHeadlineVf: ViewFlipper = view.findViewById(R.id.home_headline_vf)

    init {
        // One listener covers the whole strip, so the tap does not say which headline was showing.
        homeHeadlineVf.setOnClickListener {

            if (mViewClickListener != null) {
                mViewClickListener?.onClickListener(HomeItemEntity.TYPE_NOTICE, "NOTICE", null)
            }

        }
    }

    /**
     * 绑定数据
     */
    fun bindData(obj: Any?) {

        if (obj is List<*>) {
            val list = obj as List<NoticeDataBean>
            // Old headlines are removed first so rebinding a recycled row does not append
            // duplicates; an empty list leaves the flipper with no children.
            homeHeadlineVf.removeAllViews()
            for (notice in list) {
                val headlineView =
                    View.inflate(homeHeadlineVf.context, R.layout.home_pager_headline_layout, null)
                val headlineTv = headlineView.findViewById<TextView>(R.id.headline_tv)
                headlineTv.text = notice.note_name
                homeHeadlineVf.addView(headlineView)
            }
            // 开始轮播
            homeHeadlineVf.startFlipping()
        }

    }


}
