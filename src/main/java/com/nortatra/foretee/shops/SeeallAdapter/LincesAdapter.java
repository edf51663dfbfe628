/*
 * Lists licences in a RecyclerView as "type : number" lines, using the same row layout and text
 * view as the amenity list; the list passed in is held by reference and must be non-null for
 * getItemCount.
 */
package com.nortatra.foretee.shops.SeeallAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.shops.pojo.License;

import java.util.List;

public class LincesAdapter extends RecyclerView.Adapter<LincesAdapter.MyViewHolder> {


    private List<License> objLicenseList;

    public LincesAdapter(List<License> objLicenseList) {
        this.objLicenseList = objLicenseList;
    }

    @NonNull
    @Override
    public LincesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_lincenses, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull LincesAdapter.MyViewHolder holder, int position) {
        // A null item is skipped, leaving the recycled row's text unchanged.
        if (objLicenseList != null && objLicenseList.get(position) != null) {
            // Null parts become empty strings rather than "null", so a licence with type Retail
            // and a null number shows "Retail : ", and one with both null shows " : ".
            String strname = ((objLicenseList.get(position).getType() != null) ? objLicenseList.get(position).getType() : "")
                    + " : " + ((objLicenseList.get(position).getNumber() != null) ? objLicenseList.get(position).getNumber() : "");
            holder.txt_license.setText(strname);
        }
    }

    @Override
    public int getItemCount() {
        return objLicenseList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txt_license;

        MyViewHolder(View view) {
            super(view);
            txt_license = (AppCompatTextView) view.findViewById(R.id.Id_linces_num);
        }

    }
}
