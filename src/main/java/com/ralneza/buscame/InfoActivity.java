/*
 * Lists the nearby clients that the server returns for the request with final argument 1, in a
 * vertical list titled "Información Util", without any client-side filtering. onCreate sets up the
 * RecyclerView first and then starts the request, so the response can fill it directly. Each
 * non-null response installs a new SearchAdapter and shows or hides the empty-result label
 * according to the list size.
 */
package com.ralneza.buscame;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralneza.buscame.network.BuscameCallback;
import com.ralneza.buscame.network.models.Client;
import com.ralneza.buscame.search.SearchAdapter;
import com.ralneza.buscame.utils.Constants;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class InfoActivity extends BaseActivity {
    RecyclerView mRecyclerView;
    SearchAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    TextView tvEmptyResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        getSupportActionBar().setTitle("Información Util");
        mRecyclerView = findViewById(R.id.rvSearch);
        tvEmptyResult = findViewById(R.id.tvEmptyResult);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        getInfoUtilClients();
    }

    private void getInfoUtilClients() {
        // Same request as ResultSearchActivity except the last argument, 1 here and 2 there. The
        // location and the radius are the same.
        Call<List<Client>> call = loader.getClients(this.getCurrentLocation().getLat(),
                this.getCurrentLocation().getLng(), Constants.RADIO_DISTANCE, 1);
        call.enqueue(new BuscameCallback<List<Client>>(this, true) {
            @Override
            public void onResponse(Call<List<Client>> call, Response<List<Client>> response) {
                super.onResponse(call, response);
                List<Client> clients = response.body();
                // A null body ends the callback here, so the list stays empty and the empty-result
                // label keeps its layout state.
                if (clients == null) {
                    return;
                }
                // The label is shown only for an empty list and hidden when at least one client
                // comes back.
                if (clients.size() > 0) {
                    tvEmptyResult.setVisibility(View.GONE);
                } else {
                    tvEmptyResult.setVisibility(View.VISIBLE);
                }
                // The adapter wraps the server list exactly as returned, with no filtering.
                mAdapter = new SearchAdapter(clients, InfoActivity.this);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(Call<List<Client>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }
}
