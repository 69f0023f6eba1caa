/*
 * Builds the home screen as a multi-type list of up to four rows, each wrapping its own nested
 * view. setHomeItemEntity turns a HomeDataList into HomeItemEntity rows tagged with a view type.
 * onCreateDefViewHolder maps each type to a dedicated holder class, and convert casts the holder
 * back to that class to call its bindData with the row's obj. Click listeners are handed to
 * holders when they are created, so the setters must run before the list first lays out.
 */
package com.mellelor.ui.home.adpter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.Lists
import com.mellelor.R
import com.mellelor.bean.home.HomeDataList
import com.mellelor.bean.home.HomeItemEntity
import com.mellelor.connector.ViewClickListener
import com.youth.banner.listener.OnBannerListener

class HomeAdapter : BaseMultiItemQuickAdapter<HomeItemEntity, BaseViewHolder>(Lists.newArrayList()) {
    /**
     * The adapter's own map from view type to layout id, filled by the addItemType override and
     * read by getLayoutId.
     */
    private var layouts: SparseArray<Int>? = null
    private var mViewClickListener: ViewClickListener? = null//点击事件
    private var bannerListener: OnBannerListener? = null//点击事件


    /**
     * Only holders created after this call receive the new listener; existing holders keep the
     * reference they were constructed with.
     */
    fun setViewClickListener(mViewClickListener: ViewClickListener){
        this.mViewClickListener = mViewClickListener;
    }
    fun setBannerListener(bannerListener: OnBannerListener){
        this.bannerListener = bannerListener;
    }

    init {
        // These registrations must match the branches in onCreateDefViewHolder and convert,
        // or a row gets the wrong holder.
        addItemType(HomeItemEntity.TYPE_ICON, R.layout.item_home_recycler_view_layout)//icon
        addItemType(HomeItemEntity.TYPE_NOTICE, R.layout.item_home_notice_layout)
        addItemType(HomeItemEntity.TYPE_BANNER2, R.layout.item_home_banner_view_layout)
        addItemType(HomeItemEntity.TYPE_LIST, R.layout.item_goods_list_recycler_view_layout)
    }
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val layoutId = getLayoutId(viewType)
        // The TYPE_BANNER2 holder gets bannerListener, while the other three holders get
        // mViewClickListener.
        if (viewType == HomeItemEntity.TYPE_ICON) {
            return IconViewHolder(getItemView(layoutId, parent), mViewClickListener)
        } else if (viewType == HomeItemEntity.TYPE_NOTICE) {
            return NoticeViewHolder(getItemView(layoutId, parent), mViewClickListener)
        } else if (viewType == HomeItemEntity.TYPE_BANNER2) {
            return BannerHolder(getItemView(layoutId, parent), bannerListener)
        } else if (viewType == HomeItemEntity.TYPE_LIST) {
            return ListViewHolder(getItemView(layoutId, parent), mViewClickListener)
        }
        // Types with no branch here fall back to the base adapter's own holder creation.
        return super.onCreateDefViewHolder(parent, viewType);
    }

    fun setHomeItemEntity(dataList: HomeDataList) {
        val items = ArrayList<HomeItemEntity>()
        // Rows are always in the order icon, notice, banner, list. The icon and notice rows need a non-empty list,
        // while the banner and list rows are added for any non-null value, even an empty one.
        if (dataList.appCateList?.isNotEmpty() == true) items.add(HomeItemEntity(HomeItemEntity.TYPE_ICON, dataList.appCateList))
        if (dataList.noticeList.isNotEmpty()) items.add(HomeItemEntity(HomeItemEntity.TYPE_NOTICE, dataList.noticeList))
        if (dataList.adList2 != null) items.add(HomeItemEntity(HomeItemEntity.TYPE_BANNER2, dataList.adList2))
        if (dataList.newsList != null) items.add(HomeItemEntity(HomeItemEntity.TYPE_LIST, dataList.newsList))
        // replaceData swaps the whole row list, so a call with fewer sections removes rows left by
        // the previous call.
        replaceData(items)
    }


    override fun convert(helper: BaseViewHolder, item: HomeItemEntity) {
        // The casts hold because onCreateDefViewHolder built a holder of the matching class for
        // the same view type. An itemType without a branch is left unbound.
        if (item.itemType == HomeItemEntity.TYPE_ICON) {
            (helper as IconViewHolder).bindData(item.obj)
        } else if (item.itemType == HomeItemEntity.TYPE_NOTICE) {
            (helper as NoticeViewHolder).bindData(item.obj)
        } else if (item.itemType == HomeItemEntity.TYPE_BANNER2) {
            (helper as BannerHolder).bindData(item.obj)
        } else if (item.itemType == HomeItemEntity.TYPE_LIST) {
            (helper as ListViewHolder).bindData(item.obj)
        }
    }

    // -404 when no layout is registered for the view type
    private fun getLayoutId(viewType: Int): Int {
        // The !! depends on init having registered at least one type, since that is what creates
        // the map.
        return layouts!!.get(viewType, -404)
    }

    override fun addItemType(type: Int, @LayoutRes layoutResId: Int) {
        // The map is created on first use because addItemType is the only place that fills it.
        if (layouts == null) {
            layouts = SparseArray()
        }
        layouts!!.put(type, layoutResId)
    }
}
