/*
 * Like the other location rows it inflates location_item and holds the caller's list, not a copy.
 * Both the row and its cross call searchRecClick with the bind-time position, the same list and a
 * status string that tells the receiver what to do. Nothing here takes an entry out: whatever
 * handles "delete" has to change the list and notify this adapter for the row to disappear.
 */
package com.nortatra.foretee.locationsearch.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.SearchNameInterface;
import com.nortatra.foretee.locationsearch.pojo.RecomandPojo;

import java.util.List;

/**
 * Recent location searches, shown as "City, State". A tap reports status "select"; the cross
 * reports "delete", which removes the entry.
 */
public class RecLocationAdapter extends RecyclerView.Adapter<RecLocationAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * Shared with the caller, so the receiver of searchRecClick can read from the very list shown
     * here.
     */
    private final List<RecomandPojo> locations;
    private final SearchNameInterface searchNameInterface;

    public RecLocationAdapter(Activity activity, List<RecomandPojo> locations, SearchNameInterface searchNameInterface) {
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
        RecomandPojo location = locations.get(position);
        if (location != null) {
            // A null city or state appears as the text "null" through string concatenation.
            holder.txt_name.setText(location.getCity() + ", " + location.getState());
        }
        // Made visible on every bind; the other adapters that use location_item never touch this
        // view.
        holder.img_delete.setVisibility(View.VISIBLE);
        // The receiver tells the two actions apart only by the exact strings "select" and
        // "delete", so both sides must keep the same spelling.
        holder.itemView.setOnClickListener(v -> searchNameInterface.searchRecClick(position, locations, "select"));
        holder.img_delete.setOnClickListener(v -> searchNameInterface.searchRecClick(position, locations, "delete"));
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txt_name;
        AppCompatImageView img_delete;

        ViewHolder(View itemView) {
            super(itemView);
            txt_name = itemView.findViewById(R.id.Id_loc_name);
            img_delete = itemView.findViewById(R.id.Id_loc_delete);
        }
    }
}
