/*
 * Shows the clients of one rubro near the user's current location in a vertical list, with a
 * search box that narrows that list. onCreate reads the rubro name and id from the launching
 * intent, titles the action bar with the name and sets up the RecyclerView before starting the
 * request, so the view fields are ready when the response arrives. The response builds the
 * SearchAdapter that the menu's query listener filters, so typing has no effect until a list has
 * loaded.
 */
package com.ralneza.buscame;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralneza.buscame.network.BuscameCallback;
import com.ralneza.buscame.network.BuscameLoader;
import com.ralneza.buscame.network.models.Client;
import com.ralneza.buscame.search.SearchAdapter;
import com.ralneza.buscame.utils.Constants;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ClientsByRubroActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    SearchAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    TextView tvEmptyResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        String rubroName = getIntent().getStringExtra("rubroName");
        // A missing "rubroId" extra falls back to 0, and that 0 is still sent in the request.
        int rubroId = getIntent().getIntExtra("rubroId", 0);
        getSupportActionBar().setTitle(rubroName);
        mRecyclerView = findViewById(R.id.rvSearch);
        tvEmptyResult = findViewById(R.id.tvEmptyResult);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        getClientsByRubroService(rubroId);
    }

    private void getClientsByRubroService(int rubroId) {
        BuscameLoader loader = new BuscameLoader();
        // Latitude and longitude are read from BaseActivity's current location when the call is
        // made.
        Call<List<Client>> call = loader.getClientsByRubro(rubroId, this.getCurrentLocation().getLat(), this.getCurrentLocation().getLng(), Constants.RADIO_DISTANCE);
        call.enqueue(new BuscameCallback<List<Client>>(this, true) {
            @Override
            public void onResponse(Call<List<Client>> call, Response<List<Client>> response) {
                super.onResponse(call, response);
                List<Client> clients = response.body();
                // A null body returns early, so the list stays empty, the empty-result label keeps
                // its layout state and mAdapter stays null.
                if (clients == null) {
                    return;
                }
                // The label shows only when the server returns zero clients, for example an empty
                // list; one or more clients hide it.
                if (clients.size() > 0) {
                    tvEmptyResult.setVisibility(View.GONE);
                } else {
                    tvEmptyResult.setVisibility(View.VISIBLE);
                }
                // Each response replaces the adapter, and the query listener reads mAdapter at the
                // moment text changes, so filtering always works on the latest list.
                mAdapter = new SearchAdapter(clients, ClientsByRubroActivity.this);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(Call<List<Client>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.options_menu, menu);

        // Filter the result list as the user types
        SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // mAdapter is null until the first non-null response, and this guard drops any
                // text typed before then.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(newText);
                }
                // Returning false leaves the SearchView free to run its default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });

        return true;
    }
}
