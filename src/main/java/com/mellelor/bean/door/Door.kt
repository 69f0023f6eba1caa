/*
 * Holds one door record: its identity, name, status and type, access key, end time and owning
 * user.
 */
package com.mellelor.bean.door

/**
 * other_info is typed Any, so its shape is not fixed here.
 */
data class Door(
    val connection_key: String,
    val door_id: Int,
    val door_name: String,
    val door_status: Int,
    val door_type: Int,
    val end_time: String,
    val id: Int,
    val key_id: String,
    val other_info: Any,
    val status: Int,
    val update_at: String,
    val user_id: Int
)
