/*
 * Shows a farmacia's title and images in one of two ways. When the launching intent carries a
 * name, they come straight from the name and imgs extras. Otherwise the screen asks the loader for
 * clients around the stored current location and picks the nearest one with farmacia flag 1. When
 * the answer has a body but no client qualifies, the no-farmacia text is made visible.
 */
package com.ralneza.buscame;

import android.os.Bundle;
import android.view.View;

import com.ralneza.buscame.network.BuscameCallback;
import com.ralneza.buscame.network.models.Client;
import com.ralneza.buscame.utils.Constants;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A farmacia's name and images. Opened without a client, it shows the nearest client marked
 * farmacia.
 */
public class ClientFarmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_client_farm);
        getSupportActionBar().setTitle("Farmacias");
        // Only the name extra decides the path; imgs is passed on as received.
        if (getIntent().hasExtra("name")) {
            showFarmacia(getIntent().getStringExtra("name"), getIntent().getStringArrayExtra("imgs"));
        } else {
            getNearestFarmacia();
        }
    }

    private void getNearestFarmacia() {
        Call<List<Client>> call = loader.getClients(this.getCurrentLocation().getLat(),
                this.getCurrentLocation().getLng(), Constants.RADIO_DISTANCE, 2);
        call.enqueue(new BuscameCallback<List<Client>>(this, true) {
            @Override
            public void onResponse(Call<List<Client>> call, Response<List<Client>> response) {
                super.onResponse(call, response);
                // With no body nothing changes on screen.
                if (response.body() == null) {
                    return;
                }
                Client nearest = null;
                for (Client client : response.body()) {
                    // The strict comparison keeps the earlier client when distances are equal;
                    // with farmacias at 0.8 and 0.3, the one at 0.3 wins.
                    if (client.getFarmacia() == 1 && (nearest == null || client.getDistance() < nearest.getDistance())) {
                        nearest = client;
                    }
                }
                if (nearest == null) {
                    findViewById(R.id.tvNoFarmacia).setVisibility(View.VISIBLE);
                } else {
                    showFarmacia(nearest.getName(), nearest.getImgUrl());
                }
            }
        });
    }

    private void showFarmacia(String name, String[] imgs) {
        getSupportActionBar().setTitle(name);
        showImages(imgs);
    }
}
