// Stand-in for Google Maps (play-services-maps), whose renderer Google Play services supplies and these
// machines lack: a point in degrees.
package com.google.android.gms.maps.model;

public class LatLng {
    public final double latitude, longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
