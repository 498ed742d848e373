/*
 * Holds the views of one item_place row, looked up once by id so that SearchAdapter can set the
 * row's texts and click listener on each bind without searching again.
 */
package com.ralneza.buscame.search;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralneza.buscame.R;

public class SearchViewHolder extends RecyclerView.ViewHolder {
    Context ctx;
    TextView tvPlace, tvDistance, tvDir, tvPhone, tvLargeDesc;
    LinearLayout cvItemPlace;

    public SearchViewHolder(@NonNull View itemView) {
        super(itemView);
        ctx = itemView.getContext();
        tvPlace = itemView.findViewById(R.id.tvPlace);
        tvDistance = itemView.findViewById(R.id.tvDistance);
        tvDir = itemView.findViewById(R.id.tvDir);
        tvPhone = itemView.findViewById(R.id.tvPhone);
        tvLargeDesc = itemView.findViewById(R.id.tvLargeDesc);
        // SearchAdapter puts the row's click listener on this layout.
        cvItemPlace = itemView.findViewById(R.id.cvItemPlace);
    }
}
