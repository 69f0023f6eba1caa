package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/**
 * The user's current community; also posted bare as an event when the community changes.
 */
class HistoryCommunityBean(val data: DataBean? = null) : BaseBean() {

    /**
     * Every parameter has a default, so DataBean() builds an empty one with blank strings and 0.0
     * coordinates.
     */
    data class DataBean(
        var communityId: String = "",
        var communityName: String = "",
        var communityAddress: String = "",
        var fullAddress: String = "",
        var disUserHeadImg: String = "",
        var lat: Double = 0.0,
        var lon: Double = 0.0
    )
}
