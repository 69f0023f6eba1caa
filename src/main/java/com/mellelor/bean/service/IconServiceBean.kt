/*
 * Plain mutable holder pairing a title with an icon id and a type code.
 */
package com.mellelor.bean.service

class IconServiceBean(var titel: String, var icon: Int, var type: Int)
