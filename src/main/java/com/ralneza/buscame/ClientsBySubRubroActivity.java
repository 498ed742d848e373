/*
 * Shows the clients of one sub-rubro near the current location, with a search box that filters
 * them, in the same way as the rubro screen. onCreate takes the title and id from the
 * "subRubroName" and "subRubroId" intent extras and builds the list views before it requests the
 * clients. The response installs a SearchAdapter that the options menu's query listener filters
 * later, so nothing is filtered until that response has arrived.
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

public class ClientsBySubRubroActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    SearchAdapter mAdapter;
    RecyclerView.LayoutManager mLayoutManager;
    TextView tvEmptyResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        String subrubroName = getIntent().getStringExtra("subRubroName");
        // If the "subRubroId" extra is absent, the id defaults to 0 and the request goes out with
        // 0.
        int subrubroId = getIntent().getIntExtra("subRubroId", 0);
        getSupportActionBar().setTitle(subrubroName);
        mRecyclerView = findViewById(R.id.rvSearch);
        tvEmptyResult = findViewById(R.id.tvEmptyResult);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        getClientsBySubRubroService(subrubroId);
    }

    private void getClientsBySubRubroService(int subrubroId) {
        BuscameLoader loader = new BuscameLoader();
        // Uses the current location and the same radius as the rubro screen.
        Call<List<Client>> call = loader.getClientsBySubRubro(subrubroId, this.getCurrentLocation().getLat(), this.getCurrentLocation().getLng(), Constants.RADIO_DISTANCE);
        call.enqueue(new BuscameCallback<List<Client>>(this, true) {
            @Override
            public void onResponse(Call<List<Client>> call, Response<List<Client>> response) {
                super.onResponse(call, response);
                List<Client> clients = response.body();
                // A null body, for example on an unsuccessful response, stops here and leaves
                // mAdapter null and the list unchanged.
                if (clients == null) {
                    return;
                }
                // For example, 3 clients hide the empty-result label, while an empty list of 0
                // shows it.
                if (clients.size() > 0) {
                    tvEmptyResult.setVisibility(View.GONE);
                } else {
                    tvEmptyResult.setVisibility(View.VISIBLE);
                }
                // The new adapter takes the place of any earlier one, and later search text is
                // applied to it through mAdapter.
                mAdapter = new SearchAdapter(clients, ClientsBySubRubroActivity.this);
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
                // Filtering runs only once an adapter exists, so text typed while the request is
                // pending is ignored.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(newText);
                }
                // false means the change is not reported as consumed, so the SearchView's own
                // handling still runs.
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
