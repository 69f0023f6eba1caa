package com.mellelor.ui.find

import android.content.Context
import android.net.Uri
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
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.xiao.library.utli.IntentBuilder
import com.xiao.library.utli.Lists
import com.xiao.library.utli.Utils
import com.mellelor.R
import com.mellelor.bean.find.FindListBean
import com.mellelor.ui.ImageActivity

class FindDetailsViewHolder : BaseViewHolder {
    private val avatarIv: SimpleDraweeView
    private val nameTv: TextView
    private val textView3: TextView
    private val timeTv: TextView
    private val positionTv: TextView
    private val recyclerView: RecyclerView
    private val recyclerViewOne: RecyclerView

    private var mImageAdapter: FindImageAdapter? = null
    private var mAdapter: FindAddLabelAdapter

    constructor(context: Context) : super(View.inflate(context, R.layout.wiew_holder_find_details, null)) {
        avatarIv = getView(R.id.avatar_iv)
        nameTv = getView(R.id.name_tv)
        timeTv = getView(R.id.time_tv)
        positionTv = getView(R.id.position_tv)
        textView3 = getView(R.id.textView3)
        recyclerView = getView(R.id.recyclerView)
        recyclerViewOne = getView(R.id.recyclerView_one)
        mAdapter = FindAddLabelAdapter()
        recyclerViewOne.layoutManager = brLayoutManagers(recyclerViewOne)
        recyclerViewOne.adapter = mAdapter
        mImageAdapter = FindImageAdapter()
        recyclerView.adapter = mImageAdapter

        mImageAdapter?.onItemClickListener = object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
                var newArrayList = Lists.newArrayList<String>()
                var data = mImageAdapter!!.data
                for (image in data) {
                    newArrayList.add(image.file_path)
                }
                IntentBuilder.Builder(recyclerView.context, ImageActivity::class.java)
                        .putExtra("KEY", newArrayList).putExtra("KEY_DATA", i).startActivity()
            }
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener){
        mImageAdapter?.onItemClickListener = listener
    }

    fun bindData(item: FindListBean.Data) {
        avatarIv.setImageURI(Uri.parse(item.head_img))
        nameTv.text = item.nickname
        timeTv.text = item.calculate_time
        textView3.text = item.dyna_desc
        positionTv.text = item.dyna_area
        var images = item.images
        if (images == null || images.isEmpty()) {
            setVisibility(recyclerView, View.GONE)
        } else {
            setVisibility(recyclerView, View.VISIBLE)
            setImageAdapter(recyclerView, images)
        }

        var tags = item.tags
        if (tags != null && tags.isNotEmpty()) {
            setVisibility(recyclerViewOne, View.VISIBLE)
            mAdapter.setNewData(item.tags)
        } else {
            setVisibility(recyclerViewOne, View.GONE)
        }
    }

    private fun setVisibility(view: View, visible: Int) {
        if (view.visibility != visible)
            view.visibility = visible
    }

    private fun setImageAdapter(recyclerView: RecyclerView, datas: List<FindListBean.Image>) {
        mImageAdapter?.size = datas.size
        recyclerView.layoutManager = getItemManager(datas.size, recyclerView.context)
        mImageAdapter?.setNewData(datas)
    }

    private fun brLayoutManagers(recyclerView: RecyclerView): RecyclerView.LayoutManager {
        return ChipsLayoutManager.newBuilder(recyclerView.context)
                .setChildGravity(Gravity.LEFT)
                .setScrollingEnabled(false)
                .setMaxViewsInRow(8)
                .setGravityResolver(ChildGravityResolver)
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_FILL_VIEW)
                .withLastRow(false)
                .build()
    }

    class FindImageAdapter : BaseQuickAdapter<FindListBean.Image, BaseViewHolder>(R.layout.adapter_find_image_layout) {
        var size: Int = 0

        fun setIndex(index: Int) {
            this.size = index
        }

        override fun convert(helper: BaseViewHolder?, item: FindListBean.Image) {
            val imageView = helper!!.getView<SimpleDraweeView>(R.id.pic_iv)
            when (size) {
                2 -> {
                    imageView.setPadding(0, 0, Utils.dip2px(2f), 0)
                    val widthPixels = (Utils.getDisplayMetrics(imageView.context).widthPixels - Utils.dip2px(37f)) / 2
                    imageView.layoutParams.height = widthPixels
                    imageView.layoutParams.width = widthPixels
                }
                3 -> {
                    val widthPixels = (Utils.getDisplayMetrics(imageView.context).widthPixels - Utils.dip2px(35f)) / 3
                    imageView.layoutParams.height = widthPixels
                    imageView.layoutParams.width = widthPixels
                    imageView.setPadding(0, 0, Utils.dip2px(2f), 0)
                }
                4 -> {
                    imageView.setPadding(0, Utils.dip2px(3f), Utils.dip2px(2f), 0)
                    val widthPixels = (Utils.getDisplayMetrics(imageView.context).widthPixels - Utils.dip2px(37f)) / 2
                    imageView.layoutParams.height = widthPixels
                    imageView.layoutParams.width = widthPixels
                }
                else -> {
                    imageView.setPadding(0, 0, 0, 0)
                }
            }
            imageView.setImageURI(Uri.parse(item.file_path))
        }
    }

    private fun getItemManager(size: Int, context: Context): RecyclerView.LayoutManager {
        return when (size) {
            3 -> GridLayoutManager(context, 3)
            2, 4 -> GridLayoutManager(context, 2)
            else -> LinearLayoutManager(context)
        }
    }

    private class FindAddLabelAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_find_add_labe_layout) {
        override fun convert(helper: BaseViewHolder?, item: String?) {
            val label = helper!!.getView<TextView>(R.id.label_tv)
            val deleteIv = helper.getView<ImageView>(R.id.del_iv)
            deleteIv.visibility = View.GONE
            label.setTextColor(ContextCompat.getColor(label.context, R.color.color_333333))
            label.text = "#$item"
        }
    }
}
