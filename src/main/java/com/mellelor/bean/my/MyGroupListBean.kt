package com.mellelor.bean.my

/**
 * One row of the "my" grids and the settings list; id tells the rows apart.
 */
class MyGroupListBean(var titel: String, var context: String, var icon: Int, var id: Int,
                      var isType: Boolean, var isBack: Boolean) {

    /**
     * Short form: the context text is empty and isBack is false.
     */
    constructor(titel: String, icon: Int, id: Int, isType: Boolean) : this(titel, "", icon, id, isType, false)
}
