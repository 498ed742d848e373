/*
 * Declares the server's read endpoints as a Retrofit interface, covering rubros, the subrubros of
 * a rubro, clients near a point and ads near a point. Each method only builds a Call. Nothing goes
 * over the network until the caller executes or enqueues it.
 */
package com.ralneza.buscame.network;

import com.ralneza.buscame.network.models.Ad;
import com.ralneza.buscame.network.models.Client;
import com.ralneza.buscame.network.models.Rubro;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface BuscameAPI {
    @GET("getSubrubrosByRubro/{id}")
    Call<List<Rubro>> findSubrubrosById(@Path("id") int id);

    @GET("getAllRubros")
    Call<List<Rubro>> getAllRubros();

    @GET("getRubroById/{id}")
    Call<Rubro> getRubroById(@Path("id") int id);

    @GET("getClientsByRubro/{id}/{lat}/{lng}/{distance}")
    Call<List<Client>> getClientsByRubro(@Path("id") int id, @Path("lat") double latitude, @Path("lng") double longitude, @Path("distance") int distance);

    @GET("getClientsBySubRubro/{id}/{lat}/{lng}/{distance}")
    Call<List<Client>> getClientsBySubRubro(@Path("id") int id, @Path("lat") double lat, @Path("lng") double lng, @Path("distance") int distance);

    @GET("getClientsRubro/{id}/{lat}/{lng}/{distance}")
    Call<List<Client>> getClientsRubro(@Path("id") int id, @Path("lat") double lat, @Path("lng") double lng, @Path("distance") int distance);

    @GET("getClients/{lat}/{lng}/{distance}/{infoUtil}")
    Call<List<Client>> getClients(@Path("lat") double lat, @Path("lng") double lng, @Path("distance") int distance, @Path("infoUtil") int infoUtil);

    @GET("getAllPublicidad/{lat}/{lng}/{distance}")
    Call<List<Ad>> getAds(@Path("lat") double lat, @Path("lng") double lng, @Path("distance") int distance);

}
