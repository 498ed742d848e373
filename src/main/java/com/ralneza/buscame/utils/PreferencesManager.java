/*
 * Reads and writes one private SharedPreferences file. It holds plain strings, the current
 * location as two doubles, and a list of Rubro stored as Gson JSON under one key.
 */
package com.ralneza.buscame.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralneza.buscame.network.models.CurrentLocation;
import com.ralneza.buscame.network.models.Rubro;

import java.lang.reflect.Type;
import java.util.List;

public class PreferencesManager {
    private final String PREFS_NAME = "buscame_prefs";
    private Context ctx;

    public PreferencesManager(Context ctx) {
        this.ctx = ctx;
    }

    public String getPref(String prefKey) {
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key gives "".
        return preferences.getString(prefKey, "");
    }

    public void setPref(String prefKey, String value) {
        // Null is saved as "", so getPref cannot tell a null from an empty value.
        value = value == null ? "" : value;
        SharedPreferences preferences = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(prefKey, value);
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public void setCurrentLocation(CurrentLocation currentLocation) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor  editor = prefs.edit();
        // SharedPreferences has no double setter, so the exact bits go into a long and come back
        // without loss.
        editor.putLong("lat", Double.doubleToRawLongBits(currentLocation.getLat()));
        editor.putLong("lng", Double.doubleToRawLongBits(currentLocation.getLng()));
        editor.apply();
    }

    public CurrentLocation getCurrentLocation() {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key gives bits 0, which is 0.0.
        double lat = Double.longBitsToDouble(prefs.getLong("lat", 0));
        double lng = Double.longBitsToDouble(prefs.getLong("lng", 0));
        return new CurrentLocation(lat, lng);
    }

    public List<Rubro> getSubRubros() {
        String prefs_subrubros = "prefs_subrubros";
        String json = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(prefs_subrubros, "");
        Type listType = new TypeToken<List<Rubro>>(){}.getType();
        // With nothing saved the JSON is "", and Gson returns null for that.
        return new Gson().fromJson(json, listType);
    }

    public void setSubRubros(List<Rubro> subRubros) {
        String prefs_subrubros = "prefs_subrubros";
        setPref(prefs_subrubros, new Gson().toJson(subRubros));
    }
}
