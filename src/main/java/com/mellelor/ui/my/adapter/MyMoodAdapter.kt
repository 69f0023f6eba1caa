/*
 * Binds each post row of a list: creation time, description, category, area, the upvote count with
 * an icon chosen by is_upvote, the comment count, and two nested RecyclerViews. Images go to a
 * FindImageAdapter. Both the outer grid (chosen by getItemManager) and each tile's size depend on
 * the image count. Tapping any image opens FindDetailsActivity for the post's dyna_id. Tags go to
 * a FindAddLabelAdapter laid out by the non-scrolling ChipsLayoutManager from brLayoutManagers.
 * Taps on more_iv are passed to this adapter's child-click listener.
 */
package com.mellelor.ui.my.adapter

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
import com.mellelor.bean.my.MyDynamicBean
import com.mellelor.ui.find.FindDetailsActivity

class MyMoodAdapter : BaseQuickAdapter<MyDynamicBean.ListBean, BaseViewHolder>(R.layout.adapter_my_mood_layout){

    override fun convert(helper: BaseViewHolder, item: MyDynamicBean.ListBean) {
        // A new label adapter is made on every bind and is attached further down whether or not
        // the post has tags.
        val findAddLabelAdapter = FindAddLabelAdapter()
        // Registers more_iv so that the child-click listener set on this adapter receives its taps
        // along with the row position.
        helper.addOnClickListener(R.id.more_iv)
        val pos_tv = helper.getView<TextView>(R.id.position_tv)
        val dit_comment_tv = helper.getView<TextView>(R.id.dyna_comment_total)
        val add_view = helper.getView<RecyclerView>(R.id.add_view)
        val recycleview = helper.getView<RecyclerView>(R.id.recyclerView)
        // A new ChipsLayoutManager replaces whatever manager the recycled row held for its
        // previous item.
        recycleview.layoutManager = brLayoutManagers(recycleview)
        if (item.images !=null && item.images.size >0){
            // Visibility is set in both directions because rows are recycled, so a row that hid
            // the image list for a post without images must show it again here.
            if (add_view.visibility == View.GONE){
                add_view.visibility = View.VISIBLE
            }
            add_view.context.let {
                // The layout depends on the count: 3 images use a 3-column grid, 2 or 4 use a
                // 2-column grid, and any other count uses a single-column list.
                add_view.layoutManager = getItemManager(item.images.size,it)
            }
            // The count is passed in so that each tile can size itself to match the column count
            // chosen just above.
            val findImageAdapter = FindImageAdapter(item.images.size)
            add_view.adapter = findImageAdapter
            findImageAdapter.replaceData(item.images)
            // A tap on any image, whatever its position, opens the details screen for the whole
            // post keyed by dyna_id.
            findImageAdapter.setOnItemClickListener { _, _, _ ->
                IntentBuilder.Builder(add_view.context, FindDetailsActivity::class.java)
                        .putExtra("KEY", item.dyna_id)
                        .startActivity()
            }
        }else{
            if (add_view.visibility == View.VISIBLE){
                add_view.visibility = View.GONE
            }
        }

        recycleview.adapter = findAddLabelAdapter
        // A null or empty tag list hides the chip list, but the empty label adapter set above
        // stays attached.
        if (item.tags != null && item.tags?.size!! > 0){
            if (recycleview.visibility == View.GONE){
                recycleview.visibility = View.VISIBLE
            }
            findAddLabelAdapter.setNewData(item.tags)
        }else{
            if (recycleview.visibility == View.VISIBLE){
                recycleview.visibility = View.GONE
            }
        }

        helper.setText(R.id.time_tv,item.create_time)
        helper.setText(R.id.textView3,item.dyna_desc)
        helper.setText(R.id.classify_tv,item.dyna_cate_name)

        pos_tv.text = item.dyna_area
        // The area line is hidden when dyna_area is null or empty, so no blank gap is left.
        pos_tv.visibility = if (TextUtils.isEmpty(item.dyna_area)) {
            View.GONE
        } else {
            View.VISIBLE
        }

        dit_comment_tv.text = item.dyna_upvote_total
        // The drawable goes to the left of the count. Only the exact string "1" in is_upvote
        // selects the highlighted icon; any other value, null included, gets the default icon, and
        // the zeros mean no top, right or bottom drawable.
        dit_comment_tv.setCompoundDrawablesWithIntrinsicBounds(
                if (TextUtils.equals(item.is_upvote,"1")) R.mipmap.icon_red_live_image else R.mipmap.fx_dianzan,
                0,0,0)
        helper.setText(R.id.brows_num, item.dyna_comment_total)

    }

