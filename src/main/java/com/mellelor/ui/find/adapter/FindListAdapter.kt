package com.mellelor.ui.find.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.bean.find.FindListBean
import com.mellelor.ui.find.FindDetailsActivity

class FindListAdapter : BaseQuickAdapter<FindListBean.Data, BaseViewHolder>(R.layout.adapter_find_list_layout) {
    override fun convert(helper: BaseViewHolder, item: FindListBean.Data?) {
        // These ids are reported through the adapter's child-click listener, so the host decides
        // what a tap on each one does.
        helper.addOnClickListener(R.id.forward_tv)
        helper.addOnClickListener(R.id.more_iv)
        helper.addOnClickListener(R.id.dyna_comment_total)
        helper.addOnClickListener(R.id.brows_num)
        val avatarIv = helper.getView<SimpleDraweeView>(R.id.avatar_iv)
        val positionTv = helper.getView<TextView>(R.id.position_tv)
        val dynaCommentTotal = helper.getView<TextView>(R.id.dyna_comment_total)
        val recyclerView = helper.getView<RecyclerView>(R.id.recyclerView)
        val recyclerViewOne = helper.getView<RecyclerView>(R.id.recyclerView_one)
        // A null or empty image list hides the grid. Visibility is only written when it differs
        // from the wanted state.
        val list = item?.images
        if (list != null && list.isNotEmpty()) {
            val num = list.size
            if (recyclerView.visibility == View.GONE) {
                recyclerView.visibility = View.VISIBLE
            }
            // The layout manager and adapter are replaced on every bind. A recycled row may have
            // held a post with a different image count, which changes both the column count and
            // the cell size.
            recyclerView.layoutManager = getItemManager(num, recyclerView.context)
            val adapter = FindImageAdapter(num)
            recyclerView.adapter = adapter
            adapter.replaceData(list)
            // Any image tap opens the details screen with the post's dyna_id under the "KEY"
            // extra; the tapped position is not used.
            adapter.setOnItemClickListener { adapter, view, position ->
                item?.apply {
                    IntentBuilder.Builder(recyclerView.context, FindDetailsActivity::class.java)
                            .putExtra("KEY", dyna_id)
                            .startActivity()
                }
            }
        } else {
            if (recyclerView.visibility == View.VISIBLE) {
                recyclerView.visibility = View.GONE
            }
        }
        // Inside this class, this name resolves to the nested read-only FindAddLabelAdapter below,
        // not the package-level one. Tags therefore show without delete buttons or an add chip.
        val adapter = FindAddLabelAdapter()
        recyclerViewOne.layoutManager = brLayoutManagers(recyclerViewOne)
        recyclerViewOne.adapter = adapter

        val tags = item?.tags
        if (tags != null && tags.isNotEmpty()) {
            if (recyclerViewOne.visibility == View.GONE) {
                recyclerViewOne.visibility = View.VISIBLE
            }
            adapter.setNewData(tags)
        }else{
            if (recyclerViewOne.visibility == View.VISIBLE) {
                recyclerViewOne.visibility = View.GONE
            }
        }

        avatarIv.setImageURI(Uri.parse(item?.head_img),null)
        helper.setText(R.id.name_tv, item?.nickname)
        helper.setText(R.id.time_tv, item!!.calculate_time)
        helper.setText(R.id.textView3, item.dyna_desc)
        helper.setText(R.id.classify_tv, item.dyna_cate_name)//分类
        positionTv.text = item.dyna_area
        // The location line is hidden when dyna_area is null or empty.
        positionTv.visibility = if (!TextUtils.isEmpty(item.dyna_area)) View.VISIBLE else View.GONE
        // The view with id dyna_comment_total holds the upvote total. Its left icon shows the
        // liked variant only when is_upvote is exactly "1".
        dynaCommentTotal.text = item.dyna_upvote_total
        dynaCommentTotal.setCompoundDrawablesWithIntrinsicBounds(if (TextUtils.equals(item.is_upvote, "1")) R.mipmap.fx_dianzan3 else R.mipmap.fx_dianzan2,0,0,0)
        // The comment total goes into the view with id brows_num.
        helper.setText(R.id.brows_num, item.dyna_comment_total)
    }

