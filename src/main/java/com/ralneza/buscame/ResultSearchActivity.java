/*
 * Shows the nearby clients whose fields contain a search text. The text comes from the intent on a
 * fresh start or from the saved state after recreation, and a stored preference is the fallback
 * when neither has it. Any text found is written back to that preference, so a later launch
 * without the extra reuses it. The request itself does not carry the text: onResponse filters the
 * returned clients locally and builds a SearchAdapter from the matches.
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ResultSearchActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    SearchAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    TextView tvEmptyResult;
    String searchData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // The source depends on how the screen was started: a fresh launch reads the intent extra,
        // while a recreated activity reads the value saved in onSaveInstanceState under the same
        // key.
        if (savedInstanceState == null) {
            searchData = getIntent().getStringExtra("searchData");
        } else {
            searchData = savedInstanceState.getString("searchData");
        }
        // A text found in the intent or the saved state replaces the stored preference, and a
        // missing one is replaced by the last stored text.
        if (searchData == null) {
            searchData = prefs.getPref("searchData");
        } else {
            prefs.setPref("searchData", searchData);
        }
        getSupportActionBar().setTitle(searchData);
        mRecyclerView = findViewById(R.id.rvSearch);
        tvEmptyResult = findViewById(R.id.tvEmptyResult);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        getClientsBySearchService(searchData);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the text under the key that onCreate reads back when the activity is recreated.
        outState.putString("searchData", searchData);
    }

    private void getClientsBySearchService(String search) {
        // The search argument is not part of this request; it is used only by the filter in
        // onResponse, over every client returned within the radius.
        Call<List<Client>> call = loader.getClients(
                this.getCurrentLocation().getLat(), this.getCurrentLocation().getLng(), Constants.RADIO_DISTANCE, 2);
        call.enqueue(new BuscameCallback<List<Client>>(this, true) {
            @Override
            public void onResponse(Call<List<Client>> call, Response<List<Client>> response) {
                super.onResponse(call, response);
                List<Client> clients = response.body();
                if (clients == null) {
                    return;
                }
                List<Client> filteredClients = new ArrayList<>();
                // Keep clients whose name, rubro, subrubro or address contains the search text
                for (int i = 0; i < clients.size(); i++) {
                    // Case-insensitive substring match, so "farm" matches a rubro titled
                    // "Farmacias". An empty query matches every client. Name and rubro title must
                    // be non-null. A missing direction or subrubro counts as no match.
                    boolean nameMatches = clients.get(i).getName().toLowerCase().contains(search.toLowerCase());
                    boolean rubroMatches = clients.get(i).getRubro().getTitle().toLowerCase().contains(search.toLowerCase());
                    boolean directionMatches = clients.get(i).getDirection() != null && clients.get(i).getDirection().toLowerCase().contains(search.toLowerCase());
                    boolean subrubroMatches = (clients.get(i).getSubrubro() != null) ?
                            clients.get(i).getSubrubro().getTitle().toLowerCase().contains(search.toLowerCase()) : false;
                    if (nameMatches || rubroMatches || subrubroMatches || directionMatches) {
                        filteredClients.add(clients.get(i));
                    }
                }
                // The empty label depends on the filtered count, so a server list of 10 clients
                // with 0 matches still shows it.
                if (filteredClients.size() > 0) {
                    tvEmptyResult.setVisibility(View.GONE);
                } else {
                    tvEmptyResult.setVisibility(View.VISIBLE);
                }
                // Only the matching clients reach the adapter.
                mAdapter = new SearchAdapter(filteredClients, ResultSearchActivity.this);
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(Call<List<Client>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }
}
