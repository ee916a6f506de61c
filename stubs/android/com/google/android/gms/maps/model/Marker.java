// Stand-in for Google Maps (play-services-maps), whose renderer Google Play services supplies and these
// machines lack: a marker on the map, with the tag the code hangs on it.
package com.google.android.gms.maps.model;

public class Marker {
    private final String id, title, snippet;
    private final LatLng position;
    private Object tag;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        title = options.title;
        snippet = options.snippet;
        position = options.position;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
