/*
 * Plain holder for one service centre on the map: its name, address, icon, contact number and
 * position. Each public field is read and written directly by its matching getter and setter.
 */
package com.ZenraVel.DomainModels;

/**
 * A service centre plotted on the map.
 */
public class MyMarker {

    public String name;
    public String address;
    public String icon;
    /**
     * Latitude and longitude are primitive doubles, so they read 0.0 until set and an unset marker
     * lands at 0,0.
     */
    public double latitude;
    public double longitude;
    public String contactNumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
