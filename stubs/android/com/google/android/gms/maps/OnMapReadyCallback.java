// Stand-in for Google Maps (play-services-maps), whose renderer Google Play services supplies and these
// machines lack: told when the map can be used.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
