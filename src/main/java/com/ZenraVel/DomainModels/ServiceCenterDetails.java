/*
 * Data holder for one service record of an asset: the id, date, the centre's name, city, phone,
 * address, pincode and free-text info, all as strings behind plain getters and setters.
 * ServicedAssetDetails carries a list of these.
 */
package com.ZenraVel.DomainModels;

/**
 * One service entry of an asset.
 */
public class ServiceCenterDetails {

    /**
     * id is kept as received and never parsed to a number here.
     */
    public String id;
    /**
     * date is not parsed, so its format is whatever the server sends.
     */
    public String date;
    public String service_center;
    public String city;
    public String phone;
    public String address;
    public String pincode;
    public String service_info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getService_center() {
        return service_center;
    }

    public void setService_center(String service_center) {
        this.service_center = service_center;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getService_info() {
        return service_info;
    }

    public void setService_info(String service_info) {
        this.service_info = service_info;
    }
}
