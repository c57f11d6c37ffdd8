/*
 * Builds the body of a Google Maps info window for a tapped marker. It looks the marker up in a
 * shared map from Marker to MyMarker and fills a title, address, contact number and remote icon.
 * getInfoWindow returns null, so the map keeps its default window frame and asks getInfoContents
 * for the inner view. The icon loads asynchronously through Glide. Its listener asks the marker to
 * show its window again once the image arrives, because the map displays the view it was first
 * given.
 */
package com.ZenraVel.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenraVel.DomainModels.MyMarker;
import com.ZenraVel.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    private HashMap<Marker, MyMarker> markerMyMarkerHashMap;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private Typeface typeface;

    private String name, address, contact_number, icon;

    public MarkerInfoWindowAdapter(Activity activity, Typeface typeface, HashMap<Marker, MyMarker> markerMyMarkerHashMap){
        this.activity = activity;
        this.typeface = typeface;
        this.markerMyMarkerHashMap = markerMyMarkerHashMap;
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getInfoContents(final Marker marker) {
        // A fresh view is inflated on every call, and the map renders it to show the window.
        View v = activity.getLayoutInflater().inflate(R.layout.marker_info_window_layout, null);
        // The lookup relies on Marker's equals and hashCode. A marker absent from the map gives
        // null, and the view comes back with its texts and icon unset.
        MyMarker myMarker = markerMyMarkerHashMap.get(marker);
        final TextView storeTitle = ((TextView) v.findViewById(R.id.store_title));
        storeTitle.setTypeface(typeface);
        final TextView storeAddress = ((TextView) v.findViewById(R.id.store_address));
        storeAddress.setTypeface(typeface);
        final TextView storeContactNumber = ((TextView) v.findViewById(R.id.store_contact_number));
        storeContactNumber.setTypeface(typeface);
        final ImageView storeIcon = (ImageView)v.findViewById(R.id.store_icon);
        if(myMarker != null){
            storeTitle.setText(myMarker.getName());
            storeAddress.setText(myMarker.getAddress());
            storeContactNumber.setText(myMarker.getContactNumber());
            if(myMarker.getIcon() != null){
                // Glide loads the icon asynchronously, scaled to 100x100, with a 10% size
                // thumbnail shown first. The map draws the window once, so a window still showing
                // is drawn again when an icon arrives from outside the memory cache.
                Glide.with(activity).load(myMarker.getIcon())
                        .thumbnail(0.1f)
                        .override(100,100)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                // Returning false lets Glide apply its default failure handling to
                                // the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // The memory-cache check ends the refresh cycle. showInfoWindow
                                // calls getInfoContents again, which requests the same icon, and
                                // that now comes from memory, so no further redraw is triggered.
                                if (!isFromMemoryCache && marker.isInfoWindowShown()) {
                                    marker.showInfoWindow();
                                }
                                // Returning false lets Glide set the loaded image into storeIcon
                                // as usual.
                                return false;
                            }
                        })
                        .into(storeIcon);
            }
        }
        return v;
    }

    /**
     * Returning null selects the map's default frame, which is then filled by getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        // marker window is created from getInfoContents(Marker marker) method
        return null;
    }

    class ViewHolder{
        TextView brand_name;
    }

}
