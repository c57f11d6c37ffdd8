// Stand-in for Google Play services maps (not available to this build): Marker. showInfoWindow has
// its map ask the InfoWindowAdapter for the window (getInfoWindow, else getInfoContents) and show it;
// isInfoWindowShown tells whether that window is the one showing.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {

    private final GoogleMap map;
    private final LatLng position;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return map.isInfoWindowShown(this);
    }
}
