/*
 * Shows category entries as tappable text rows and reports the tapped row's category name to a
 * BusinessTypeSelection callback. The adapter owns its list. passBusinessTypes replaces the list
 * contents and redraws every row, so callers hand over data only through that method.
 */
package com.nortatra.foretee.BaseFragment.CourseOperations;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.BaseFragment.pojo.Data;
import com.nortatra.foretee.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessTypeAdapter extends RecyclerView.Adapter<BusinessTypeAdapter.ViewHolder> {
    /**
     * The adapter's own list. passBusinessTypes copies entries into it, so clearing it never
     * empties the caller's list.
     */
    private List<Data> businessTypes;
    private Context context;
    private BusinessTypeSelection typeSelection;

    public BusinessTypeAdapter(Context applicationContext, BusinessTypeSelection typeSelection) {
        businessTypes = new ArrayList<>();
        this.context = applicationContext;
        this.typeSelection = typeSelection;
    }

    /**
     * Clears first, then adds, so a second call replaces the rows instead of appending. An empty
     * list leaves an empty view.
     */
    public void passBusinessTypes(List<Data> businessTypesList) {
        businessTypes.clear();
        businessTypes.addAll(businessTypesList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return businessTypes.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with parent but not attached (false), because the RecyclerView attaches the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.businesstype, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.txt_businessType.setText(businessTypes.get(position).getCategoryName());
        holder.txt_businessType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports only the display name, not the Data object or its key, so the receiver
                // never sees the category key.
                typeSelection.selectedBusinessType(businessTypes.get(position).getCategoryName());
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txt_businessType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_businessType = itemView.findViewById(R.id.txt_businesstype);
        }
    }
}
