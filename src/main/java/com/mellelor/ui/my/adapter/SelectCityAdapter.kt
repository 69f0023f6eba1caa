/*
 * ListView adapter for the city list. Each row shows a district name and, above it, a letter
 * header. The header appears only on the first row of each run of equal first letters. setDataList
 * swaps the whole list and redraws.
 */
package com.mellelor.ui.my.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.mellelor.R
import com.mellelor.bean.my.CommunityCityListBean

/**
 * City list rows: the city name, under its first letter where that letter starts a new group.
 */
class SelectCityAdapter(private val context: Context) : BaseAdapter() {
    private var list: List<CommunityCityListBean.Data> = ArrayList()

    fun getList(): List<CommunityCityListBean.Data> = list

    fun setDataList(list: List<CommunityCityListBean.Data>) {
        // The list is held as given, not copied, so later changes made to it by the caller show on
        // the next redraw.
        this.list = list
        notifyDataSetChanged()
    }

    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused, so each call resets both texts and the header visibility to
        // keep nothing from the previous row.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.adapter_select_city_layout, parent, false)
        val item = list[position]
        val letterTv = view.findViewById<TextView>(R.id.letter_tv)
        letterTv.text = item.firstLetter
        // For example, first letters A, A, B show headers on rows 0 and 2 only. Rows must arrive
        // grouped by letter, or a letter gets several headers.
        letterTv.visibility = if (position == 0 || list[position - 1].firstLetter != item.firstLetter) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.name_tv).text = item.districtName
        return view
    }
}
