/*
 * Holds a required list of addresses whose IDs, flags and names are all strings.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean
import java.io.Serializable

class AddressListBean(val data: List<Data>) : BaseBean() {

    /**
     * Being a data class, Data compares by all twelve fields, and only Data declares Serializable
     * here.
     */
    data class Data(val addr_desc: String, val addr_id: String, val city_id: String, val city_name: String, val contact_name: String, val contact_tel: String, val def_flag: String, val district_id: String, val district_name: String, val full_address: String, val province_id: String, val province_name: String) :
        Serializable
}
