package com.mellelor.bean.login

import com.mellelor.dailog.bean.BottomListBean

/**
 * A choice in the bottom list dialogs; type tells the choices apart.
 */
class LoginSelectBean(var titel: String, var icon: Int, var type: Int) : BottomListBean {

    /**
     * Both getters read the vars on every call, so later changes to titel or icon are returned.
     */
    override fun getTitelSrt(): String = titel

    override fun getCompoundDrawables(): Int = icon
}
