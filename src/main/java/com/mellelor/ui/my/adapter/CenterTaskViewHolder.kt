/*
 * A view holder hosting a nested vertical list of point tasks. init builds CenterTaskAdapter and
 * listens for child clicks on each row's action button; bindData swaps in the task list from the
 * outer adapter. convert styles a row as finished (gray button, check image, gray text) or open
 * (red button, dark title, accent-colored points text). Only open tasks pass their clicks on to
 * the ViewClickListener.
 */
package com.mellelor.ui.my.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.R
import com.mellelor.bean.my.ListTasksBean
import com.mellelor.connector.ViewClickListener

class CenterTaskViewHolder constructor(
    view: View,
    var mViewClickListener: ViewClickListener?
) : BaseViewHolder(view) {
    val recyclerView: RecyclerView
    var mAdapter: CenterTaskAdapter? = null


    init {
        recyclerView = getView(R.id.recyclerView)

        mAdapter = CenterTaskAdapter()
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = mAdapter
        // Only the view registered with addOnClickListener in convert (textView18) triggers this;
        // taps elsewhere on the row are not handled here.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (mViewClickListener != null) {
                val data = (adapter.getItem(position)) as ListTasksBean.Data
                // Finished tasks, whose is_finished is "1", are not forwarded; any other value,
                // null included, passes the task along with 4 and "4".
                if (!TextUtils.equals(data?.is_finished, "1")) {
                    mViewClickListener?.onClickListener(
                        4,
                        "4",
                        data
                    )
                }
            }
        }
    }

    /**
     * Input that is not a List is ignored; the elements are cast unchecked, so the list must hold
     * ListTasksBean.Data.
     */
    fun bindData(any: Any?) {
        if (any is List<*>) {
            val data = any as List<ListTasksBean.Data>
            mAdapter?.replaceData(data)
        }
    }

    class CenterTaskAdapter constructor() :
        BaseQuickAdapter<ListTasksBean.Data, BaseViewHolder>(com.mellelor.R.layout.adapter_center_task_layout) {

        override fun convert(helper: BaseViewHolder, item: ListTasksBean.Data) {
            val cateImg = helper.getView<ImageView>(com.mellelor.R.id.imageView8)
            val clickImg = helper.getView<ImageView>(com.mellelor.R.id.imageView11)
            val clickTv = helper.getView<TextView>(com.mellelor.R.id.textView18)
            val cateNameTv = helper.getView<TextView>(com.mellelor.R.id.textView13)
            val cataIntsTv = helper.getView<TextView>(com.mellelor.R.id.textView17)

            // Glide.with(view) ties the image request to that view's lifecycle.
            Glide.with(cateImg).load(item.task_cate_img).into(cateImg)
            cateNameTv.text = item.task_cate_name
            cataIntsTv.text = item.task_cate_ints

            helper.addOnClickListener(com.mellelor.R.id.textView18)

            // Each branch sets every style property, because a recycled row keeps the previous
            // item's styling; e.g. a row that last showed a finished task must hide its check
            // image again.
            if (TextUtils.equals(item.is_finished, "1")) {
                clickTv.setBackgroundResource(com.mellelor.R.drawable.shape_bg_gray_one_20)
                clickImg.visibility = View.VISIBLE
                cateNameTv.setTextColor(
                    ContextCompat.getColor(
                        helper.itemView.context,
                        com.mellelor.R.color.color_808080
                    )
                )
                cataIntsTv.setTextColor(
                    ContextCompat.getColor(
                        helper.itemView.context,
                        com.mellelor.R.color.color_808080
                    )
                )
            } else {
                clickTv.setBackgroundResource(com.mellelor.R.drawable.shape_bg_red_20)
                clickImg.visibility = View.GONE
                cateNameTv.setTextColor(
                    ContextCompat.getColor(
                        helper.itemView.context,
                        com.mellelor.R.color.color_333333
                    )
                )
                cataIntsTv.setTextColor(
                    ContextCompat.getColor(
                        helper.itemView.context,
                        com.mellelor.R.color.color_F94534
                    )
                )
            }
        }

    }
}
