/*
 * Shows a row of category names and reports taps to a CategorySelection callback with the category
 * key and row position. The list is replaced as a whole through addCategoryList. Name colors
 * follow each item's selected flag, and the first row is forced dark once.
 */
package com.nortatra.foretee.BaseFragment.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.nortatra.foretee.BaseFragment.CategorySelection;
import com.nortatra.foretee.BaseFragment.pojo.Data;
import com.nortatra.foretee.R;

import java.util.ArrayList;
import java.util.List;

public class StoreCategoryAdapter extends RecyclerView.Adapter<StoreCategoryAdapter.ViewHolder> {
    /**
     * Owned list: addCategoryList copies into it, so later changes to the caller's list are not
     * seen until the next call.
     */
    private List<Data> objCategories = new ArrayList<>();
    private CategorySelection objCatSelection;
    private Activity objActivity;
    /**
     * Set after the first bind of row 0, so the forced dark color on that row applies only once
     * for this adapter.
     */
    private Boolean isonClickAll=false;

    public StoreCategoryAdapter(CategorySelection selection, Activity objActivity) {
        this.objCatSelection = selection;
        this.objActivity = objActivity;
    }

    public void addCategoryList(List<Data> objCat) {
        objCategories.clear();
        objCategories.addAll(objCat);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_categories, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (objCategories != null) {
            Data item = objCategories.get(position);
            if (item.getCategoryPlural() != null) {
                holder.txt_cat_name.setText(item.getCategoryPlural());
            }

            // "yes" paints the name dark and any other non-null value uses the unselected color; a
            // null flag leaves the reused view's color as it was.
            if (item.getSelected_Cat() != null) {
                if (item.getSelected_Cat().equals("yes")) {
                    holder.txt_cat_name.setTextColor((objActivity.getResources().getColor(R.color.colorTextDarkBlack)));
                }else {
                    holder.txt_cat_name.setTextColor((objActivity.getResources().getColor(R.color.tabunselected)));
                }


            }


            // Runs after the flag check, so on the first bind row 0 ends up dark even if its flag
            // says otherwise.
            if (!isonClickAll && position==0){
                holder.txt_cat_name.setTextColor((objActivity.getResources().getColor(R.color.colorTextDarkBlack)));
                isonClickAll=true;

            }

            // Items without a key ignore taps. Otherwise the callback is told first, then only
            // this row is recolored, and other rows keep their colors until they are rebound.
            holder.conLay.setOnClickListener(v -> {
                if (item.getCategoryKey() != null) {
                    objCatSelection.selectedCat(item.getCategoryKey(), position);
                    holder.txt_cat_name.setTextColor((objActivity.getResources().getColor(R.color.colorTextDarkBlack)));

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return objCategories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView txt_cat_name;
        ConstraintLayout conLay;

        public ViewHolder(View cat_view) {
            super(cat_view);
            txt_cat_name = cat_view.findViewById(R.id.Id_category_name);
            conLay = cat_view.findViewById(R.id.Id_parent_category);
        }
    }

}
