// Stand-in for Google Play services maps (not available to this build): GoogleMap. It draws no
// tiles: it keeps its markers (getMarkers), its camera (getCameraPosition) and shows a marker's
// info window as a child of its MapView. performMarkerClick stands for a tap on a marker.
package com.google.android.gms.maps;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<Marker>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private View infoWindow;
    private Marker infoWindowMarker;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public final List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public final void clear() {
        markers.clear();
        hideInfoWindow();
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public final void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
    }

    public final void animateCamera(CameraUpdate update) {
        // Jumps straight to the new position, whereas the real animateCamera moves the camera
        // gradually.
        moveCamera(update);
    }

    public final CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** A tap on the marker: the listener, else the default of showing its window and centring it. */
    public final void performMarkerClick(Marker marker) {
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
            animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    /** Called by Marker.showInfoWindow. */
    public final void showInfoWindow(Marker marker) {
        hideInfoWindow();
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        infoWindow = window;
        infoWindowMarker = marker;
        if (window != null) {
            // The adapter's view is added here as a live child centred in the map view; the real
            // map draws the window as a still image above the marker and wraps getInfoContents in
            // its own default frame.
            mapView.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    /** Called by Marker.isInfoWindowShown. */
    public final boolean isInfoWindowShown(Marker marker) {
        return infoWindow != null && infoWindowMarker == marker;
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow);
        }
        infoWindow = null;
        infoWindowMarker = null;
    }
}