    /**
     * Tags flow left to right in rows of up to eight, each row filling the view width, with
     * scrolling turned off on this inner list.
     */
    private fun brLayoutManagers(recyclerView: RecyclerView) : RecyclerView.LayoutManager{
        return ChipsLayoutManager.newBuilder(recyclerView.context)
            //set vertical gravity for all items in a row. Default = Gravity.CENTER_VERTICAL
            .setChildGravity(Gravity.LEFT)
            //whether RecyclerView can scroll. TRUE by default
            .setScrollingEnabled(false)
            //set maximum views count in a particular row
            .setMaxViewsInRow(8)
            //set gravity resolver where you can determine gravity for item in position.
            //This method have priority over previous one
            .setGravityResolver { Gravity.LEFT }
            //set layout orientation
            .setOrientation(ChipsLayoutManager.HORIZONTAL)
            //set row strategy
            .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
            //在一个非完全可见的行是否应该使用LayoutManager
            .withLastRow(false)
            .build()
    }

    /**
     * Shows each tag as "#" followed by its text, in a fixed dark colour, and always hides the
     * delete icon that the layout carries.
     */
    class FindAddLabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_find_add_labe_layout){
        override fun convert(helper: BaseViewHolder, item: String?) {
            val labelTv = helper.getView<TextView>(R.id.label_tv)
            val del_image = helper.getView<ImageView>(R.id.del_iv)
            del_image.visibility = View.GONE
            labelTv.setTextColor(ContextCompat.getColor(labelTv.context,R.color.color_333333))
            // A null tag would show as "#null", because a Kotlin string template prints null
            // literally.
            labelTv.text = "#$item"
        }

    }

    /**
     * For example, a post with 4 images gets a 2-column grid, which gives two rows of two, while 5
     * images are stacked in one column.
     */
    private fun getItemManager(size:Int,context:Context):RecyclerView.LayoutManager{
        return when (size) {
            3 -> {
                GridLayoutManager(context, 3)
            }
            4,2 -> {
                GridLayoutManager(context, 2)
            }
            else -> {
                LinearLayoutManager(context)
            }
        }
    }


    /**
     * The size field holds the post's total image count, not the item position, so every tile in
     * one post gets the same size.
     */
    class FindImageAdapter(var size:Int) : BaseQuickAdapter<MyDynamicBean.Image, BaseViewHolder>(R.layout.adapter_find_image_layout){
        override fun convert(helper: BaseViewHolder, item: MyDynamicBean.Image) {
            val imageView = helper.getView<SimpleDraweeView>(R.id.pic_iv)
            when (size) {
                2 -> {
                    imageView.setPadding(0,0,Utils.dip2px(2f),0)
                    // The screen width minus a fixed margin is halved to make square tiles. If
                    // widthPixels is 1080 and dip2px(37f) returns 111, each tile is (1080 − 111) /
                    // 2 = 484 px wide and high.
                    val dimens = (Utils.getDisplayMetrics(imageView.context).widthPixels - Utils.dip2px(37f)) / 2
                    imageView.layoutParams.height = dimens
                    imageView.layoutParams.width = dimens
                }
                3 -> {
                    // The 3-column case subtracts a slightly smaller margin and divides by 3. With
                    // 1080 px and dip2px(35f) returning 105, that gives 325 px squares.
                    val dimens = (Utils.getDisplayMetrics(imageView.context).widthPixels - Utils.dip2px(35f)) / 3
                    imageView.layoutParams.height = dimens
                    imageView.layoutParams.width = dimens
                    imageView.setPadding(0,0,Utils.dip2px(2f),0)
                }
                4 -> {
                    // The 4-image case adds a top padding as well as a right one, which separates
                    // the two rows of the 2×2 grid.
                    imageView.setPadding(0,Utils.dip2px(3f),Utils.dip2px(2f),0)
                    val dimens = (Utils.getDisplayMetrics(imageView.context).widthPixels - Utils.dip2px(37f)) / 2
                    imageView.layoutParams.height = dimens
                    imageView.layoutParams.width = dimens
                }
                else -> {
                    // Other counts only clear the padding and leave width and height as the layout
                    // defines them.
                    imageView.setPadding(0,0,0,0)
                }

            }

            // Loads the image through Fresco from file_path with no caller context.
            imageView.setImageURI(Uri.parse(item.file_path),null)
        }
    }
}
