// Stand-in for Google Maps (play-services-maps), whose renderer Google Play services supplies and these
// machines lack: the map's buttons; the stand-in draws none, so these settings are taken and not shown.
package com.google.android.gms.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
