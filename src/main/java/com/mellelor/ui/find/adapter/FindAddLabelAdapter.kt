package com.mellelor.ui.find.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R

class FindAddLabelAdapter() : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_find_add_labe_layout) {

    // item is null for the trailing "add" cell
    override fun convert(helper: BaseViewHolder, item: String?) {
        val label = helper.getView<TextView>(R.id.label_tv)
        val deleteIv = helper.getView<ImageView>(R.id.del_iv)
        // Taps on the delete icon and on the label both go to the host's child-click listener,
        // including taps on the add chip's label.
        helper.addOnClickListener(R.id.del_iv)
        helper.addOnClickListener(R.id.label_tv)
        // The add chip's item gives index -1, which also counts as the add cell. For example, with
        // 2 tags the count is 3 and position 2 is the add chip; with 5 tags no add chip appears.
        if (1 == getItemViewType(data.indexOf(item))) {
            label.text = "#打标签"
            label.setTextColor(ContextCompat.getColor(label.context, R.color.black))
            if (deleteIv.visibility == View.VISIBLE) {
                deleteIv.visibility = View.GONE
            }
        } else {
            if (deleteIv.visibility == View.GONE) {
                deleteIv.visibility = View.VISIBLE
            }
            label.setTextColor(ContextCompat.getColor(label.context, R.color.color_333333))
            label.text = "#$item"
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowAddItem(position)) 1 else 2
    }

    private fun isShowAddItem(position: Int): Boolean {
        return position == data.size || -1 == position
    }

    override fun getItemCount(): Int {
        return sizeItem()
    }

    private fun sizeItem(): Int {
        return if (data.size < 5) {
            data.size + 1
        } else {
            data.size
        }
    }
}
