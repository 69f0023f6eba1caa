package com.mellelor.connector

/**
 * One callback shape shared by clickable views; code and obj are nullable, so handlers must accept
 * either being absent.
 */
interface ViewClickListener {
    fun onClickListener(id: Int, code: String?, obj: Any?)
}
