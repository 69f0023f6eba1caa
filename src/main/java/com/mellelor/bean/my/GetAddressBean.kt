/*
 * Declares a BaseBean subtype that adds no members of its own.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

class GetAddressBean:BaseBean()
