/*
 * The adapter holds the caller's list itself, not a copy, and inflates location_item from the
 * given activity. It never changes the list, so a change made elsewhere shows only after the
 * caller notifies it or sets a new adapter, as ManageLocations does on each reply.
 */
package com.nortatra.foretee.locationsearch.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.SearchNameInterface;
import com.nortatra.foretee.locationsearch.pojo.Pad;

import java.util.List;

/**
 * The user's saved locations, shown as "City, State"; a tap hands the position and the list to
 * searchNameMyLocation.
 */
public class MyLocationsAdapter extends RecyclerView.Adapter<MyLocationsAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * Used as given; a null list makes getItemCount throw NullPointerException.
     */
    private final List<Pad> locations;
    private final SearchNameInterface searchNameInterface;

    public MyLocationsAdapter(Activity activity, List<Pad> locations, SearchNameInterface searchNameInterface) {
        this.activity = activity;
        this.locations = locations;
        this.searchNameInterface = searchNameInterface;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.location_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Pad location = locations.get(position);
        if (location != null) {
            // String concatenation turns a null city or state into the text "null".
            holder.txt_name.setText(location.getCity() + ", " + location.getState());
        }
        // The receiver gets the bind-time position and the whole list and looks up the entry
        // itself; as this adapter never changes the list, the two stay in step.
        holder.itemView.setOnClickListener(v -> searchNameInterface.searchNameMyLocation(position, locations));
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txt_name;

        ViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.Id_loc_name);
        }
    }
}
