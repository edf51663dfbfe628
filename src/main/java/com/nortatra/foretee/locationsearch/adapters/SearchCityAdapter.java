/*
 * Keeps its own list of suggestions, replaced as a whole by passloclist, and shows each one's
 * description in location_item. A tap hands the receiver this adapter's own list together with the
 * bind-time position.
 */
package com.nortatra.foretee.locationsearch.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.GpsLocation.locationserialize.Prediction;
import com.nortatra.foretee.R;
import com.nortatra.foretee.SearchNameInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Places autocomplete suggestions. The activity must implement SearchNameInterface: a tap hands
 * it the position and the list, and it looks up the place id.
 */
public class SearchCityAdapter extends RecyclerView.Adapter<SearchCityAdapter.ViewHolder> {
    private final List<Prediction> predictions = new ArrayList<>();
    private final SearchNameInterface searchNameInterface;

    public SearchCityAdapter(Activity activity) {
        // The cast runs here, so an activity that does not implement SearchNameInterface fails
        // with ClassCastException when the adapter is created rather than at the first tap.
        this.searchNameInterface = (SearchNameInterface) activity;
    }

    /**
     * Replaces the suggestions with the latest reply.
     */
    public void passloclist(List<Prediction> predictionList) {
        // A new reply replaces the old suggestions instead of merging with them; an empty list
        // clears the view, and a null list throws NullPointerException from addAll after the
        // clear.
        predictions.clear();
        predictions.addAll(predictionList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.location_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txt_name.setText(predictions.get(position).getDescription());
        // The list passed on is the same object that later passloclist calls change, so an entry
        // read after the next reply may differ from the tapped one.
        holder.itemView.setOnClickListener(v -> searchNameInterface.searchNameListClick(position, predictions));
    }

    @Override
    public int getItemCount() {
        return predictions.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txt_name;

        ViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.Id_loc_name);
        }
    }
}
