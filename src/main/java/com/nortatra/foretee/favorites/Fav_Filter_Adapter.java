/*
 * Each bind writes the item's plural name, picks the text colour from its selected flag and sets a
 * click listener that forwards the category key and the adapter position to the CategorySelection
 * given to the constructor. The adapter keeps no selection state of its own, so the highlight
 * moves only when addCataList is called again with a list whose flags have been updated. The
 * Activity is used only to look up colour resources.
 */
package com.nortatra.foretee.favorites;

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

/**
 * Category strip of the favourites filter. The entry marked "yes" is drawn as selected; a tap
 * reports the category key and position, and the caller marks and passes the list again.
 */
public class Fav_Filter_Adapter extends RecyclerView.Adapter<Fav_Filter_Adapter.ViewHolder> {
    /**
     * Filled only by addCataList, so getItemCount is 0 until the first call.
     */
    private final List<Data> objCategories = new ArrayList<>();
    private final CategorySelection objCatSelection;
    private final Activity objActivity;

    public Fav_Filter_Adapter(Activity objActivity, CategorySelection selection) {
        this.objActivity = objActivity;
        this.objCatSelection = selection;
    }

    /**
     * Copies the list, so the caller's later changes show only after the next call.
     */
    public void addCataList(List<Data> objCat) {
        // Clearing first makes each call a full replacement rather than an append; a null list
        // makes addAll throw NullPointerException after the old entries are already gone.
        objCategories.clear();
        objCategories.addAll(objCat);
        // Every row is bound again, which is how newly marked entries get their colour.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_categories, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Data item = objCategories.get(position);
        if (item.getCategoryPlural() != null) {
            holder.txt_cat_name.setText(item.getCategoryPlural());
        }
        // Only the exact string "yes" counts as selected; null or any other value gets the
        // unselected colour, and calling equals on the literal keeps a null flag from throwing.
        holder.txt_cat_name.setTextColor(objActivity.getResources().getColor(
                "yes".equals(item.getSelected_Cat()) ? R.color.colorTextDarkBlack : R.color.tabunselected));
        // The listener captures the position at bind time; every change to the list goes through
        // addCataList, which rebinds all rows, so the captured position matches the list.
        holder.conLay.setOnClickListener(v -> {
            // Taps on an entry with no key do nothing.
            if (item.getCategoryKey() != null) {
                objCatSelection.selectedCat(item.getCategoryKey(), position);
            }
        });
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
