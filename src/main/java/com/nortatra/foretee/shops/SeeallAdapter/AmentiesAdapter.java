/*
 * Feeds a RecyclerView with amenity names, one row per Amenity in the list given to the
 * constructor, each shown with a leading dash in the same row layout and text view that the
 * licence list uses.
 */
package com.nortatra.foretee.shops.SeeallAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.R;
import com.nortatra.foretee.shops.pojo.Amenity;

import java.util.List;

public class AmentiesAdapter extends RecyclerView.Adapter<AmentiesAdapter.MyViewHolder>  {
    /**
     * Backing list, held by reference; getItemCount reads its size directly, so it must be
     * non-null even though binding checks for null.
     */
    private List<Amenity> objLicenseList;
  public AmentiesAdapter(List<Amenity> objLicenseList){
      this.objLicenseList = objLicenseList;
  }

    @NonNull
    @Override
    public AmentiesAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_lincenses,parent,false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AmentiesAdapter.MyViewHolder holder, int position) {
        if(objLicenseList!= null && objLicenseList.get(position) != null){
            if(objLicenseList.get(position).getAmenityName() != null){
                // Prefixes a dash, so the name Pool becomes "- Pool"; a null name leaves the row's
                // text unchanged.
                String strname = "- "+objLicenseList.get(position).getAmenityName();
                holder.txt_license.setText(strname);
            }
        }
    }

    @Override
    public int getItemCount() {
        return objLicenseList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        AppCompatTextView txt_license;
        MyViewHolder(View view){
            super(view);
            txt_license = (AppCompatTextView)view.findViewById(R.id.Id_linces_num);
        }

    }
}
