/*
 * Gson model of an ad: an image path read from img_path, and the Client found under the cliente
 * key.
 */
package com.ralneza.buscame.network.models;

import com.google.gson.annotations.SerializedName;

public class Ad {


    @SerializedName("img_path")
    private String imgPath;
    private Client cliente;

    public String getImgPath() {
        return imgPath;
    }

    public Client getCliente() {
        return cliente;
    }
}
