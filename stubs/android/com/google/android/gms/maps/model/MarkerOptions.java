// Stand-in for Google Play services maps (not available to this build): MarkerOptions.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latlng) {
        position = latlng;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
