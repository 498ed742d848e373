/*
 * Holds the views of one item_rubro row, found once per holder so binding does not search the
 * layout again. Both rubro adapters use it.
 */
package com.ralneza.buscame.rubros;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralneza.buscame.R;

public class RubrosViewHolder extends RecyclerView.ViewHolder {
    ImageView ivRubro;
    TextView tvRubro;
    LinearLayout llItemRubro;
    Context ctx;
    public RubrosViewHolder(View itemView) {
        super(itemView);

        // The inflated layout must contain llItemRubro, ivRubro and tvRubro, or these fields stay
        // null.
        llItemRubro = itemView.findViewById(R.id.llItemRubro);
        ivRubro = itemView.findViewById(R.id.ivRubro);
        tvRubro = itemView.findViewById(R.id.tvRubro);
        ctx = itemView.getContext();
    }


}
