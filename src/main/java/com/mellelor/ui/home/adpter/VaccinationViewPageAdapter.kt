/*
 * Single-layout adapter that shows one child's vaccine schedule per row: the name with the
 * formatted birthday, the next vaccine time and week, and the days left.
 */
package com.mellelor.ui.home.adpter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.mellelor.R
import com.mellelor.bean.service.VaccineInfoBean

class VaccinationViewPageAdapter :
    BaseQuickAdapter<VaccineInfoBean.Child, BaseViewHolder>(R.layout.adapter_vaccination_view_page) {
    override fun convert(helper: BaseViewHolder, item: VaccineInfoBean.Child) {
        helper.setText(com.jiaAnJu.property.R.id.name_tv, item.nickname + "，年龄：" + item.birthday_format)
        helper.setText(R.id.textView45, item.next_vaccine_time + "    " + item.next_vaccine_week)
        helper.setText(R.id.textView46, item.next_vaccine_days)
        // Taps on add_baby_tv go to the adapter's item-child click listener, not to the row click
        // listener.
        helper.addOnClickListener(com.jiaAnJu.property.R.id.add_baby_tv)
    }
}
