/*
 * Shows one vaccination group in the home list: an age heading above a vertical inner list of
 * doses. bindData accepts either a HaveVaccined or a NotVaccine bean, which both carry vaccine_age
 * and a list, and hands that list to NotVaccineAdapter. Each dose row shows a colored type badge
 * chosen by setBackgroundResource, the vaccine name, dose number, description, time and a status
 * text whose color follows is_vaccined.
 */
package com.mellelor.ui.home.adpter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.xiao.library.R
import com.mellelor.bean.service.VaccineInfoBean
import com.mellelor.connector.ViewClickListener

class NotVaccineViewHolder(view: View, var mViewClickListener: ViewClickListener?) : BaseViewHolder(view) {

    /**
     * Views are looked up once at construction, so bindData can reuse them without searching the
     * layout again.
     */
    var mRecyclerView: RecyclerView = getView(R.id.recyclerView)
    var textView51: TextView = getView(com.mellelor.R.id.textView51)
    /**
     * Nullable by type but assigned in init, so the safe calls in bindData always reach a real
     * adapter.
     */
    var mAdapter: NotVaccineAdapter?

    init {
        mAdapter = NotVaccineAdapter()
        val context = itemView.context
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
    }


    /**
     * 绑定数据
     */
    fun bindData(obj: Any?) {
        // The two type checks are independent; null or any other object leaves the heading and
        // list as they were.
        if (obj is VaccineInfoBean.HaveVaccined) {
            textView51.text = obj.vaccine_age
            mAdapter?.replaceData(obj.list)
        }
        if (obj is VaccineInfoBean.NotVaccine) {
            textView51.text = obj.vaccine_age
            mAdapter?.replaceData(obj.list)
        }

    }

    class NotVaccineAdapter :
        BaseQuickAdapter<VaccineInfoBean.ListBean, BaseViewHolder>(com.mellelor.R.layout.adapter_not_vaccine_layout) {
        override fun convert(helper: BaseViewHolder, item: VaccineInfoBean.ListBean) {

            val textView50 = helper.getView<TextView>(com.mellelor.R.id.textView50)
            val is_vac_tv = helper.getView<TextView>(com.mellelor.R.id.is_vac_tv)

            textView50.text = item.vaccine_type_desc
            // The type text and its badge background are set together so a recycled row does not
            // keep the previous type's color.
            textView50.setBackgroundResource(setBackgroundResource(item.vaccine_type))

            helper.setText(com.mellelor.R.id.textView44, item.vaccine_name)//疫苗名称
            helper.setText(com.mellelor.R.id.textView49, item.vaccine_no_desc)//第几剂次
            helper.setText(com.mellelor.R.id.vaccine_type_desc_tv, item.vaccine_ints)
            helper.setText(com.mellelor.R.id.vaccine_time_tv, item.vaccine_time)//面接种时间

            is_vac_tv.text = item.is_vaccined_desc//是否接种 1已接种 0未接种

            // Only "0" (red) and "1" (green) set a color; any other value keeps whatever color the
            // recycled row last had.
            when (item.is_vaccined) {
                "0" -> is_vac_tv.setTextColor(
                    ContextCompat.getColor(is_vac_tv.context, com.mellelor.R.color.color_F22954)
                )

                "1" -> is_vac_tv.setTextColor(
                    ContextCompat.getColor(is_vac_tv.context, com.mellelor.R.color.color_2AD271)
                )
            }

        }


        /**
         * Maps type codes "1" to "5" to rounded background drawables; an unknown code falls back
         * to the drawable used for "1", for example "7" returns shape_bg_blue_fcbe58_20.
         */
        fun setBackgroundResource(vaccine_type: String): Int {
            if (TextUtils.equals("1", vaccine_type)) {//第几苗
                return com.mellelor.R.drawable.shape_bg_blue_fcbe58_20
            } else if (TextUtils.equals("2", vaccine_type)) {
                return com.mellelor.R.drawable.shape_bg_49d1e7_20
            } else if (TextUtils.equals("3", vaccine_type)) {
                return com.mellelor.R.drawable.shape_bg_fc8ccb_20
            } else if (TextUtils.equals("4", vaccine_type)) {
                return com.mellelor.R.drawable.shape_bg_f091fb_20
            } else if (TextUtils.equals("5", vaccine_type)) {
                return com.mellelor.R.drawable.shape_bg_f99f71_20
            }
            return com.mellelor.R.drawable.shape_bg_blue_fcbe58_20
        }
    }
}
