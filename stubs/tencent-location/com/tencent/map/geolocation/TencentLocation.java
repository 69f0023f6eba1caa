package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK (not served): one fix, as the app reads it.
 */
public interface TencentLocation {
    double getLatitude();

    double getLongitude();

    String getCity();

    String getAddress();

    String getProvider();
}
