package com.melverio.android.kuaipai.data;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The last place the location service reported.
 */
public class Location {

    private String province;
    private String city;
    private String district;
    private String road;
    private String address;
    private double latitude;
    private double lontitude;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return lontitude;
    }

    public void setLongitude(double longitude) {
        this.lontitude = longitude;
    }

    /**
     * The whole location, as stored in the preferences and read back with Gson.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * The place names the server files a clip under; the coordinates travel as their own fields.
     */
    public String toServerJson() {
        JsonObject json = new JsonObject();
        json.addProperty("province", province);
        json.addProperty("city", city);
        json.addProperty("district", district);
        json.addProperty("road", road);
        json.addProperty("address", address);
        return json.toString();
    }
}