    private fun brLayoutManagers(recyclerView: RecyclerView): RecyclerView.LayoutManager {
        // STRATEGY_FILL_VIEW stretches the chips of each row to the list width, and
        // withLastRow(false) leaves the final row at its natural widths.
        return ChipsLayoutManager.newBuilder(recyclerView.context)
                .setChildGravity(Gravity.LEFT)
                //不允许滑动
                .setScrollingEnabled(false)
                //一行标签最大个数
                .setMaxViewsInRow(8)
                //在一行中的对齐方式 Gravity.CENTER Gravity.LEFT Gravity.RIGHT
                .setGravityResolver { Gravity.LEFT }
                //设置从左到右布局
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
                .withLastRow(false)
                .build()
    }
    /**
     * This read-only tag chip always hides the delete icon, registers no clicks and has no add
     * cell, so every position shows a real tag as "#tag".
     */
    class FindAddLabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_find_add_labe_layout) {
        override fun convert(helper: BaseViewHolder, item: String?) {
            val label = helper.getView<TextView>(R.id.label_tv)
            val deleteIv = helper.getView<ImageView>(R.id.del_iv)
            deleteIv.visibility = View.GONE
            label.setTextColor(ContextCompat.getColor(label.context, R.color.color_333333))
            label.text = "#$item"
        }

    }

    /**
     * size is the post's image count, fixed at construction. It picks cell dimensions that match
     * the grid chosen by getItemManager.
     */
    class FindImageAdapter( var size: Int) : BaseQuickAdapter<FindListBean.Image, BaseViewHolder>(R.layout.adapter_find_image_layout) {

        override fun convert(helper: BaseViewHolder, item: FindListBean.Image) {
            val imageView = helper.getView<SimpleDraweeView>(R.id.pic_iv)
            // For 3 images on a 1080 px screen where 35 dp comes to 105 px, each square is 975 / 3
            // = 325 px. Two and four images use two columns with a 37 dp margin; four also gets 3
            // dp top padding to space the rows.
            when (size) {
                2 -> {
                    imageView.setPadding(0, 0, Utils.dip2px( 2f), 0)
                    val widthPixels = (Utils.getDisplayMetrics(imageView.context).widthPixels - Utils.dip2px( 37f)) / 2
                    imageView.layoutParams.height = widthPixels
                    imageView.layoutParams.width = widthPixels
                }
                3 -> {
                    val widthPixels = (Utils.getDisplayMetrics(imageView.context).widthPixels - Utils.dip2px( 35f)) / 3
                    imageView.layoutParams.height = widthPixels
                    imageView.layoutParams.width = widthPixels
                    imageView.setPadding(0, 0, Utils.dip2px( 2f), 0)
                }
                4 -> {
                    imageView.setPadding(0, Utils.dip2px( 3f), Utils.dip2px( 2f), 0)
                    val widthPixels = (Utils.getDisplayMetrics(imageView.context).widthPixels - Utils.dip2px( 37f)) / 2
                    imageView.layoutParams.height = widthPixels
                    imageView.layoutParams.width = widthPixels
                }
                else -> {
                    imageView.setPadding(0, 0, 0, 0)
                }
            }
            imageView.setImageURI(Uri.parse(item.file_path),null)
        }
    }

    /**
     * 2 or 4 images give two columns, 3 gives three columns, and any other count gives a vertical
     * list.
     */
    private fun getItemManager(size: Int, context: Context): RecyclerView.LayoutManager {
        return when (size) {
            2,4 -> GridLayoutManager(context, 2)
            3 -> GridLayoutManager(context, 3)
            else -> LinearLayoutManager(context)
        }
    }
}
