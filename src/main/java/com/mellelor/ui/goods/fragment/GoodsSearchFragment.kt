/*
 * Shows the user's saved search history as a list and turns a typed keyword or a tapped history
 * entry into a search request for the host. The host supplies a ViewClickListener, and both paths
 * report to it with code 1 and "SEARCH_LIST". History lives in preferences as one comma-separated
 * string. The setNewData method loads that string into recordBuffer when the view is created, and
 * addRecordBuffer extends and saves the buffer on each typed search.
 */
package com.mellelor.ui.goods.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.xiao.library.utli.PreferencesUtils
import com.mellelor.R
import com.mellelor.base.BaseFragment
import com.mellelor.connector.ViewClickListener
import com.mellelor.ui.goods.adpater.SearchGoodsAdapter
import com.mellelor.utils.PreferUtils
import com.mellelor.utils.WrapLayoutManager

import kotlinx.android.synthetic.main.fragment_goods_search.view.*

class GoodsSearchFragment : BaseFragment(), View.OnClickListener {
    private var listener: ViewClickListener? = null
    lateinit var mAdapter: SearchGoodsAdapter
    // Holds the in-memory copy of the comma-separated history that is written back to preferences.
    private val recordBuffer = StringBuffer()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mAdapter = SearchGoodsAdapter()
    }

    fun setViewClickListener(mViewClickListener: ViewClickListener) {
        listener = mViewClickListener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // An empty default means a first run leaves the history list empty.
        val history = PreferencesUtils.getString(context, PreferUtils.PREFERENCE_NAME, "")

        requireView().recyclerView.layoutManager = WrapLayoutManager()
        requireView().recyclerView.adapter = mAdapter
        requireView().search_tv.setOnClickListener(this)
        // Called once per view creation, so the history shown is whatever was saved before this
        // view existed.
        setNewData(history)
        //设置子项点击事件
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (listener != null) {
                listener?.onClickListener(1, "SEARCH_LIST",
                        adapter.getItem(position))
            }
        }
    }

    // A keyword is recorded and forwarded only when a listener is set, so a search typed without
    // one is neither saved nor sent.
    override fun onClick(v: View?) {
        when (v?.id) {
            com.jiaAnJu.property.R.id.search_tv -> {
                val keyword = requireView().search_et.text.toString()
                hideInput(requireView().search_et)
                if (TextUtils.isEmpty(keyword)) {
                    showErrorTips("请输入搜索关键字")
                } else {
                    if (listener != null) {
                        addRecordBuffer(keyword)
                        listener?.onClickListener(1, "SEARCH_LIST", keyword)
                    }
                }
            }
        }
    }

    // The saved string "a,b" fills the buffer and shows two rows, "a" and "b", and an empty string
    // leaves both untouched.
    private fun setNewData(record: String) {
        //历史记录
        if (!TextUtils.isEmpty(record)) {
            recordBuffer.append(record)
            val records = record.split(",".toRegex()).toTypedArray()
            mAdapter.setNewData(listOf(*records))
        }
    }

    // Checks for duplicates by exact string match, so with a buffer of "a,b" a search for "b"
    // changes nothing and "c" makes it "a,b,c". The whole buffer is saved on every call, even when
    // unchanged, and the adapter list is not updated here.
    private fun addRecordBuffer(search: String) {
        if (TextUtils.isEmpty(recordBuffer.toString())) {
            recordBuffer.append(search)
        } else {
            var isNew = true
            val records = recordBuffer.toString().split(",".toRegex()).toTypedArray()
            for (s: String in records) {
                if (s == search) {
                    isNew = false
                }
            }
            if (isNew) {
                recordBuffer.append(",$search")
            }
        }
        PreferencesUtils.putString(PreferUtils.PREFERENCE_NAME, recordBuffer.toString())
    }

    companion object {
        fun getInstance(): GoodsSearchFragment {
            return GoodsSearchFragment()
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_goods_search
    }
}
