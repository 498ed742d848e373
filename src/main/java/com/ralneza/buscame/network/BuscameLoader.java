/*
 * Builds one Retrofit client for the BuscameAPI endpoints and exposes them through the same
 * interface, forwarding every method to the generated implementation. Calls use OkHttp, parse JSON
 * with Gson and deliver callbacks through a main-looper Handler. Each instance builds its own
 * OkHttpClient and Retrofit, so separate instances share no connection pool.
 */
package com.ralneza.buscame.network;

import android.os.Handler;
import android.os.Looper;

import com.ralneza.buscame.network.models.Ad;
import com.ralneza.buscame.network.models.Client;
import com.ralneza.buscame.network.models.Rubro;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BuscameLoader implements BuscameAPI {

    private BuscameAPI buscameAPI;

    public BuscameLoader() {
        // The logging interceptor is installed at Level.NONE, so it writes nothing. Raising the
        // level is the only change needed to see traffic.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();


        // The base URL comes from the buscame.api.url system property when it is set, and
        // otherwise from the built-in default. Retrofit rejects a base URL that does not end in a
        // slash, because the relative endpoint paths are resolved against it.
        Retrofit retrofit = new Retrofit.Builder().client(client).baseUrl(System.getProperty("buscame.api.url", "http://203.0.113.10:1443/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Answers reach the screens on the main thread on every host, as Retrofit does on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();

        // create returns a generated proxy, and every method below only delegates to it.
        buscameAPI = retrofit.create(BuscameAPI.class);
    }

    @Override
    public Call<List<Rubro>> findSubrubrosById(int id) {
        return buscameAPI.findSubrubrosById(id);
    }

    @Override
    public Call<List<Rubro>> getAllRubros() {
        return buscameAPI.getAllRubros();
    }

    @Override
    public Call<Rubro> getRubroById(int id) {
        return buscameAPI.getRubroById(id);
    }

    @Override
    public Call<List<Client>> getClientsByRubro(int id, double latitude, double longitude, int distance) {
        return buscameAPI.getClientsByRubro(id, latitude, longitude, distance);
    }

    @Override
    public Call<List<Client>> getClientsBySubRubro(int id, double lat, double lng, int distance) {
        return buscameAPI.getClientsBySubRubro(id, lat,lng, distance);
    }

    @Override
    public Call<List<Client>> getClientsRubro(int id, double lat, double lng, int distance) {
        return buscameAPI.getClientsRubro(id, lat,lng, distance);
    }

    @Override
    public Call<List<Client>> getClients(double lat, double lng, int distance, int infoUtil) {
        return buscameAPI.getClients(lat, lng, distance, infoUtil);
    }

    @Override
    public Call<List<Ad>> getAds(double lat, double lng, int distance) {
        return buscameAPI.getAds(lat, lng, distance);
    }
}
