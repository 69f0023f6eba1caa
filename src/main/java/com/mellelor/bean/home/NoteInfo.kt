/*
 * Holds one NoticeDataBean in data, which stays null until it is assigned.
 */
package com.mellelor.bean.home

import com.xiao.library.bean.BaseBean

class NoteInfo : BaseBean() {

var data :NoticeDataBean ? = null

}
