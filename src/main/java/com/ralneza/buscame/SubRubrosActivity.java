/*
 * Lists subrubros from the preferences rather than from the intent, so the rubro screen must store
 * them before it starts this one; the intent supplies only the title.
 */
package com.ralneza.buscame;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralneza.buscame.rubros.SubRubrosAdapter;

/**
 * Two-column grid of the subrubros of the rubro that RubrosAdapter stored in the preferences.
 */
public class SubRubrosActivity extends BaseActivity {

    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the rubros layout, whose list id is rvRubros.
        setContentView(R.layout.activity_rubros);
        getSupportActionBar().setTitle(getIntent().getStringExtra("sbTitle"));
        mRecyclerView = findViewById(R.id.rvRubros);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(new SubRubrosAdapter(prefs.getSubRubros(), this));
    }
}
