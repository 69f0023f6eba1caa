/*
 * Shows the news section of the home screen: a nested list driven by NewsListAdapter plus a
 * more-news button. Both report clicks through the same ViewClickListener with TYPE_LIST. A row
 * tap sends the tag "ICON" with the tapped item, and the button sends the tag "Jump" with no item.
 * The holder wires everything once in init, and bindData later replaces the rows with a list of
 * NewsData.
 */
package com.mellelor.ui.home.adpter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.xiao.library.R
import com.xiao.library.utli.LogUtils
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.bean.home.ListAdCateBean
import com.mellelor.bean.home.NewsData
import com.mellelor.bean.home.RecommendGoodsBean
import com.mellelor.connector.ViewClickListener
import com.mellelor.utils.SpanUtils
import com.mellelor.utils.glide.GlideUtils
import java.lang.reflect.Type

class ListViewHolder(view: View, mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {
    private val recyclerView: RecyclerView
    private val mAdapter: NewsListAdapter
    var mViewClickListener: ViewClickListener?
    private val layMoreNews: LinearLayout
    private var adList:List<ListAdCateBean.Ad> ?= null

    inner class ListViewHolderAdapter : BaseQuickAdapter<RecommendGoodsBean.DataBean, BaseViewHolder>(com.mellelor.R.layout.adapter_list_view_holdel) {

        override fun convert(helper: BaseViewHolder, item: RecommendGoodsBean.DataBean) {
            try {
                var icon = helper.getView<ImageView>(com.mellelor.R.id.icon_iv)
                helper.setText(com.jiaAnJu.property.R.id.name_tv, item?.name)
                helper.setText(com.mellelor.R.id.price_tv, SpanUtils.setSpanSize(item?.price))
                // The shown count is real plus virtual sales. For example, sales 10 and
                // virtual_sales 5 display as 15 after the prefix.
                helper.setText(com.mellelor.R.id.sales_tv, "已售  " + (item.sales + item.virtual_sales))

                val textName = helper.getView<TextView>(com.mellelor.R.id.proprietary)

                // The proprietary label is visible only when mch_id is 0.
                if (item?.mch_id == 0) {
                    textName.setVisibility(View.VISIBLE)
                } else {
                    textName.setVisibility(View.GONE)
                }

                var goodsInfoImages: List<RecommendGoodsBean.GoodsImagesListBean>?  = null

                // When only the JSON string pic_url is present, it is parsed once into a list of
                // image beans and stored on the item. Later binds of the same item then skip the
                // parse.
                if (item.pic_url != null && item.pic_url.length > 0 && item.goods_images_list == null) {
                    val gson = Gson()
                    val listType: Type = object : TypeToken<ArrayList<RecommendGoodsBean.GoodsImagesListBean>>() {}.type
                    goodsInfoImages = gson.fromJson<List<RecommendGoodsBean.GoodsImagesListBean>>(item.pic_url, listType)
                    item.goods_images_list =goodsInfoImages
                }
                // Only the first image is shown, with a corner radius of 15.
                if (!item.goods_images_list!!.isEmpty() && item.goods_images_list!!.size>0) {
                        GlideUtils.loadCornerHttpUrl(item.goods_images_list!![0].pic_url,15f,icon)
                }
            } catch (e: Exception) {
                // Any failure while binding, such as malformed pic_url JSON, is logged. The row
                // keeps whatever the steps before the failure had already set.
                LogUtils.e(e.message)
            }
        }
    }

    init {
        recyclerView = view.findViewById(R.id.recyclerView)
        mAdapter = NewsListAdapter()
        this.mViewClickListener = mViewClickListener
        layMoreNews = view.findViewById(com.mellelor.R.id.lay_more_news)
        recyclerView.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view1, position ->
            val item = adapter.getItem(position)
            if (this.mViewClickListener != null) {
                this.mViewClickListener?.onClickListener(HomeItemEntity.TYPE_LIST, "ICON", item)
            }
        }
        layMoreNews?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                this@ListViewHolder.mViewClickListener?.onClickListener(HomeItemEntity.TYPE_LIST, "Jump", null)
            }
        })
    }

    fun bindData(obj: Any?) {
        // Non-list input is ignored, and the elements are cast to NewsData without checking before
        // setNewData hands the list to NewsListAdapter.
        if (obj !is List<*>) {
            return
        }
        mAdapter.setNewData(obj as List<NewsData>)
    }
}
