/*
 * Formats the distance between a map LatLng and a TencentLocation as a two-decimal string with a
 * unit suffix. It also holds an optional current location. Both are reached through one lazily
 * created shared instance.
 */
package com.mellelor.utils

import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationUtils
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import java.text.DecimalFormat

class LocationUtils {

    //    定位
    var tencentLocation: TencentLocation? = null

    /**
     * Returns "" when either point is null (e.g. the device location is not known yet).
     */
    fun getTwoDistance(aLoc: LatLng?, bLoc: TencentLocation?): String {
        if (bLoc == null || aLoc == null) return ""
        val ALatitude = aLoc.latitude
        val ALongitude = aLoc.longitude
        val BLatitude = bLoc.latitude
        val BLongitude = bLoc.longitude
        val juli = TencentLocationUtils.distanceBetween(ALatitude, ALongitude, BLatitude, BLongitude)
        var distance = ""
        val df = DecimalFormat("0.00")//格式化小数
        val num: Double
        // Values over 1000 are divided by 1000 before formatting. For example, 2345.6 gives "2.35"
        // plus the first suffix. Values up to 1000 keep their own scale, so 850 gives "850.00"
        // plus the last suffix.
        if (juli > 1000) {
            num = juli / 1000
            distance = df.format(num) + "\u516c\u91cc"

        } else if (juli > 10000) {
            num = juli / 10000
            distance = df.format(num) + "\u4e07\u516c\u91cc"

        } else {
            distance = df.format(juli) + "\u7c73"
        }
        return distance
    }


    companion object {
        @get:JvmName("instance")
        val instance: LocationUtils get() = getInstance()

        private var locationUtils: LocationUtils? = null

        /**
         * Creates the instance on the first call and returns that same instance afterwards. The
         * instance property above delegates here, and Java sees it as instance().
         */
        fun getInstance(): LocationUtils {
            if (locationUtils == null) {
                locationUtils = LocationUtils()
            }
            return locationUtils!!
        }
    }
}
