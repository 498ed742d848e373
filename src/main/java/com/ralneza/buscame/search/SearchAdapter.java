/*
 * Displays a list of clients in a RecyclerView, narrows it by a text query and opens a detail
 * screen when a row is tapped. The adapter keeps two lists: clients is the list passed in by the
 * caller, which is shown and changed in place, and clientsFull is a copy taken once at
 * construction, which the filter searches. A query goes through the filter's performFiltering and
 * then publishResults, which refills clients and redraws the rows. A tap on a row passes through
 * openClient, which logs the click and picks the screen to launch.
 */
package com.ralneza.buscame.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralneza.buscame.ClientActivity;
import com.ralneza.buscame.ClientFarmActivity;
import com.ralneza.buscame.R;
import com.ralneza.buscame.analytics.EventLogs;
import com.ralneza.buscame.network.models.Client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchAdapter extends RecyclerView.Adapter<SearchViewHolder> implements Filterable {
    Context ctx;
    List<Client> clients;
    /**
     * Never changes after the constructor, so clearList and earlier filters do not shrink the set
     * that later queries search.
     */
    List<Client> clientsFull;

    public SearchAdapter(List<Client> clients, Context ctx) {
        this.clients = clients;
        this.ctx = ctx;
        clientsFull = new ArrayList<>(clients);
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place,parent,false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SearchViewHolder holder, final int position) {
        holder.tvPlace.setText(clients.get(position).getName());
        // Two decimals in the device locale, e.g. 3.456 becomes "3.46 km", or "3,46 km" where the
        // locale uses a decimal comma.
        holder.tvDistance.setText(String.format(Locale.getDefault(), "%.2f km", clients.get(position).getDistance()));
        holder.tvDir.setText(clients.get(position).getDirection());
        holder.tvPhone.setText(clients.get(position).getPhone());
        holder.tvLargeDesc.setText(clients.get(position).getLargeDesc());

        holder.cvItemPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position is read when it is clicked, not captured at bind time,
                // because rows can move after binding.
                openClient(ctx, clients.get(holder.getAdapterPosition()));
            }
        });
    }

    // Opens a tapped client: a farmacia in ClientFarmActivity, any other client in ClientActivity.
    public static void openClient(Context ctx, Client client) {
        // The click is logged before the branch, so both kinds of client are counted.
        EventLogs.logClientClicked(ctx, client.getId(), client.getName());
        if (client.getFarmacia() == 1) {
            Intent intent = new Intent(ctx, ClientFarmActivity.class);
            intent.putExtra("name", client.getName());
            intent.putExtra("imgs", client.getImgUrl());
            ctx.startActivity(intent);
        }
        else {
            Intent intent = new Intent(ctx, ClientActivity.class);
            intent.putExtra("name", client.getName());
            // Plain concatenation with no rounding, e.g. 3.456 gives "3.456km", unlike the
            // two-decimal text shown in the list.
            intent.putExtra("distance", client.getDistance() + "km");
            intent.putExtra("dir", client.getDirection());
            intent.putExtra("phone", client.getPhone());
            intent.putExtra("whatsapp", client.getWhatsapp());
            intent.putExtra("largeDesc", client.getLargeDesc());
            intent.putExtra("shortDesc", client.getShortDesc());
            intent.putExtra("imgs", client.getImgUrl());
            intent.putExtra("lat", client.getLatitude());
            intent.putExtra("lng", client.getLongitude());

            intent.putExtra("email", client.getEmail());
            intent.putExtra("linkWeb", client.getLinkWeb());
            intent.putExtra("linkFacebook", client.getLinkFacebook());
            intent.putExtra("linkInstagram", client.getLinkInstagram());
            ctx.startActivity(intent);
        }
    }

    /**
     * Empties the shown list, and with it the caller's list it shares, but keeps clientsFull, so
     * an empty query brings every client back.
     */
    public void clearList() {
        this.clients.clear();
    }

    @Override
    public int getItemCount() {
        return clients.size();
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Client> filtered = new ArrayList<>();
            // A null or empty query shows every client. A query of only spaces has length above
            // zero, trims to "", and also matches every client.
            if (constraint == null || constraint.length() == 0)
                filtered.addAll(clientsFull);
            else {
                // Matching ignores case on both sides, e.g. " Av " becomes "av" and matches a name
                // or direction containing "Av".
                String newText = constraint.toString().toLowerCase().trim();

                for (Client client : clientsFull) {
                    // Direction is null-checked before use; name is not.
                    if (client.getName().toLowerCase().contains(newText) || (client.getDirection() != null && client.getDirection().toLowerCase().contains(newText)))
                        filtered.add(client);
                }
            }

            FilterResults filterResults = new FilterResults();
            filterResults.values = filtered;
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                // The same list object is cleared and refilled in place, not replaced, so the
                // caller's reference sees the filtered result.
                clients.clear();
                clients.addAll((List<Client>) results.values);
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public Filter getFilter() {
        return filter;
    }


}
