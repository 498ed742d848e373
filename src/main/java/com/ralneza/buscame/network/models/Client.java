/*
 * Gson model of a client as the server returns it, read through getters only. Fields without
 * @SerializedName map to JSON keys of the same name, so img_1 to img_8, email, phone and farmacia
 * must match the server's keys exactly. The eight image fields are exposed only as one filtered
 * array.
 */
package com.ralneza.buscame.network.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Client {

    private int id;
    private String name;
    /**
     * Filled from the JSON distance key; nothing in this class computes it.
     */
    private double distance;
    @SerializedName("info_util")
    private int infoUtil;
    /**
     * The JSON address key is stored as direction and read through getDirection.
     */
    @SerializedName("address")
    private String direction;
    private String phone;
    private String whatsapp;
    @SerializedName("short_desc")
    private String shortDesc;
    @SerializedName("large_desc")
    private String largeDesc;
    private String img_1;
    private String img_2;
    private String img_3;
    private String img_4;
    private String img_5;
    private String img_6;
    private String img_7;
    private String img_8;
    @SerializedName("link_web")
    private String linkWeb;
    @SerializedName("link_facebook")
    private String linkFacebook;
    @SerializedName("link_instagram")
    private String linkInstagram;
    @SerializedName("subrubro")
    private Rubro subrubro;
    @SerializedName("rubro")
    private Rubro rubro;
    private double latitude;
    private double longitude;
    private String email;
    /**
     * Overwritten on every getImgUrl call with the eight raw image fields, so any earlier value is
     * lost.
     */
    private String[] imgUrl;
    private int farmacia;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getDistance() {
        return distance;
    }

    public String getDirection() {
        return direction;
    }

    public String getPhone() {
        return phone;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    // Returns only the non-empty image fields
    public String[] getImgUrl() {
        // Order is kept and gaps are closed. With img_1 "a", img_2 null, img_3 "" and img_4 "b",
        // the result is ["a", "b"]. With no images the result is a zero-length array, never null.
        imgUrl = new String[]{img_1, img_2, img_3, img_4, img_5, img_6, img_7, img_8};
        List<String> imgTempUrl = new ArrayList<>();
        for (String url : imgUrl) {
            if (url != null && !url.isEmpty()) {
                imgTempUrl.add(url);
            }
        }
        return imgTempUrl.toArray(new String[imgTempUrl.size()]);
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getLargeDesc() {
        return largeDesc;
    }

    public Rubro getRubro() {
        return rubro;
    }

    public Rubro getSubrubro() {
        return subrubro;
    }

    public String getEmail() {
        return email;
    }

    public String getLinkWeb() {
        return linkWeb;
    }
    public String getLinkFacebook() {
        return linkFacebook;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getInfoUtil() {
        return infoUtil;
    }

    public int getFarmacia() {
        return farmacia;
    }

    public String getLinkInstagram() {
        return linkInstagram;
    }
}
