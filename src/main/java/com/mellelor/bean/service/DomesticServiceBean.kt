/*
 * Plain mutable holder of an entry's title, note, icon id and type code.
 */
package com.mellelor.bean.service

class DomesticServiceBean(var titel: String, var note: String, var icon: Int, var type: Int)
