package com.mellelor.ui.find.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.utli.Utils
import com.mellelor.R
import java.io.File

class FindAddImageAdapter : BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_grid_image_layout) {
    // item is null for the trailing "add" cell
    override fun convert(helper: BaseViewHolder, item: File?) {
        val itemPic = helper.getView<SimpleDraweeView>(R.id.item_add_pic)
        val deleteIv = helper.getView<ImageView>(R.id.delete_iv)
        // Cells are square, four per row. If the screen is 1080 px wide and the 48 dp margin comes
        // to 144 px, each side is 936 / 4 = 234 px.
        val cellSize = (Utils.getDisplayMetrics(itemPic.context).widthPixels - Utils.dip2px( 48f)) / 4
        itemPic.layoutParams.height = cellSize
        itemPic.layoutParams.width = cellSize
        helper.addOnClickListener(R.id.delete_iv)
        helper.addOnClickListener(R.id.item_add_pic)
        // The add cell's item yields index -1 here, which isShowAddItem also treats as the add
        // cell. With 3 files the count is 4 and position 3 is the add cell; with 4 files there is
        // none.
        if (1 == getItemViewType(data.indexOf(item))) {
            itemPic.setActualImageResource(R.mipmap.btn_toushu_4)
            deleteIv.visibility = View.GONE
        } else {
            deleteIv.visibility = View.VISIBLE
            itemPic.setImageURI("file://" + item?.path,null)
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
        return if (data.size < 4) {
            data.size + 1
        } else {
            data.size
        }
    }
}
