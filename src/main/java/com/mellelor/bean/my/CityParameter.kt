/*
 * Mutable contact and address parameters; every field is a String defaulting to empty.
 */
package com.mellelor.bean.my

class CityParameter {
    var contact_name=""
    var contact_tel=""
    var city_id=""
    var district_id=""
    var province_id=""
    var addr_desc=""
    var def_flag=""
    var addr_id=""
}
