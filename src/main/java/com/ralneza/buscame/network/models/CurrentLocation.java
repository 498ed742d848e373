/*
 * Holds a fixed latitude and longitude pair; BaseActivity builds one from the device's last known
 * location.
 */
package com.ralneza.buscame.network.models;

public class CurrentLocation {

    private double lat;
    private double lng;

    public CurrentLocation(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
