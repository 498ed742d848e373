/*
 * Shows a list of Rubro items as cards with a title and a Glide-loaded image, and sends a tap to
 * one of two screens. A rubro that carries subrubros passes them to SubRubrosActivity through
 * PreferencesManager rather than the Intent. A rubro without them opens ClientsByRubroActivity
 * with its title and id. The list is held by reference, so changes to it show only after the
 * adapter is notified.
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
import com.ralneza.buscame.ClientsByRubroActivity;
import com.ralneza.buscame.R;
import com.ralneza.buscame.SubRubrosActivity;
import com.ralneza.buscame.network.models.Rubro;
import com.ralneza.buscame.utils.Constants;
import com.ralneza.buscame.utils.PreferencesManager;

import java.util.List;

public class RubrosAdapter extends RecyclerView.Adapter<RubrosViewHolder> {

    private List<Rubro> rubros;
    private Context ctx;
    private BaseActivity activity;
    private DrawableCrossFadeFactory transition;

    /**
     * ctx must be a BaseActivity, or the cast throws ClassCastException. It is also the context
     * used to start the next screens.
     */
    public RubrosAdapter(List<Rubro> rubros, Context ctx) {
        this.rubros = rubros;
        this.ctx = ctx;
        activity = (BaseActivity) ctx;
        // One cross-fade factory is built per adapter and reused by every bind.
        transition = new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
    }


    @Override
    public RubrosViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rubro, parent, false);
        return new RubrosViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RubrosViewHolder holder, int position) {

        holder.tvRubro.setText(rubros.get(position).getTitle());


        // The image URL is Constants.IMAGE_URL followed by the rubro's image value.
        // DiskCacheStrategy.ALL keeps both the source and the resized copies, and the placeholder
        // shows until loading ends.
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
                // The position is read at click time rather than captured at bind, so it names the
                // item this recycled holder shows now.
                List<Rubro> subRubros = rubros.get(holder.getAdapterPosition()).getSubrubros();
                if (subRubros != null && !subRubros.isEmpty()) {
                    // The subrubros are stored before startActivity, so they are already in place
                    // when the next screen starts.
                    PreferencesManager preferencesManager = new PreferencesManager(ctx);
                    preferencesManager.setSubRubros(subRubros);
                    Intent intent = new Intent(ctx, SubRubrosActivity.class);
                    intent.putExtra("sbTitle", rubros.get(holder.getAdapterPosition()).getTitle());
                    ctx.startActivity(intent);
                } else {
                    Intent intent = new Intent(ctx, ClientsByRubroActivity.class);
                    intent.putExtra("rubroName", rubros.get(holder.getAdapterPosition()).getTitle());
                    intent.putExtra("rubroId", rubros.get(holder.getAdapterPosition()).getId());
                    ctx.startActivity(intent);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return rubros.size();
    }


}
