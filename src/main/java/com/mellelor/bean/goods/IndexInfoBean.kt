/*
 * Holds a nested data model that extends BaseBean: one Data object carrying a category list, a
 * slider list and two name strings, with Category and Slider as the list element types.
 */
package com.mellelor.bean.goods

import com.xiao.library.bean.BaseBean

data class IndexInfoBean(var data: Data): BaseBean(){
    /**
     * Only category_list and slider_list lack defaults, so every Data must be given both lists.
     */
    data class Data(var category_list: MutableList<Category>, var index_type_first_name: String = "", var shopname: String = "", var slider_list: MutableList<Slider>)
    data class Category(var banner: String = "", var id: String = "", var logo: String = "", var name: String = "", var pid: String = "", var sort_order: String = "")
    data class Slider(var addtime: String = "", var advname: String = "", var appid: String = "", var displayorder: String = "", var enabled: String = "", var id: String = "", var image: String = "", var link: String = "", var applinktype: String = "", var applink: String = "", var linktype: String = "", var thumb: String = "", var type: String = "")
}
