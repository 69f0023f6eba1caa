/*
 * Renders one memo row in a single layout from either of two item kinds. A NoTimeBean shows its
 * name and update time, with the repeat mark and type label hidden. A HaveTimeBean.ListBean shows
 * its name and solar start time, a repeat mark when repeat_num is above zero, and a type label
 * whose background colour follows note_type.
 */
package com.mellelor.ui.home.adpter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.service.AddMemorandumBean
import com.mellelor.bean.service.HaveTimeBean

class ForgetRecordListAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.adapter_forget_record_view) {
    override fun convert(helper: BaseViewHolder, item: Any) {
        // Each of the four views is asserted non-null, so the layout must contain all four ids or
        // binding throws.
        val textView57 = helper.getView<TextView>(R.id.textView57)!!
        val imageView12 = helper.getView<ImageView>(R.id.imageView12)!!
        val textView62 = helper.getView<TextView>(R.id.textView62)!!
        val textView63 = helper.getView<TextView>(R.id.textView63)!!
        // Visibility is set in both branches because rows are recycled; a view that last showed a
        // timed memo would otherwise keep its mark and label when reused for a no-time memo.
        if (item is AddMemorandumBean.NoTimeBean) {
            imageView12.visibility=View.GONE
            textView63.visibility=View.GONE
            val noTimeBean = item
            textView57.setText(noTimeBean.memo_name)
            textView62.setText("公历 "+noTimeBean.update_time)
        } else if (item is HaveTimeBean.ListBean) {
            imageView12.visibility=View.VISIBLE
            textView63.visibility=View.VISIBLE
            val listBean = item
            textView57.setText(listBean?.memo_name)
            textView62.setText("公历 "+listBean?.show_solarstarttime)
            //有重复次数时显示标记
            imageView12.visibility = (if (listBean!!.repeat_num > 0) View.VISIBLE else View.INVISIBLE)

            //这里修改时间类型文本
            textView63.setText(listBean?.note_type_desc)
            // A note_type of 0 hides the label, and 2, 4, 6 and 8 each pick their own coloured
            // background. Any other value leaves the label visible, with whatever background the
            // recycled view last had.
            when (listBean?.note_type) {

                0 -> textView63.visibility = View.GONE
                2 -> {
                    textView63.visibility = View.VISIBLE
                    textView63.setBackgroundResource(R.drawable.shape_bg_blue_20)
                }
                4 -> {
                    textView63.visibility = View.VISIBLE
                    textView63.setBackgroundResource(R.drawable.shape_bg_49d1e7_20)
                }
                6 -> {
                    textView63.visibility = View.VISIBLE
                    textView63.setBackgroundResource(R.drawable.shape_bg_blue_fcbe58_20)
                }

                8 -> {
                    textView63.visibility = View.VISIBLE
                    textView63.setBackgroundResource(R.drawable.shape_bg_f091fb_20)
                }
            }
        }
    }
}
