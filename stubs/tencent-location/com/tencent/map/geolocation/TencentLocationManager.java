package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent location SDK (not served): a device whose fix comes from the system
 * properties mellelor.location.lat / .lng (and .city / .address). Without them it reports an
 * error with an empty location, as the SDK does when it cannot locate.
 */
public class TencentLocationManager {
    public static final int COORDINATE_TYPE_GCJ02 = 1;
    private static final int ERROR_UNKNOWN = 404;
    private static TencentLocationManager instance;
    private int coordinateType = COORDINATE_TYPE_GCJ02;

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) instance = new TencentLocationManager();
        return instance;
    }

    public int getCoordinateType() {
        return coordinateType;
    }

    public void setCoordinateType(int coordinateType) {
        this.coordinateType = coordinateType;
    }

    /** Reports one fix to the listener on the looper (the main one when null); returns 0. */
    public int requestSingleFreshLocation(TencentLocationRequest request, final TencentLocationListener listener, Looper looper) {
        String lat = System.getProperty("mellelor.location.lat"), lng = System.getProperty("mellelor.location.lng");
        final boolean located = lat != null && lng != null;
        final Fix fix = located ? new Fix(Double.parseDouble(lat), Double.parseDouble(lng),
                System.getProperty("mellelor.location.city", ""), System.getProperty("mellelor.location.address", ""), "network")
                : new Fix(0, 0, "", "", "");
        new Handler(looper != null ? looper : Looper.getMainLooper()).post(() ->
                listener.onLocationChanged(fix, located ? 0 : ERROR_UNKNOWN, located ? "OK" : "no location"));
        return 0;
    }

    private static class Fix implements TencentLocation {
        private final double latitude, longitude;
        private final String city, address, provider;

        Fix(double latitude, double longitude, String city, String address, String provider) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.city = city;
            this.address = address;
            this.provider = provider;
        }

        public double getLatitude() { return latitude; }

        public double getLongitude() { return longitude; }

        public String getCity() { return city; }

        public String getAddress() { return address; }

        public String getProvider() { return provider; }
    }
}
