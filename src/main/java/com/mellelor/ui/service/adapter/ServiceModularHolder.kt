/*
 * Builds one section of the service page around a RecyclerView whose shape the constructor picks
 * once by type: type 1 gets a two-column grid of DomesticServiceBean entries, and any other type
 * gets a one-column list of strings with a background drawable. The matching bind method then
 * refills that adapter with six fixed entries. Row clicks and the more button all go to the same
 * mViewClickListener, which tells them apart by a code string.
 */
package com.mellelor.ui.service.adapter

import android.os.Build
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.R
import com.mellelor.bean.service.DomesticServiceBean
import com.mellelor.connector.ViewClickListener

class ServiceModularHolder : BaseViewHolder {


    private val recyclerView: RecyclerView

    private var mDomesticAdapter: DomesticViewHoldelAdapter? = null
    private var mNewsAdapter: NewsViewHoldelAdapter? = null
    private val moreTv: TextView

    /**
     * Every click handler reads this at click time, so replacing it after construction redirects
     * all clicks. Each call passes a position, a section code ("1" for grid, "2" for list) and the
     * clicked item.
     */
    var mViewClickListener: ViewClickListener? = null


    constructor(view: View, mViewClickListener: ViewClickListener?, type: Int) : super(view) {
        recyclerView = view.findViewById(R.id.recyclerView)
        // Both ids must exist in the inflated view. If findViewById returns null, storing it in
        // these non-null fields fails.
        moreTv = view.findViewById(com.jiaAnJu.property.R.id.more_tv)
        this.mViewClickListener = mViewClickListener

        moreTv.setOnClickListener {
            // The more button sends position 1000, code "2.1" and no item. A six-row section never
            // produces these values from a row click.
            this.mViewClickListener?.onClickListener(1000, "2.1", null)
        }

        // Exactly one of mDomesticAdapter and mNewsAdapter is non-null afterwards, which makes the
        // other bind method a no-op.
        if (1 == type) {

            // With two columns, the six entries from bindData lay out as three rows.
            recyclerView.layoutManager = GridLayoutManager(view.context, 2)
            mDomesticAdapter = DomesticViewHoldelAdapter()
            recyclerView.adapter = mDomesticAdapter
            mDomesticAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                this.mViewClickListener?.onClickListener(position, "1", adapter.getItem(position));

            }

        } else {
            recyclerView.layoutManager = LinearLayoutManager(view.context)
            mNewsAdapter = NewsViewHoldelAdapter()
            // Only the list variant sets this background.
            recyclerView.setBackgroundResource(com.mellelor.R.drawable.shape_bg_white_5)
            recyclerView.adapter = mNewsAdapter
            mNewsAdapter?.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                this.mViewClickListener?.onClickListener(position, "2", adapter.getItem(position));
            }

        }
    }

    /**
     * obj is ignored. Each call shows the six fixed entries in place of what the grid held.
     */
    fun bindData(obj: Any?) {


        mDomesticAdapter?.apply {
            // Clearing first stops repeated binds from piling up entries, so after any call the
            // grid holds exactly these six.
            setNewData(null)
            addData(DomesticServiceBean("\u91cd\u540d\u67e5\u8be2", "\u5168\u5e02\u91cd\u540d\u4eba\u6570\u67e5\u8be2", com.mellelor.R.mipmap.fw_chongming, 1))
            addData(DomesticServiceBean("\u751f\u6d3b\u7f34\u8d39", "\u6c34\u8d39 | \u7535\u8d39 | \u71c3\u6c14\u8d39", com.mellelor.R.mipmap.fw_jiaofei, 2))
            addData(DomesticServiceBean("\u516c\u79ef\u91d1\u67e5\u8be2", "\u4f4f\u623f\u516c\u79ef\u91d1\u8f7b\u677e\u67e5", com.mellelor.R.mipmap.fw_gongjijin, 3))
            addData(DomesticServiceBean("\u516c\u4ea4\u67e5\u8be2", "\u516c\u4ea4\u51c6\u786e\u67e5", com.mellelor.R.mipmap.fw_gongjiao, 4))
            addData(DomesticServiceBean("\u5feb\u9012\u67e5\u8be2", "\u5bc4\u5feb\u9012\u3001\u67e5\u5feb\u9012\u4e00\u952e\u641e\u5b9a", com.mellelor.R.mipmap.fw_kuaidi, 5))
            addData(DomesticServiceBean("\u793e\u4fdd\u67e5\u8be2", "\u4e2a\u4eba\u67e5\u8be2 | \u5355\u4f4d\u793e\u4fdd\u529e\u7406", com.mellelor.R.mipmap.fw_shebao, 6))
        }
    }

    /**
     * Shows six empty strings as placeholder rows in place of what the list held; obj is ignored.
     */
    fun bindNewsData(obj: Any?) {
        mNewsAdapter?.apply {
            setNewData(null)
            addData("")
            addData("")
            addData("")
            addData("")
            addData("")
            addData("")
        }
    }

    /**
     * This is non-null only for holders built with a type other than 1. For type 1, the !! throws.
     */
    val adapter: NewsViewHoldelAdapter
        get() = mNewsAdapter!!

    /**
     * 图标+介绍的适配器
     */
    inner class DomesticViewHoldelAdapter : BaseQuickAdapter<DomesticServiceBean, BaseViewHolder>(com.mellelor.R.layout.item_domestic_view_holdel) {

        /**
         * Runs for each bound row. It copies the bean's title and note into the two TextViews and
         * draws its icon resource beside the name.
         */
        override fun convert(helper: BaseViewHolder, item: DomesticServiceBean) {
            val nameTv = helper.getView<TextView>(com.mellelor.R.id.icon_name_tv)
            val noteTv = helper.getView<TextView>(com.mellelor.R.id.note_tv)
            nameTv.text = item.titel
            noteTv.text = item.note

            // From API 17, the icon goes on the start side, which becomes the right side in
            // right-to-left layouts. Older versions always put it on the left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                nameTv.setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
            } else {
                nameTv.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
            }
        }
    }

    /**
     * 新闻列表的适配器
     */
    inner class NewsViewHoldelAdapter : BaseQuickAdapter<String, BaseViewHolder>(com.mellelor.R.layout.item_news_view_holdel) {

        /**
         * Leaves the row as inflated. The string items only decide how many rows appear.
         */
        override fun convert(helper: BaseViewHolder, item: String) {

        }
    }
}
