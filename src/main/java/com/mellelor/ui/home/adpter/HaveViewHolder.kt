/*
 * Renders a nested vertical list of VaccineInfoBean.Tip rows inside one outer list item. The
 * holder builds its HaveViewAdapter and LinearLayoutManager once at construction. The outer
 * adapter then calls bindData with a list each time the row is bound. Each Tip row picks its name
 * icon and its label background from vaccine_type.
 */
package com.mellelor.ui.home.adpter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.R
import com.mellelor.bean.service.VaccineInfoBean
import com.mellelor.connector.ViewClickListener

class HaveViewHolder(view: View, mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {
    var mAdapter: HaveViewAdapter? = null
    var mViewClickListener: ViewClickListener? = mViewClickListener
    var mRecyclerView: RecyclerView = getView(R.id.recyclerView)

    init {
        mAdapter = HaveViewAdapter()
        // A vertical LinearLayoutManager, so each Tip becomes one full-width row of the nested
        // list.
        mRecyclerView.layoutManager = LinearLayoutManager(this.itemView.context)
        mRecyclerView.adapter = this.mAdapter;
    }

    fun bindData(obj: Any?) {
        // Anything other than a List, including null, is ignored and the previous rows stay on
        // screen. Only the container is checked: the elements are cast to Tip without inspection,
        // so a list of another element type fails later inside convert.
        if (obj !is List<*>) {
            return
        }
        mAdapter?.replaceData(obj as List<VaccineInfoBean.Tip>)
    }

    class HaveViewAdapter : BaseQuickAdapter<VaccineInfoBean.Tip, BaseViewHolder>(com.mellelor.R.layout.adapter_have_view) {

        override fun convert(helper: BaseViewHolder, item: VaccineInfoBean.Tip) {
            var tv_name = helper.getView<TextView>(com.mellelor.R.id.textView44)
            var tv_no_desc = helper.getView<TextView>(com.mellelor.R.id.textView50)
            // Types "1", "2", "4" and "5" all get icon_vaccines_baby_image_one and only "3" gets
            // icon_vaccines_baby_image_two. Any other value, including null, matches no branch and
            // sets no drawable here.
            when (item?.vaccine_type) {
                "1" -> {
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(
                        com.mellelor.R.mipmap.icon_vaccines_baby_image_one,
                        0,
                        0,
                        0
                    )
                }
                "2" -> {
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(
                        com.mellelor.R.mipmap.icon_vaccines_baby_image_one,
                        0,
                        0,
                        0
                    )
                }
                "3" -> {
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(
                        com.mellelor.R.mipmap.icon_vaccines_baby_image_two,
                        0,
                        0,
                        0
                    )
                }
                "4" -> {
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(
                        com.mellelor.R.mipmap.icon_vaccines_baby_image_one,
                        0,
                        0,
                        0
                    )
                }
                "5" -> {
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(
                        com.mellelor.R.mipmap.icon_vaccines_baby_image_one,
                        0,
                        0,
                        0
                    )
                }
            }
            tv_name.text = item?.vaccine_name
            // The number description is wrapped in parentheses, and a null vaccine_no_desc shows
            // as the text "(null)" because Kotlin string templates render null that way.
            helper.setText(com.mellelor.R.id.textView49,"(${item?.vaccine_no_desc})")
            tv_no_desc.text = item?.vaccine_type_desc
            // TextUtils.equals accepts null, so a null vaccine_type falls through to the final
            // else. Unlike the icon switch, every type gets a background here: an unrecognised
            // value such as "7" ends in the else and reuses the same shape as type "1".
            if(TextUtils.equals("1",item?.vaccine_type)){
                tv_no_desc.setBackgroundResource(com.mellelor.R.drawable.shape_bg_blue_fcbe58_20)
            }else if(TextUtils.equals("2",item?.vaccine_type)){
                tv_no_desc.setBackgroundResource(com.mellelor.R.drawable.shape_bg_49d1e7_20)
            }else if(TextUtils.equals("3",item?.vaccine_type)){
                tv_no_desc.setBackgroundResource(com.mellelor.R.drawable.shape_bg_fc8ccb_20)
            }else if(TextUtils.equals("4",item?.vaccine_type)){
                tv_no_desc.setBackgroundResource(com.mellelor.R.drawable.shape_bg_f091fb_20)
            }else if(TextUtils.equals("5",item?.vaccine_type)){
                tv_no_desc.setBackgroundResource(com.mellelor.R.drawable.shape_bg_f99f71_20)
            }else{
                tv_no_desc.setBackgroundResource(com.mellelor.R.drawable.shape_bg_blue_fcbe58_20)
            }
        }
    }
}
