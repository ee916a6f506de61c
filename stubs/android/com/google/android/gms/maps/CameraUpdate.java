// Stand-in for Google Maps (play-services-maps), whose renderer Google Play services supplies and these
// machines lack: where to move the camera (kept by the map, not drawn).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
