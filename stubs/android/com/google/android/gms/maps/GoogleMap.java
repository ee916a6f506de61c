// Stand-in for Google Maps (play-services-maps), whose renderer Google Play services supplies and these
// machines lack: a plain map surface that lists each added marker as a small tappable view (its title)
// firing the marker-click listener; a tap on the surface elsewhere fires the map-click listener with the
// point under it, reckoned from the kept camera. Camera moves and the map type are kept, not drawn.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0, MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    final FrameLayout view;
    private final LinearLayout markers;
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private LatLng target = new LatLng(0, 0);
    private float zoom = 2;
    private int mapType = MAP_TYPE_NORMAL;
    private int markerCount;

    GoogleMap(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(220, 235, 210));
        markers = new LinearLayout(context);
        markers.setOrientation(LinearLayout.VERTICAL);
        view.addView(markers);
        view.setOnTouchListener((v, e) -> {
            if (e.getAction() == MotionEvent.ACTION_UP && onMapClickListener != null) {
                double perPixel = 360 / (256 * v.getResources().getDisplayMetrics().density * Math.pow(2, zoom));
                onMapClickListener.onMapClick(new LatLng(target.latitude - (e.getY() - v.getHeight() / 2f) * perPixel,
                        target.longitude + (e.getX() - v.getWidth() / 2f) * perPixel));
            }
            return true;
        });
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + markerCount++, options);
        TextView label = new TextView(view.getContext());
        label.setText(marker.getTitle() != null ? marker.getTitle()
                : marker.getPosition().latitude + ", " + marker.getPosition().longitude);
        label.setPadding(16, 8, 16, 8);
        label.setOnClickListener(v -> {
            if (onMarkerClickListener != null) onMarkerClickListener.onMarkerClick(marker);
        });
        markers.addView(label);
        return marker;
    }

    public void clear() {
        markers.removeAllViews();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    /** Markers are not dragged in the stand-in. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    /** The map counts as loaded once its view is on screen. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        view.post(callback::onMapLoaded);
    }
}
