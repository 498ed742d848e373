/*
 * Opens ResultSearchActivity with the EditText's text as it is at each tap, under the searchData
 * extra; the text is not checked, so an empty field is sent as an empty string.
 */
package com.ralneza.buscame;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

/**
 * Takes a search text and opens its results in ResultSearchActivity.
 */
public class SearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().setTitle("Buscar");
        final EditText etSearch = findViewById(R.id.etSearch);
        findViewById(R.id.btBuscar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchActivity.this, ResultSearchActivity.class);
                // The key must match the one ResultSearchActivity reads.
                intent.putExtra("searchData", etSearch.getText().toString());
                startActivity(intent);
            }
        });
    }
}
