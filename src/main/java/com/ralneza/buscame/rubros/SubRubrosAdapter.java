/*
 * Shows subrubros using the same item_rubro layout and RubrosViewHolder as the rubro list, loading
 * each image with Glide. A tap always opens ClientsBySubRubroActivity with the tapped item's title
 * and id as extras. Unlike RubrosAdapter, there is no further level to choose.
 */
package com.ralneza.buscame.rubros;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.ralneza.buscame.BaseActivity;
import com.ralneza.buscame.ClientsBySubRubroActivity;
import com.ralneza.buscame.R;
import com.ralneza.buscame.network.models.Rubro;
import com.ralneza.buscame.utils.Constants;

import java.util.List;

public class SubRubrosAdapter extends RecyclerView.Adapter<RubrosViewHolder> {

    private List<Rubro> rubros;
    private Context ctx;
    private BaseActivity activity;
    private DrawableCrossFadeFactory transition;

    public SubRubrosAdapter(List<Rubro> rubros, Context ctx) {
        this.rubros = rubros;
        this.ctx = ctx;
        // ctx must be a BaseActivity, or the cast fails. It also loads the images and starts the
        // next screen.
        activity = (BaseActivity) ctx;
        transition = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
    }


    @Override
    public RubrosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rubro, parent, false);
        return new RubrosViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RubrosViewHolder holder, final int position) {
        holder.tvRubro.setText(rubros.get(position).getTitle());

        // Same URL rule and caching as the rubro list: Constants.IMAGE_URL plus the item's image
        // value.
        Glide.with(ctx)
                .load(Constants.IMAGE_URL + rubros.get(position).getImage())
                .placeholder(R.drawable.storefront_outline_60dp)
                .transition(DrawableTransitionOptions.withCrossFade(transition))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.ivRubro);

        holder.llItemRubro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this holder was bound, so the click uses the
                // item shown at that bind.
                getClientsBySubRubro(rubros.get(position).getTitle(), rubros.get(position).getId());
            }
        });
    }

    private void getClientsBySubRubro(String title, int id) {
        Intent intent = new Intent(ctx, ClientsBySubRubroActivity.class);

        // The receiving activity has to read these same two keys, subRubroName and subRubroId, so
        // a rename must change both sides.
        intent.putExtra("subRubroName", title);
        intent.putExtra("subRubroId", id);
        ctx.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return rubros.size();
    }


}
