package com.mellelor.connector

/**
 * One callback shape shared by clickable views; obj is nullable, so handlers must accept it being
 * absent.
 */
interface ViewClickListener {
    fun onClickListener(id: Int, code: String, obj: Any?)
}
