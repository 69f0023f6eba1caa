/*
 * Holds one room record with its full address from city down to unit and floor, plus the landlord,
 * the certificate number and the police station.
 */
package com.mellelor.bean.door

/**
 * room_no is typed Any, unlike the other fields, so its form is not fixed by this class.
 */
data class Room(
    val area: String,
    val building: String,
    val building_id: Int,
    val building_no: String,
    val certificate_number: String,
    val city: String,
    val community: String,
    val floor: Int,
    val house_type: String,
    val id: Int,
    val img: String,
    val landlord_name: String,
    val name: String,
    val neighborhood: String,
    val police_station: String,
    val room_code: String,
    val room_level: Int,
    val room_no: Any,
    val room_type: Int,
    val street: String,
    val town: String,
    val unit: String
)
