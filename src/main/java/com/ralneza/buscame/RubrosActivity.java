/*
 * Shows every rubro in a two-column grid, leaving out the one titled "info util". onCreate starts
 * the request at once, and the grid layout manager and adapter are attached only when a non-null
 * body arrives. The "info util" entry is removed from the response list before the adapter is
 * built from that same list.
 */
package com.ralneza.buscame;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralneza.buscame.network.BuscameCallback;
import com.ralneza.buscame.network.models.Rubro;
import com.ralneza.buscame.rubros.RubrosAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RubrosActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    RubrosAdapter adapter;
    RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubros);

        getSupportActionBar().setTitle("Rubros");
        mRecyclerView = findViewById(R.id.rvRubros);
        Call<List<Rubro>> call = loader.getAllRubros();
        call.enqueue(new BuscameCallback<List<Rubro>>(this, true) {
            @Override
            public void onResponse(Call<List<Rubro>> call, Response<List<Rubro>> response) {
                super.onResponse(call, response);
                // A null body returns before any layout manager or adapter is set, so the
                // RecyclerView stays empty.
                if (response.body() == null) {
                    return;
                }
                mRecyclerView.setHasFixedSize(true);
                mLayoutManager = new GridLayoutManager(RubrosActivity.this, 2);
                mRecyclerView.setLayoutManager(mLayoutManager);
                // This changes the response list in place, so the adapter built on the next line
                // never receives the removed entry.
                removeInfoUtil(response.body());
                adapter = new RubrosAdapter(response.body(), RubrosActivity.this);
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void onFailure(Call<List<Rubro>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    private void removeInfoUtil(List<Rubro> rubros) {
        for (Rubro rubro : rubros) {
            // The lowercased title must equal "info util" exactly, so "Info Util" matches but
            // "Info Útil" does not. Only the first match is removed.
            if (rubro.getTitle().toLowerCase().equals("info util")) {
                rubros.remove(rubro);
                // The loop ends right after the removal, because the for-each iterator should not
                // keep walking a list that has just been changed under it.
                break;
            }
        }
    }
}
