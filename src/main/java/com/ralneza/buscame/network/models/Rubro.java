/*
 * A rubro's id, title and image, with its subrubros as a nested list of the same type; this class
 * only reads them.
 */
package com.ralneza.buscame.network.models;

import java.util.List;

public class Rubro {

    private int id;
    private String title;
    private String image;
    private List<Rubro> subrubros;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public List<Rubro> getSubrubros() {
        return subrubros;
    }
}
