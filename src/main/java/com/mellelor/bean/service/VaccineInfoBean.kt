/*
 * Models vaccine information per child as a tree of immutable value types under BaseBean: Data
 * carries the Child list plus counts, and each Child nests received groups (HaveVaccined), pending
 * groups (NotVaccine) and Tip entries. Dates, day counts and status codes are all kept as strings,
 * so callers must parse them before doing any arithmetic.
 */
package com.mellelor.bean.service

import com.xiao.library.bean.BaseBean

/**
 * 疫苗资讯
 */
class VaccineInfoBean(val data:Data): BaseBean(){

    /**
     * childs_num is stored apart from childs, and nothing here keeps it equal to childs.size.
     */
    data class Data(val childs:List<Child>,val childs_num:Int,val is_add_bady:Int)
    /**
     * Every property is non-nullable, so building a Child needs a value for each one, including
     * the next_vaccine fields.
     */
    data class Child(
        val birthday:String,
        val birthday_format:String,
        val child_id:String,
        val day:String,
        val have_vaccined:HaveVaccined,
        val next_vaccine:String,
        val next_vaccine_days:String,
        val next_vaccine_time:String,
        val next_vaccine_tip:String,
        val next_vaccine_tip_text:String,
        val next_vaccine_week:String,
        val nickname:String,
        val not_vaccine:List<NotVaccine>,
        val tipList:List<Tip>
    )
    /**
     * HaveVaccined and NotVaccine have the same shape: each groups ListBean records under one
     * vaccine_age label.
     */
    data class HaveVaccined(val list:List<ListBean>,val vaccine_age:String)
    /**
     * Each coded field (is_vaccined, vaccine_no, vaccine_type) is paired with a _desc string for
     * its display text.
     */
    data class ListBean(
        val is_vaccined:String,
        val is_vaccined_desc:String,
        val vaccine_date:String,
        val vaccine_id:String,
        val vaccine_ints:String,
        val vaccine_name:String,
        val vaccine_no:String,
        val vaccine_no_desc:String,
        val vaccine_time:String,
        val vaccine_type:String,
        val vaccine_type_desc:String
    )
    data class NotVaccine(val list:List<ListBean>,val vaccine_age:String)
    /**
     * Tip has the same fields as ListBean except is_vaccined, is_vaccined_desc, vaccine_ints and
     * vaccine_time.
     */
    data class Tip(
        val vaccine_date:String,
        val vaccine_id:String,
        val vaccine_name:String,
        val vaccine_no:String,
        val vaccine_no_desc:String,
        val vaccine_type:String,
        val vaccine_type_desc:String

    )
}
