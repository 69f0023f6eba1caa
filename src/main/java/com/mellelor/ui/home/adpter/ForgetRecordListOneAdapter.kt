/*
 * Renders a titled section with a nested memo list, for three kinds of section data: memo-page
 * data, search results, and a month of timed memos. Each bind creates a fresh
 * ForgetRecordListAdapter, fills it according to the item kind, and wires a "more" button. For
 * memo-page data, that button expands the list from the first three no-time memos to all of them.
 * Tapping a nested no-time or timed memo opens AddForgetDelActivity with that memo's memo_id under
 * the "KEY" extra.
 */
package com.mellelor.ui.home.adpter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.utli.IntentBuilder
import com.mellelor.R
import com.mellelor.bean.service.AddMemorandumBean
import com.mellelor.bean.service.HaveTimeBean
import com.mellelor.bean.service.SearchBean
import com.mellelor.ui.home.AddForgetDelActivity

class ForgetRecordListOneAdapter :BaseQuickAdapter<Any, BaseViewHolder>(R.layout.adapter_forget_record_list_one_layout)  {

    override fun convert(helper: BaseViewHolder, item: Any) {
        val recyclerView: RecyclerView = helper.getView(com.jiaAnJu.property.R.id.mRecyclerView)!!
        val moreTv: TextView = helper.getView(com.jiaAnJu.property.R.id.more_tv)!!
        val textView69: TextView = helper.getView(R.id.textView69)!!
        // A new inner adapter is made on every bind, so nothing carries over when the row is
        // recycled; an expansion made with the more button is lost on the next bind.
        val adapter=ForgetRecordListAdapter()
        recyclerView.adapter=adapter
        if (item is AddMemorandumBean.Data){
            val data= item
            // Only three no-time memos are shown at first; the "more" button appears only when the
            // full list has more than three, so not when that list is absent.
            moreTv.visibility=if ((data.no_time_all?.size ?: 0) >3) View.VISIBLE else View.GONE
            helper.setText(R.id.textView69,"无时间计划")
            adapter.replaceData(data.no_time_three)
        }else if (item is SearchBean.Data){
            moreTv.visibility=View.GONE
            val data = item
             // The type selects one of the three search lists and puts its size in the title. For
             // example, type 3 with four expired plans shows 已过期计划（4) over those four rows. Any
             // other type leaves the title as it was and the inner list empty.
             when(data?.type){
                 1->{
                     textView69.text ="无时间计划（${data.no_time_list?.size})"
                    adapter.replaceData(data?.no_time_list!!)
                 }
                 2->{
                     textView69.text ="未过期计划 （${data.no_expire_list?.size})"
                     adapter.replaceData(data?.no_expire_list!!)
                 }
                 3->{
                     textView69.text ="已过期计划（${data.expired_list?.size})"
                     adapter.replaceData(data?.expired_list!!)
                 }
             }
        }else if (item is HaveTimeBean.Data){
            val data = item
            // The title is the year, then 年, then the month, then 月.
            textView69.setText(data.year.toString()+"年"+data.month.toString()+"月")
            adapter.replaceData(data?.list)

        }
        // The click acts only for memo-page data: it swaps in no_time_all, resets the title, and
        // hides the button so it cannot expand twice.
        moreTv.setOnClickListener{
            if (item is AddMemorandumBean.Data){
                textView69.text ="无时间计划"
                val data = item
                adapter.replaceData(data.no_time_all)
                moreTv.visibility=View.GONE
            }
        }

        adapter.setOnItemClickListener(object :BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                // The item is read from the inner adapter, which holds the memos, not from this
                // outer section adapter.
                val itemN =adapter?.getItem(position)
                //无时间
                if (itemN is AddMemorandumBean.NoTimeBean){
                    IntentBuilder.Builder(helper.itemView.context, AddForgetDelActivity::class.java)
                        .putExtra("KEY", itemN?.memo_id).startActivity()
                }else if (itemN is HaveTimeBean.ListBean){
                    //有计划
                    IntentBuilder.Builder(helper.itemView.context, AddForgetDelActivity::class.java)
                        .putExtra("KEY", itemN?.memo_id).startActivity()
                }
            }
        })
    }

}
