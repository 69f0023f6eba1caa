/*
 * Holds history community data: LoadHistoryCommunityBeanBaseBean wraps a list of Data records,
 * each describing one community by id, name, address and coordinates.
 */
package com.mellelor.bean.my

import com.xiao.library.bean.BaseBean

/*
* 历史小区
* **/
class LoadHistoryCommunityBean : BaseBean() {

    data class LoadHistoryCommunityBeanBaseBean(
        var data: List<Data>
    )

    /**
     * Coordinates and distance are kept as strings, and every field defaults to empty, so Data()
     * can be built without arguments.
     */
    data class Data(
        var communityAddress: String="",
        var communityId: String="",
        var communityName: String="",
        var disUserHeadImg: String="",
        var disUserName: String="",
        var distance: String="",
        var fullAddress: String="",
        var headImg: String="",
        var lat: String="",
        var lon: String="",
        var rest: String=""
    )
}
